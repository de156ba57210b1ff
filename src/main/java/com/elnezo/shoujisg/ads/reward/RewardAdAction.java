package com.elnezo.shoujisg.ads.reward;

public final class RewardAdAction implements Runnable {
    public final int kind;
    public final WindMillRewardAd$2 owner;

    public RewardAdAction(WindMillRewardAd$2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WindMillRewardAd$2.runClosed(owner);
                return;
            case 1:
                WindMillRewardAd$2.runRewarded(owner);
                return;
            default:
                WindMillRewardAd$2.runLoadSuccess(owner);
                return;
        }
    }
}
