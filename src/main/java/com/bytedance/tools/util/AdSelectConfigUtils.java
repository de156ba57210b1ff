package com.bytedance.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps, per waterfall slot, the render type (image_mode) and orientation (preview_extra) last
 * chosen for its test load.
 */
public final class AdSelectConfigUtils {

    private static final String PREFS = "tt_mediation_select_config";

    public static JSONObject getSelectConfig(Context context, String subRitId) {
        String saved = prefs(context).getString(subRitId, null);
        if (saved == null) return null;
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveSelectConfig(Context context, String subRitId, int imageMode, int orientation) {
        try {
            JSONObject config = new JSONObject().put("image_mode", imageMode).put("preview_extra", orientation);
            prefs(context).edit().putString(subRitId, config.toString()).apply();
        } catch (JSONException ignored) {
            // put with a String key and int value does not throw
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
