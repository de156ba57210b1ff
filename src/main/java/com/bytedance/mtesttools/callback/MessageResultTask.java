package com.bytedance.mtesttools.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Relays a loader's SDK callbacks to the test's AdCallback on the main thread. A load without
 * error first shows the ad.
 */
public final class MessageResultTask implements AdCallback {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdLoader loader;
    private final AdCallback callback;

    public MessageResultTask(AdLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onLoadResult(String name, AdError error) {
        handler.post(() -> {
            if (error == null) loader.show();
            callback.onLoadResult(name, error);
        });
    }

    @Override
    public void onAdCallback(String name, AdError error) {
        handler.post(() -> callback.onAdCallback(name, error));
    }
}
