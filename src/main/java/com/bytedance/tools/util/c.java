package com.bytedance.tools.util;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Passes each ad config the SDK answers on to the registered listeners.
 */
public final class c implements IGetAdConfigCallback {

    public interface b {
        void onChange(JSONObject config);
    }

    private final ArrayList<b> listeners = new ArrayList<>();

    public void a(b listener) {
        listeners.add(listener);
    }

    @Override
    public void onAdConfig(JSONObject config) {
        for (b listener : new ArrayList<>(listeners)) {
            listener.onChange(config);
        }
    }
}
