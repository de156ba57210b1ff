/*
 * Answers the page's adn intro request with one entry per configured adn. Each entry holds the
 * adn's name and its support flags for adapter, SDK and manifest, and the list is wrapped with
 * code 1 and msg success.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;

import com.bytedance.mtesttools.api.AdTracker;
import com.bytedance.mtesttools.bean.TTAdnConfig;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.util.ListUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdnIntroHandler extends e<JSONObject, JSONObject> {
    private final Context context;

    public AdnIntroHandler(Context context) {
        this.context = context;
    }

    @Override
    public JSONObject a(JSONObject data, f callback) throws JSONException {
        // Returns null, not an error object, when the callback is null or ListUtils reports the
        // adn list empty.
        if (callback == null) return null;
        ArrayList<TTAdnConfig> adnList = TestDataStore.getAdnList();
        if (ListUtils.isEmpty(adnList)) return null;
        JSONArray intros = new JSONArray();
        for (TTAdnConfig testInfo : adnList) {
            //返回每个adn的adapter和sdk的版本号检测结果
            JSONObject adn = new JSONObject();
            adn.put("adn_name", testInfo.adnName);
            // Support flags come straight from AdTracker for each adn, as 1 for supported and 2
            // for not.
            boolean adapterSupported = AdTracker.isAdapterSupported(testInfo.adnName);
            adn.put("adapter", adapterSupported ? 1 : 2);
            boolean sdkSupported = AdTracker.isSdkSupported(testInfo.adnName);
            adn.put("sdk", sdkSupported ? 1 : 2);
            // manifest is 0 when the adn integrates through code, because then no manifest check
            // applies. Otherwise it is 1 if AdTracker finds the adn configured in the manifest and
            // 2 if not.
            int manifest;
            if (AdTracker.usesCodeIntegration(testInfo.adnName)) {//使用code中的集成
                manifest = 0;
            } else {//使用manifest中的集成
                manifest = AdTracker.isManifestConfigured(context, testInfo.adnName) ? 1 : 2;
            }
            adn.put("manifest", manifest);
            intros.put(adn);
        }
        JSONObject callData = new JSONObject();
        callData.put("m_adn_intros", intros);
        callData.put("code", 1);
        callData.put("msg", "success");
        return callData;
    }

}
