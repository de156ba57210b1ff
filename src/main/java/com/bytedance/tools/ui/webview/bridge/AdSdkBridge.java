/*
 * Sends test commands into the ad SDK through one extension Function that the ad manager's
 * getExtra returns for a Bundle whose action is 4, and reads back some replies. Every public
 * method follows the same steps. It fetches the manager, asks it for the Function, puts a function
 * code under key -99999987 and any arguments under small integer keys, then applies the
 * SparseArray. When the manager or the Function is null, each method does nothing or returns
 * false. Within this class only loadConfigValues writes the five static fields, by way of
 * saveConfigValues.
 */
package com.bytedance.tools.ui.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.tools.util.AdConfigCallbackWrapper;
import com.bytedance.tools.util.IGetAdConfigCallback;
import com.bytedance.tools.util.ParamBuilder;

import java.util.Map;
import java.util.function.Function;

/**
 * 通过 SDK 的扩展函数调用测试能力，键 -99999987 存放功能码
 */
public class AdSdkBridge {

    // 内存缓存的配置值
    public static String adnListJson;
    /**
     * Like adnListJson, these are static and shared by all callers of the class. A
     * loadConfigValues call that gets a usable reply overwrites all five together.
     */
    public static String ritTypeListJson;
    public static String callbackListJson;
    public static String configValue3;
    public static String configValue4;

    /**
     * Sends code 10001 with the flag at key 1. The Function's return value is dropped, so the
     * caller learns nothing about whether the SDK applied it.
     */
    public static void setLogEnabled(boolean enabled) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        // Every method here passes this same Bundle, with action 4, to getExtra to get the SDK's
        // command Function. A null Function turns the call into a no-op.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        if (function != null) {

            // ParamBuilder gathers the values, and build().sparseArray() gives the SparseArray the
            // Function takes. setLogEnabled, dispatchAdLoad and startAdTest use it, while the
            // other methods fill a SparseArray directly.
            ParamBuilder builder = ParamBuilder.create();
            builder.put(1, enabled);
            builder.put(-99999987, 10001);

            function.apply(builder.build().sparseArray());
        }

    }

    /**
     * 预加载配置值到内存缓存
     */
    public static void loadConfigValues() {
        // Slots 0 to 4 of the reply to code 10005 fill the cached fields in order. The reply may be
        // a raw SparseArray or a built ValueSet, and both are read through ValueSet. Any other
        // type, including null, leaves the cached fields unchanged.
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        if (function != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987, 10005);
            Object result = function.apply(sparseArray);
            if (result instanceof SparseArray) {
                ValueSet value = ParamBuilder.from((SparseArray<Object>) result).build();
                saveConfigValues(value);
            } else if (result instanceof ValueSet) {
                ValueSet value = (ValueSet) result;
                saveConfigValues(value);
            }
        }
    }

    /**
     * Sends code 10007 with no arguments and ignores any reply.
     */
    public static void resetTestData() {

        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        if (function != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987, 10007);
            function.apply(sparseArray);
        }
    }


    /**
     * Asks the SDK with code 10002. Only a reply that is Boolean true yields true, so a missing
     * manager, a missing Function, null or any other reply type gives false. For example,
     * Boolean.TRUE gives true but the String "true" gives false.
     */
    public static boolean isDebugEnabled() {

        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        if (function != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987, 10002);
            Object result = function.apply(sparseArray);
            return result instanceof Boolean && ((Boolean) result);
        }
        return false;
    }

    /**
     * Passes the request object at key 0 with code 10003 and ignores the reply.
     */
    public static void dispatchAdLoad(AdLoadRequest item) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        if (function != null) {
            ParamBuilder builder = ParamBuilder.create();
            builder.put(0, item);
            builder.put(-99999987, 10003);
            function.apply(builder.build().sparseArray());
        }
    }

    /**
     * Code 10004 carries the handler at key 0 and the four strings at keys 1 to 4, in parameter
     * order. The handler is itself a Function, so its apply can be invoked with a SparseArray in
     * the format BridgeHandler.handleRequest reads.
     */
    public static void startAdTest(String mediaId, String callbackValue, String callbackCondition, String delayed, BridgeHandler adTestCallback) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        ParamBuilder builder = ParamBuilder.create();
        builder.put(0, adTestCallback);//函数回调，结果和报错
        builder.put(1, mediaId);
        builder.put(2, callbackValue);
        builder.put(3, callbackCondition);
        builder.put(4, delayed);
        builder.put(-99999987, 10004);
        if (function != null) {
            function.apply(builder.build().sparseArray());
        }
    }

    /**
     * Allowed only when the SDK answers code 10008 with Boolean true and the local switch is on.
     * The SDK is asked first, and the switch is read only after the SDK says yes.
     */
    public static boolean isAdAllowed(Activity activity) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        if (function != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987, 10008);
            Object result = function.apply(sparseArray);
            boolean isAllowed = result instanceof Boolean && ((Boolean) result);
            return isAllowed && checkMediationSwitch(activity);//额外检查本地
        }
        return false;
    }

    /**
     * Reads mediation_switch from the private preferences file demo_mediation. The default of true
     * means an unset key or a null context leaves ads allowed.
     */
    private static boolean checkMediationSwitch(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("demo_mediation", Context.MODE_PRIVATE);
            return sp.getBoolean("mediation_switch", true);
        }
        return true;
    }


    private static void saveConfigValues(ValueSet value) {
        adnListJson = value.stringValue(0);
        ritTypeListJson = value.stringValue(1);
        callbackListJson = value.stringValue(2);
        configValue3 = value.stringValue(3);
        configValue4 = value.stringValue(4);
    }

    /**
     * Code 10006 sends the map at key 0 and the wrapped callback at key 1. The Function's return
     * value is dropped, so any result has to come back through the callback. When the manager or
     * the Function is null, the method returns without ever invoking the callback.
     */
    public static void getAdConfig(Map<String, Object> map, IGetAdConfigCallback callback) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        Function function = adManager.getExtra(Function.class, bundle);
        if (function != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987, 10006);
            sparseArray.put(0, map);
            sparseArray.put(1, new AdConfigCallbackWrapper(callback));
            function.apply(sparseArray);
        }
    }


}
