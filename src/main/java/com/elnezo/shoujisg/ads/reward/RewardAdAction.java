/*
 * Wraps one of three rewarded-ad listener callbacks in a Runnable, chosen by kind, so it can run
 * later.
 */
package com.elnezo.shoujisg.ads.reward;

public final class RewardAdAction implements Runnable {
    public final int kind;
    public final WindMillRewardAd.RewardListener owner;

    public RewardAdAction(WindMillRewardAd.RewardListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 0 runs closed, 1 runs rewarded, and any other value falls through to load success.
        switch (kind) {
            case 0:
                owner.runClosed();
                return;
            case 1:
                owner.runRewarded();
                return;
            default:
                owner.runLoadSuccess();
                return;
        }
    }
}
