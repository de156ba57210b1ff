/*
 * Fans each ad config that arrives through onAdConfig out to every listener added so far, calling
 * them in the order they were added.
 */
package com.bytedance.tools.util;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Passes each ad config the SDK answers on to the registered listeners.
 */
public final class AdConfigNotifier implements IGetAdConfigCallback {

    public interface Listener {
        void onChange(JSONObject config);
    }

    private final ArrayList<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onAdConfig(JSONObject config) {
        // The loop walks a copy of the list, so a listener that adds another listener during
        // onChange does not break the loop; the new one is first called on the next config.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onChange(config);
        }
    }
}
