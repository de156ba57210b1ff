/*
 * Wraps one of two static zero-revenue notifications for a native ad in a Runnable, chosen by
 * kind.
 */
package com.elnezo.shoujisg.ads.reward;

public final class NativeAdAction implements Runnable {
    public final int kind;
    public final WindMillNativeAd ad;

    public NativeAdAction(WindMillNativeAd ad, int kind) {
        this.kind = kind;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // Kind 0 takes the fallback path; any other kind calls the plain notifier.
        switch (kind) {
            case 0:
                WindMillNativeAd.notifyZeroRevenueFallback(ad);
                return;
            default:
                WindMillNativeAd.notifyZeroRevenue(ad);
                return;
        }
    }
}
