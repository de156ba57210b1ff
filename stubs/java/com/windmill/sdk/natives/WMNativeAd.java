// Stand-in for the WindMill (ToBid) ad SDK: a native (feed) ad loader.
package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> adDataList = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        String id = request.getPlacementId();
        if (WindMillAd.isBlank(id)) {
            WindMillAd.post(0, () -> listener.onError(WindMillError.placementEmpty(), id));
            return;
        }
        adDataList.clear();
        // This always yields at least one ad, even for an adCount of zero, with no fetch; the real
        // SDK can return none.
        for (int i = 0; i < Math.max(1, request.getAdCount()); i++) {
            adDataList.add(new WMNativeAdData(id));
        }
        WindMillAd.post(0, () -> listener.onFeedAdLoad(id));
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return adDataList;
    }
}
