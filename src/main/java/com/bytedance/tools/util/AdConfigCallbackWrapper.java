package com.bytedance.tools.util;

import android.util.Log;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Function;

/**
 * The function the SDK calls back with an ad config: slot 0 holds the config as JSON text, and a
 * missing config is passed on as an empty object.
 */
public final class AdConfigCallbackWrapper implements Function<Object, Object> {

    private final IGetAdConfigCallback callback;

    public AdConfigCallbackWrapper(IGetAdConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object apply(Object result) {
        String config = ParamBuilder.from((SparseArray<Object>) result).build().stringValue(0);
        try {
            callback.onAdConfig(config == null ? new JSONObject() : new JSONObject(config));
        } catch (JSONException e) {
            Log.e("AdConfigCallback", "bad ad config: " + config, e);
        }
        return null;
    }
}
