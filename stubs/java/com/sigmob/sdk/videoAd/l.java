// Stand-in for Sigmob SDK (not served): reward listener app.core.ForwardingListener implements.
package com.sigmob.sdk.videoAd;

import com.sigmob.windad.rewardVideo.WindRewardInfo;

public interface l {
    void onVideoAdRewarded(WindRewardInfo rewardInfo, String placementId);
}
