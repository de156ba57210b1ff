// Stand-in for the WindMill (ToBid) ad SDK: an interstitial that loads, plays for a while and closes.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-blank placement becomes ready with no network request, unlike the real SDK, which
     * fetches an ad and can report a load error.
     */
    public void loadAd() {
        String id = request.getPlacementId();
        if (WindMillAd.isBlank(id)) {
            WindMillAd.post(0, () -> listener.onInterstitialAdLoadError(WindMillError.placementEmpty(), id));
            return;
        }
        ready = true;
        WindMillAd.post(0, () -> listener.onInterstitialAdLoadSuccess(id));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String id = request.getPlacementId();
        if (!ready) {
            WindMillAd.post(0, () -> listener.onInterstitialAdPlayError(new WindMillError(WindMillError.ERROR_NOT_READY, "ad is not ready"), id));
            return;
        }
        ready = false;
        AdInfo info = new AdInfo(id);
        WindMillAd.post(0, () -> listener.onInterstitialAdPlayStart(info));
        WindMillAd.post(WindMillAd.SHOW_MILLIS, () -> listener.onInterstitialAdPlayEnd(info), () -> listener.onInterstitialAdClosed(info));
    }

    public void destroy() {
        ready = false;
    }
}
