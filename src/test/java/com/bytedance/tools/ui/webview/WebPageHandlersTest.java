/*
 * Tests the JavaScript bridge handlers of MediationRitInfoActivity. page() opens the activity with
 * a slot as the "water_fall_config" extra and idles the looper. call() invokes the "JsBridge"
 * interface on the activity's web view with callback id "7". It then parses the JSON that the last
 * evaluated script passes to JsBridge.onResult. The second test builds its own bridge over a
 * WebView that records every script, so each pushed callback and the single answer can be checked
 * in order.
 */
package com.bytedance.tools.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.callback.AdLoader;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.a.a.r;
import com.bytedance.tools.R;
import com.bytedance.tools.ui.webview.handler.AdLoadTestHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class WebPageHandlersTest {

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void loadData() {
        TestEnv.start();
        // The store is reloaded after the server restart, so slot() reads freshly loaded items
        // each test.
        TestDataStore.load();
    }

    /**
     * Finds the slot by media id in the group that findGroup returns. An unknown id fails with an
     * AssertionError naming it.
     */
    private static SortableItem slot(String mediaId) {
        for (Object item : TestDataStore.findGroup(mediaId).slots) {
            if (((SortableItem) item).mediaId.equals(mediaId)) return (SortableItem) item;
        }
        throw new AssertionError(mediaId);
    }

    private static MediationRitInfoActivity page(String mediaId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediationRitInfoActivity.class)
                .putExtra("water_fall_config", slot(mediaId));
        MediationRitInfoActivity page = Robolectric.buildActivity(MediationRitInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Calls a handler as the page does and returns the answer the bridge sends back. */
    private static JSONObject call(MediationRitInfoActivity page, String method, String params) throws Exception {
        WebView web = page.findViewById(R.id.web_view);
        ((r) shadowOf(web).getJavascriptInterface("JsBridge")).call(method, params, "7");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The answer has the form JsBridge.onResult("7",{...}). Cutting off that prefix and the
        // final ")" leaves the JSON object.
        assertTrue(script, script.startsWith("JsBridge.onResult(\"7\","));
        return new JSONObject(script.substring("JsBridge.onResult(\"7\",".length(), script.length() - 1));
    }

    @Test
    public void pageHandlersAnswerTheJsonThePageSends() throws Exception {
        MediationRitInfoActivity page = page("800100002");
        // Four rit types are listed. The first type's first mediation id, "102100001", is the
        // rit_id used below.
        JSONArray ritTypes = call(page, "getRitTypeList", "{}").getJSONArray("rit_type_list");
        assertEquals(4, ritTypes.length());
        assertEquals("102100001", ritTypes.getJSONObject(0).getJSONArray("mediation_id_list").getJSONObject(0).getString("id"));

        JSONObject ritConfig = call(page, "getRitConfig", "{\"rit_id\":\"102100001\"}").getJSONObject("rit_config");
        assertEquals("800100001", ritConfig.getString("sub_rit_id"));
        // The rit config for 102100001 points to sub-rit 800100001 and carries the width of 600
        // that the SDK answered.
        assertEquals("the config the SDK answered", 600, ritConfig.getJSONObject("config_map").getInt("width"));
        // An unknown rit_id and a missing rit_id give different msg values, so the two failures
        // can be told apart.
        assertEquals("ritType is empty", call(page, "getRitConfig", "{\"rit_id\":\"999\"}").getString("msg"));
        assertEquals("ritId is empty", call(page, "getRitConfig", "{}").getString("msg"));

        JSONObject detail = call(page, "getMediationDetail", "{\"mediation_id\":\"102100001\",\"media_id\":\"800100002\"}").getJSONObject("detail");
        assertEquals("gdt", detail.getString("adn_name"));
        // The detail for mediation 102100001 on media 800100002 names its network and lists five
        // callbacks.
        assertEquals(5, detail.getJSONArray("callback_list").length());

        JSONArray intros = call(page, "getAdnIntro", "{}").getJSONArray("m_adn_intros");
        // Intro flags per network: the first has manifest 0, the second has sdk 2, the third has
        // manifest 1.
        assertEquals(0, intros.getJSONObject(0).getInt("manifest"));
        assertEquals(2, intros.getJSONObject(1).getInt("sdk"));
        assertEquals(1, intros.getJSONObject(2).getInt("manifest"));

        // Slot 800100002 reports version 1.2.3 with sdk 2, adapter 1 and manifest 2. Slot
        // 800100001 reports manifest 0 because it skips the manifest check.
        JSONObject version = call(page, "getAdnVersion", "{}").getJSONObject("detail");
        assertEquals("1.2.3", version.getString("adn_version"));
        assertEquals(2, version.getInt("sdk"));
        assertEquals(1, version.getInt("adapter"));
        assertEquals(2, version.getInt("manifest"));
        assertEquals("code integration skips the manifest check", 0,
                call(page("800100001"), "getAdnVersion", "{}").getJSONObject("detail").getInt("manifest"));
    }

    @Test
    public void adLoadTestPushesEachCallbackAndAnswersOnce() throws Exception {
        MediationRitInfoActivity page = page("800100001");
        List<String> sent = new ArrayList<>();
        // The override only collects each script, in order, and runs nothing, so the list is an
        // exact record of what the handlers sent.
        WebView web = new WebView(page) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                sent.add(script);
            }
        };
        r bridge = r.a(web);
        SortableItem ok = slot("800100001");
        SortableItem failing = slot("800100002");
        // One handler gets a slot that loads and the other a slot that fails. The first string of
        // each pair is the method name called below.
        bridge.a("okTest", new AdLoadTestHandler(page, bridge, ok, AdLoader.create(ok), page));
        bridge.a("failTest", new AdLoadTestHandler(page, bridge, failing, AdLoader.create(failing), page));

        bridge.call("okTest", "{\"media_id\":\"800100001\"}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        // For the loading slot the order is: the onAdLoaded push, then the answer to call "1" with
        // resCode 1, then onAdShow with the network name and ecpm 12.50 to two decimals. That is
        // three scripts in all, and testStatus becomes 1.
        assertTrue(sent.get(0), sent.get(0).contains("\"callbackValue\":\"onAdLoaded\""));
        assertEquals("JsBridge.onResult(\"1\",{\"resCode\":1,\"msg\":\"'广告加载成功'\"})", sent.get(1));
        assertTrue(sent.get(2), sent.get(2).contains("onAdShow") && sent.get(2).contains("adnName:pangle") && sent.get(2).contains("ecpm:12.50"));
        assertEquals(3, sent.size());
        assertEquals(1, ok.testStatus);

        sent.clear();
        bridge.call("failTest", "{\"media_id\":\"800100002\"}", "2");
        shadowOf(Looper.getMainLooper()).idle();
        // For the failing slot, the push with error code 40020 comes before the resCode 0 answer,
        // and testStatus becomes 2.
        assertTrue(sent.get(0), sent.get(0).contains("errorCode:40020"));
        assertTrue(sent.get(1), sent.get(1).contains("\"resCode\":0"));
        assertEquals(2, failing.testStatus);
    }
}
