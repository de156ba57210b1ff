/*
 * Wraps a rewarded-ad error in a Runnable so the listener's play-error or load-error handler can
 * run later with it.
 */
package com.elnezo.shoujisg.ads.reward;

import com.windmill.sdk.WindMillError;

public final class RewardErrorAction implements Runnable {
    public final int kind;
    public final WindMillRewardAd.RewardListener owner;
    public final WindMillError error;

    public RewardErrorAction(WindMillRewardAd.RewardListener owner, WindMillError error, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        // The order is the reverse of the interstitial error action: here kind 0 means a play
        // error and every other kind means a load error.
        switch (kind) {
            case 0:
                owner.runPlayError(error);
                return;
            default:
                owner.runLoadError(error);
                return;
        }
    }
}
