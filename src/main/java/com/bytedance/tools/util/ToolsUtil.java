package com.bytedance.tools.util;

import com.bytedance.tools.ui.webview.bridge.TestConfig;

import org.json.JSONObject;

/**
 * Holds the ad configs fetched from the SDK. getConfig() stays null until the first one arrives.
 */
public final class ToolsUtil {

    private static TestConfig config;

    public static TestConfig getConfig() {
        return config;
    }

    public static synchronized void putConfig(String ritId, JSONObject ritConfig) {
        if (config == null) config = new TestConfig();
        config.put(ritId, ritConfig);
    }
}
