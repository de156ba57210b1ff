package com.elnezo.shoujisg.ads.reward;

public final class InterstitialAdAction implements Runnable {
    public final int kind;
    public final WindMillInterstitialAd$2 owner;

    public InterstitialAdAction(WindMillInterstitialAd$2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WindMillInterstitialAd$2.dispatchAdSuccess(owner);
                return;
            default:
                WindMillInterstitialAd$2.showLoadedAd(owner);
                return;
        }
    }
}
