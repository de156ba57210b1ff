package com.elnezo.shoujisg.ads.reward;

import com.windmill.sdk.WindMillError;

public final class RewardErrorAction implements Runnable {
    public final int kind;
    public final WindMillRewardAd$2 owner;
    public final WindMillError error;

    public RewardErrorAction(WindMillRewardAd$2 owner, WindMillError error, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WindMillRewardAd$2.runPlayError(owner, error);
                return;
            default:
                WindMillRewardAd$2.runLoadError(owner, error);
                return;
        }
    }
}
