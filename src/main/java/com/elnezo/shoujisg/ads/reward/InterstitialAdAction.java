/*
 * Wraps one of two interstitial-listener callbacks in a Runnable so it can run later; the kind
 * value picks which callback runs.
 */
package com.elnezo.shoujisg.ads.reward;

public final class InterstitialAdAction implements Runnable {
    public final int kind;
    public final WindMillInterstitialAd.InterstitialListener owner;

    public InterstitialAdAction(WindMillInterstitialAd.InterstitialListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 dispatches success; any other value, not just 1, shows the loaded ad.
        switch (kind) {
            case 0:
                owner.dispatchAdSuccess();
                return;
            default:
                owner.showLoadedAd();
                return;
        }
    }
}
