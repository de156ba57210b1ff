/*
 * Carries an interstitial error into a Runnable so the listener's load-error or play-error handler
 * can run later with that error.
 */
package com.elnezo.shoujisg.ads.reward;

import com.windmill.sdk.WindMillError;

public final class InterstitialErrorAction implements Runnable {
    public final int kind;
    public final WindMillInterstitialAd.InterstitialListener owner;
    public final WindMillError error;

    public InterstitialErrorAction(WindMillInterstitialAd.InterstitialListener owner, WindMillError error, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        // Kind 0 sends the error to the load handler; every other kind goes to the play handler.
        switch (kind) {
            case 0:
                owner.dispatchLoadError(error);
                return;
            default:
                owner.dispatchPlayError(error);
                return;
        }
    }
}
