// Stand-in for the WindMill (ToBid) ad SDK: a splash ad that loads, presents and closes after a while.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private boolean destroyed;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        // the ad is a view in the app's window, so it is shown from the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("splash ad shown off the main thread");
        String id = request.getPlacementId();
        if (WindMillAd.isBlank(id)) {
            WindMillAd.post(0, () -> listener.onSplashAdFailToLoad(WindMillError.placementEmpty(), id));
            return;
        }
        AdInfo info = new AdInfo(id);
        WindMillAd.post(0, () -> listener.onSplashAdSuccessLoad(id), () -> listener.onSplashAdSuccessPresent(info));
        WindMillAd.post(WindMillAd.SHOW_MILLIS, () -> {
            if (!destroyed) listener.onSplashClosed(info, null);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
