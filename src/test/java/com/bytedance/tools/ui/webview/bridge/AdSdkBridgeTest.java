/*
 * Checks the static entry points of AdSdkBridge under Robolectric, with TestEnv restarting its
 * server before each test. The first test covers the log switch and the config strings that
 * loadConfigValues fills. It also covers getAdConfig answers per rit id and the startAdTest events
 * sent to a BridgeHandler. The second test shows that turning off "mediation_switch" in the
 * "demo_mediation" preferences makes isAdAllowed false and stops a test load.
 */
package com.bytedance.tools.ui.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.mtesttools.act.ToolScreensTest;
import com.bytedance.mtesttools.bean.SlotConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AdSdkBridgeTest {

    @BeforeClass
    public static void startServer() {
        TestEnv.start();
    }

    @Before
    public void resetServer() {
        TestEnv.start();
    }

    @Test
    public void bridgeCallsReachTheSdkAndReturnItsAnswers() {
        AdSdkBridge.setLogEnabled(true);
        assertTrue(AdSdkBridge.isDebugEnabled());
        AdSdkBridge.setLogEnabled(false);
        assertFalse(AdSdkBridge.isDebugEnabled());

        // After loading, the network list and callback list JSON strings are filled, while
        // configValue3 is left null.
        AdSdkBridge.loadConfigValues();
        assertTrue(AdSdkBridge.adnListJson.contains("\"adn\":\"pangle\""));
        assertTrue(AdSdkBridge.callbackListJson.contains("onSplashAdLoadSuccess"));
        assertNull(AdSdkBridge.configValue3);

        List<JSONObject> configs = new ArrayList<>();
        AdSdkBridge.getAdConfig(Collections.singletonMap("rit_id", "102100001"), configs::add);
        AdSdkBridge.getAdConfig(Collections.singletonMap("rit_id", "102300001"), configs::add);
        List<String> events = new ArrayList<>();
        // String events are recorded as "type:message" and result tasks by their message, all in
        // one list, so the order across both kinds is checked.
        BridgeHandler handler = new BridgeHandler() {
            @Override
            public void onStringEvent(int messageType, String message) {
                events.add(messageType + ":" + message);
            }

            @Override
            public void onResultReceived(MessageResultTask task) {
                events.add(task.message);
            }
        };
        AdSdkBridge.startAdTest("800500001", "onRenderSuccess", "success", "0", handler);
        AdSdkBridge.startAdTest("800500001", "onAdSkip", "success", "0", handler);
        // Idling runs the posted answers. Rit 102100001 gives a config with width 600, and
        // 102300001 gives an empty object. Each startAdTest sends its typed event before its
        // result: type 1 with an ok result for onRenderSuccess, type 2 with an unsupported result
        // for onAdSkip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(600, configs.get(0).optInt("width"));
        assertEquals("no config for that rit", 0, configs.get(1).length());
        assertEquals("[1:onRenderSuccess, ok:800500001:onRenderSuccess:success, 2:onAdSkip, unsupported:800500001:onAdSkip:success]",
                events.toString());
    }

    @Test
    public void testLoadsAreRefusedWhileTheDemoMediationSwitchIsOff() {
        AdSlotDetailActivity slot = ToolScreensTest.slotDetail("800100001");
        assertTrue(AdSdkBridge.isAdAllowed(slot));
        // commit() writes synchronously, so the next isAdAllowed call already sees the switch off.
        slot.getSharedPreferences("demo_mediation", 0).edit().putBoolean("mediation_switch", false).commit();
        assertFalse(AdSdkBridge.isAdAllowed(slot));
        slot.findViewById(com.bytedance.tools.R.id.btn_load).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前不允许加载测试广告", ShadowToast.getTextOfLatestToast());
        // After the refusal toast, no callback row is marked visible, so nothing was loaded.
        for (Object row : slot.adapter.items) assertFalse(((SlotConfig) row).visible);
    }
}
