package com.bytedance.mtesttools.api;

import org.json.JSONObject;

/** Reads the risk config from the server (getRiskConfigAll). */
public final class RiskConfig {
    /** A switch: true/false, 1/0 or "1"/"0"/"true"/"false"; anything else gives the default. */
    public static boolean isEnabled(JSONObject config, String key, boolean def) {
        Object value = config.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.equals("1") || s.equalsIgnoreCase("true")) return true;
            if (s.equals("0") || s.equalsIgnoreCase("false")) return false;
        }
        return def;
    }

    /** Hours the device must have been on since boot; 0 when the server sets none. */
    public static int bootHours(JSONObject config) {
        return config.optInt("boot_hours", 0);
    }
}
