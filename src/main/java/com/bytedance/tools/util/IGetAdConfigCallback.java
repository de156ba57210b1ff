package com.bytedance.tools.util;

import org.json.JSONObject;

/**
 * Receives the ad config the SDK answers for a rit.
 */
public interface IGetAdConfigCallback {

    void onAdConfig(JSONObject config);
}
