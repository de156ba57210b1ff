// Stand-in for Sigmob SDK (not served): reward video lambdas the dispatchers call.
package com.sigmob.windad.rewardVideo;

public class WindRewardVideoAd {
    public static void l(WindRewardVideoAd ad, WindRewardInfo rewardInfo, String placementId) { }
    public static void j(com.sigmob.sdk.videoAd.l listener, WindRewardInfo rewardInfo, WindRewardVideoAd ad, String placementId) { listener.onVideoAdRewarded(rewardInfo, placementId); }
}
