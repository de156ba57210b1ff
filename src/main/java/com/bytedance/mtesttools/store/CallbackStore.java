/*
 * Turns the SDK's callback-name JSON into one new SlotConfig row per name for a rit type.
 */
package com.bytedance.mtesttools.store;

import android.util.Log;

import com.bytedance.mtesttools.bean.SlotConfig;
import com.bytedance.tools.ui.webview.bridge.AdSdkBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The callback names each rit type reports (config value 2), as fresh, unfired rows.
 */
public final class CallbackStore {

    public static ArrayList<SlotConfig> getCallbackList(int ritType) {
        ArrayList<SlotConfig> list = new ArrayList<>();
        // Returns an empty list while no JSON has come from the SDK.
        if (AdSdkBridge.callbackListJson == null) return list;
        try {
            // The key is the rit type as text, so rit type 3 reads the array under "3". A missing
            // key gives null and an empty list.
            JSONArray names = new JSONObject(AdSdkBridge.callbackListJson).optJSONArray(String.valueOf(ritType));
            for (int i = 0; names != null && i < names.length(); i++) {
                SlotConfig config = new SlotConfig();
                config.callbackName = names.getString(i);
                list.add(config);
            }
        } catch (JSONException e) {
            Log.e("CallbackStore", "bad callback list from the SDK", e);
        }
        return list;
    }
}
