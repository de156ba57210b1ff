// Stand-in for the CSJ/GroMore SDK's ad manager: creates ad loaders and offers the test-mode extra function (action 4), answered from StandInMediationConfig.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * In this stub TTAdManager is a final class that only TTAdSdk can create, whereas in the SDK it is
 * an interface that also offers members absent here, such as getSDKVersion.
 */
public final class TTAdManager {
    private static final int KEY_CODE = -99999987;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> testSlots = new HashMap<>();
    private boolean logEnabled;
    private final Function<Object, Object> testFunction = this::onTestCall;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public <T> T getExtra(Class<T> type, Bundle bundle) {
        if (bundle != null && bundle.getInt("action") == 4 && type == Function.class) {
            return type.cast(testFunction);
        }
        return null;
    }

    /** The slot a load of this mediation group gets: the one under test, else the first that fills, else the first. */
    synchronized JSONObject pickSlot(String mediationId) {
        JSONArray slots = StandInMediationConfig.slotsOf(mediationId);
        if (slots == null || slots.length() == 0) return null;
        String forced = testSlots.get(mediationId);
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            if (forced != null ? forced.equals(slot.optString("media_id")) : !slot.has("error")) return slot;
        }
        return forced != null ? null : slots.optJSONObject(0);
    }

    private synchronized Object onTestCall(Object argument) {
        SparseArray<?> args = (SparseArray<?>) argument;
        Object code = args.get(KEY_CODE);
        JSONObject config = StandInMediationConfig.get();
        switch (code instanceof Integer ? (Integer) code : 0) {
            case 10001:
                logEnabled = Boolean.TRUE.equals(args.get(1));
                return null;
            case 10002:
                return logEnabled;
            case 10003: {
                ValueSet request = (ValueSet) args.get(0);
                testSlots.put(request.stringValue(0), request.stringValue(1));
                return null;
            }
            case 10004:
                runAdTest(args);
                return null;
            case 10005: {
                SparseArray<Object> values = new SparseArray<>();
                values.put(0, config.optJSONArray("adns").toString());
                values.put(1, config.optJSONArray("rit_types").toString());
                values.put(2, config.optJSONObject("callbacks").toString());
                return values;
            }
            case 10006: {
                Map<?, ?> query = (Map<?, ?>) args.get(0);
                Function<Object, Object> callback = (Function<Object, Object>) args.get(1);
                JSONObject adConfig = config.optJSONObject("ad_configs").optJSONObject(String.valueOf(query.get("rit_id")));
                SparseArray<Object> answer = new SparseArray<>();
                answer.put(0, adConfig == null ? null : adConfig.toString());
                handler.post(() -> callback.apply(answer));
                return null;
            }
            case 10007:
                testSlots.clear();
                return null;
            case 10008:
                return config.optBoolean("ad_allowed");
            default:
                return null;
        }
    }

    /** Code 10004: after the given delay, tells the test callback whether the slot offers the callback under test. */
    private void runAdTest(SparseArray<?> args) {
        Function<Object, Object> callback = (Function<Object, Object>) args.get(0);
        String mediaId = (String) args.get(1);
        String callbackValue = (String) args.get(2);
        long delay;
        try {
            delay = Long.parseLong(String.valueOf(args.get(4)));
        } catch (NumberFormatException e) {
            delay = 0;
        }
        JSONObject config = StandInMediationConfig.get();
        int ritType = 0;
        JSONArray ritTypes = config.optJSONArray("rit_types");
        for (int i = 0; i < ritTypes.length(); i++) {
            JSONArray mediations = ritTypes.optJSONObject(i).optJSONArray("mediations");
            for (int j = 0; j < mediations.length(); j++) {
                JSONArray slots = mediations.optJSONObject(j).optJSONArray("slots");
                for (int k = 0; k < slots.length(); k++) {
                    if (slots.optJSONObject(k).optString("media_id").equals(mediaId)) ritType = ritTypes.optJSONObject(i).optInt("rit_type");
                }
            }
        }
        JSONArray names = config.optJSONObject("callbacks").optJSONArray(String.valueOf(ritType));
        boolean offered = false;
        for (int i = 0; names != null && i < names.length(); i++) {
            offered |= names.optString(i).equals(callbackValue);
        }
        SparseArray<Object> event = new SparseArray<>();
        event.put(KEY_CODE, 10001);
        event.put(0, offered ? 1 : 2);
        event.put(1, callbackValue);
        SparseArray<Object> message = new SparseArray<>();
        message.put(KEY_CODE, 10000);
        message.put(0, (offered ? "ok:" : "unsupported:") + mediaId + ":" + callbackValue + ":" + args.get(3));
        handler.postDelayed(() -> {
            callback.apply(event);
            callback.apply(message);
        }, delay);
    }
}
