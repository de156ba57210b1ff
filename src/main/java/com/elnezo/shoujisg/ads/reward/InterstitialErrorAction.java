package com.elnezo.shoujisg.ads.reward;

import com.windmill.sdk.WindMillError;

public final class InterstitialErrorAction implements Runnable {
    public final int kind;
    public final WindMillInterstitialAd$2 owner;
    public final WindMillError error;

    public InterstitialErrorAction(WindMillInterstitialAd$2 owner, WindMillError error, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WindMillInterstitialAd$2.dispatchLoadError(owner, error);
                return;
            default:
                WindMillInterstitialAd$2.dispatchPlayError(owner, error);
                return;
        }
    }
}
