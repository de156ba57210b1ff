// Stand-in for the WindMill (ToBid) ad SDK: a rewarded video that loads, plays to its end, rewards and closes.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        if (WindMillAd.isBlank(id)) {
            WindMillAd.post(0, () -> listener.onVideoAdLoadError(WindMillError.placementEmpty(), id));
            return;
        }
        ready = true;
        WindMillAd.post(0, () -> listener.onVideoAdLoadSuccess(id));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String id = request.getPlacementId();
        if (!ready) {
            WindMillAd.post(0, () -> listener.onVideoAdPlayError(new WindMillError(WindMillError.ERROR_NOT_READY, "ad is not ready"), id));
            return;
        }
        ready = false;
        AdInfo info = new AdInfo(id);
        WindMillAd.post(0, () -> listener.onVideoAdPlayStart(info));
        // The ad ends, rewards and closes by itself after SHOW_MILLIS, with the reward always
        // valid; the real ad waits for the user to close it.
        WindMillAd.post(WindMillAd.SHOW_MILLIS, () -> listener.onVideoAdPlayEnd(info),
                () -> listener.onVideoRewarded(info, new WMRewardInfo(true)), () -> listener.onVideoAdClosed(info));
    }

    public void destroy() {
        ready = false;
    }
}
