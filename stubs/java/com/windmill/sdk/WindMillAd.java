// Stand-in for the WindMill (ToBid) ad SDK: the shared instance the app starts, and the main-thread timing of the stand-in ads; no ad network.
package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public void startWithAppId(Context context, WMCustomController controller) {
        // no ad network to start: the stand-in's ads need neither the context nor the privacy controller
    }

    public void initCustomMap(Map<String, ?> map) {
        // no ad network to report the custom values to
    }

    /** Callbacks reach the app on the main thread, in order; {@code delayMillis} stands for the time an ad is on screen. */
    public static void post(long delayMillis, Runnable... steps) {
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(() -> {
            for (Runnable step : steps) step.run();
        }, delayMillis);
    }

    /** How long a full-screen ad stays on screen before it closes. */
    public static final long SHOW_MILLIS = 3000;

    public static boolean isBlank(String placementId) {
        return placementId == null || placementId.trim().isEmpty();
    }
}
