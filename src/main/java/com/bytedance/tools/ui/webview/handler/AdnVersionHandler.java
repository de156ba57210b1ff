package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.mtesttools.api.AdTracker;
import com.bytedance.mtesttools.bean.AdManager;
import com.bytedance.mtesttools.bean.TTAdnConfig;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the version check detail for one adn. Flags in the JSON use 1 for supported and 2 for
 * not, and manifest is 0 where its check is skipped.
 */
public class AdnVersionHandler extends e<JSONObject, JSONObject> {
    private final TTAdnConfig testInfo;
    private final Context context;

    /**
     * These are set as side effects of adnVersionInfo and adapterVersionInfo, so they are valid
     * only after both have run.
     */
    private boolean sdkSupported = false;
    private boolean adapterSupported = false;

    public AdnVersionHandler(TTAdnConfig testInfo, Context context) {
        this.testInfo = testInfo;
        this.context = context;
    }

    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * With code integration, the adn counts as supported whenever adn info exists, and the shown
     * value is its SDK version (mProviderMap). Otherwise the cached backend version decides, and an empty version means
     * unsupported.
     */
    private String adnVersionInfo() {
        boolean useCode = AdTracker.usesCodeIntegration(testInfo.adnName);
        AdManager adnInfo = AdTracker.getAdnInfo(testInfo.adnName);
        if (useCode) {//使用code中集成
            if (adnInfo == null) {
                sdkSupported = false;
                return "未找到";
            } else {
                sdkSupported = true;
                return (String) adnInfo.mProviderMap;
            }
        } else {//使用后台信息
            String version = AdTracker.getSdkVersion(testInfo.adnName);
            if (!TextUtils.isEmpty(version)) {//后台获取(缓存)到了版本号
                sdkSupported = AdTracker.isSdkVersionSupported(testInfo.adnName, version);
                return version;
            } else {
                sdkSupported = false;
                return "未找到";
            }
        }

    }

    //adapter的版本号
    private String adapterVersionInfo() {
        boolean useCode = AdTracker.usesCodeIntegration(testInfo.adnName);//adapter是否使用code中
        AdManager adnInfo = AdTracker.getAdnInfo(testInfo.adnName);//code中的集成adn信息
        if (useCode) {//使用code中集成的adapter
            if (adnInfo == null) {//无adapter信息
                adapterSupported = false;
                return "未找到";
            } else {//有adapter信息
                adapterSupported = true;
                return (String) adnInfo.mWrapperMap;
            }
        } else {//使用后台信息
            AdManager adapterInfo = AdTracker.getAdnInfo(testInfo.adnName);
            // Missing adn info becomes an empty string, so it falls into the 未找到 branch.
            String version = adapterInfo == null ? "" : (String) adapterInfo.mWrapperMap;
            if (!TextUtils.isEmpty(version)) {
                adapterSupported = AdTracker.isAdapterVersionSupported(testInfo.adnName, version);
                return version;
            } else {
                adapterSupported = false;
                return "未找到";
            }
        }
    }

    //manifest是否写入
    private boolean manifestCheck() {
        boolean useCode = AdTracker.usesCodeIntegration(testInfo.adnName);//adapter是否使用code中
        if (useCode) {
            return false;//code中集成就不校验manifest
        }
        return AdTracker.isManifestConfigured(context, testInfo.adnName);
    }

    @Override
    public JSONObject a(JSONObject data, f callback) throws JSONException {
        JSONObject detail = new JSONObject();
        JSONObject callData = new JSONObject();
        // A null testInfo still returns code 1, with an empty detail object.
        if (testInfo != null) {
            detail.put("app_id", valueOrDash(testInfo.appId));
            detail.put("app_key", valueOrDash(testInfo.appKey));
            // These two calls must come before the adapter, sdk and tip entries, because they set
            // the flags those entries read.
            detail.put("adn_version", adnVersionInfo());
            detail.put("adapter_version", adapterVersionInfo());
            detail.put("adapter", adapterSupported ? 1 : 2);
            detail.put("sdk", sdkSupported ? 1 : 2);
            // As in the intro handler, manifest is 0 when code integration skips the check.
            detail.put("manifest", AdTracker.usesCodeIntegration(testInfo.adnName) ? 0 : manifestCheck() ? 1 : 2);
            detail.put("adn_tip", sdkSupported ? "版本号在支持范围内" : "版本号不在支持范围");
            detail.put("adapter_tip", adapterSupported ? "版本号在支持范围内" : "版本号不在支持范围");
        }
        callData.put("detail", detail);
        callData.put("code", 1);
        callData.put("msg", "success");
        return callData;
    }
}
