// Stand-in for the WindMill (ToBid) ad SDK: keeps what the app hands it at start and the custom map; no ad network.
package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();

    private Context context;
    private WMCustomController customController;
    private final Map<String, String> customMap = new HashMap<>();

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public void startWithAppId(Context context, WMCustomController controller) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.customController = controller;
    }

    public void initCustomMap(Map<String, ?> map) {
        customMap.clear();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            customMap.put(e.getKey(), String.valueOf(e.getValue()));
        }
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
