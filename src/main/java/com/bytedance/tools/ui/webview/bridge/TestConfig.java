package com.bytedance.tools.ui.webview.bridge;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The ad configs the SDK answered, by rit id.
 */
public final class TestConfig {

    private final HashMap<String, JSONObject> configs = new HashMap<>();

    public void put(String ritId, JSONObject config) {
        configs.put(ritId, config);
    }

    /** The config of the rit, or null when none was fetched for it. */
    public JSONObject getConfigMap(String ritId) {
        return configs.get(ritId);
    }
}
