// Stand-in for the WindMill (ToBid) ad SDK: whether a rewarded video earned its reward.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=" + reward + "}";
    }
}
