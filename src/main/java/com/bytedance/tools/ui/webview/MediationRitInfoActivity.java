/*
 * Test page for one waterfall slot. onCreate reads the slot from the intent and looks up its
 * mediation group id and network config in TestDataStore. It then creates the handlers for the
 * page's calls and asks the SDK for the group's ad config, which saveAdConfig keeps under the
 * group id. As TestCallback, it clears the ad container when a tested ad is skipped or dismissed.
 */
package com.bytedance.tools.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.core.ForwardingListener;

import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.bean.TTAdnConfig;
import com.bytedance.mtesttools.callback.AdLoader;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.a.a.r;
import com.bytedance.tools.R;
import com.bytedance.tools.TestCallback;
import com.bytedance.tools.ui.webview.bridge.AdSdkBridge;
import com.bytedance.tools.ui.webview.handler.AdLoadTestHandler;
import com.bytedance.tools.ui.webview.handler.AdnIntroHandler;
import com.bytedance.tools.ui.webview.handler.AdnVersionHandler;
import com.bytedance.tools.ui.webview.handler.MediationDetailHandler;
import com.bytedance.tools.ui.webview.handler.RitConfigHandler;
import com.bytedance.tools.ui.webview.handler.RitTypeListHandler;
import com.bytedance.tools.util.AdConfigNotifier;
import com.bytedance.tools.util.ToolsUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Hosts the test page of one waterfall slot: answers the page's calls through the JS bridge,
 * test-loads the slot for it, and fetches the slot's mediation group config from the SDK.
 */
public class MediationRitInfoActivity extends Activity implements TestCallback {

    private final AdConfigNotifier configNotifier = new AdConfigNotifier();
    /**
     * Stays empty when the slot's media id is in no known group, and is then sent as the rit_id
     * query.
     */
    private String ritId = "";
    private ViewGroup adContainer;
    public r bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_activity_rit_info);
        SortableItem item = (SortableItem) getIntent().getSerializableExtra("water_fall_config");
        GroupConfig group = TestDataStore.findGroup(item.mediaId);
        if (group != null) ritId = group.name;
        adContainer = findViewById(R.id.ad_container);
        TTAdnConfig adn = null;
        // The last network whose code matches the slot's wins. With no match, adn stays null and
        // AdnVersionHandler receives null.
        for (TTAdnConfig config : TestDataStore.getAdnList()) {
            if (config.adnName.equals(item.adnName)) adn = config;
        }
        bridge = r.a((WebView) findViewById(R.id.web_view));
        // bridge is assigned on the line above, so the adLoadTest handler gets the set field. That
        // handler's loader is chosen by the slot's rit type, and this activity is passed as its
        // TestCallback.
        bridge.a("getRitTypeList", new RitTypeListHandler())
                .a("getRitConfig", new RitConfigHandler(this))
                .a("getMediationDetail", new MediationDetailHandler())
                .a("getAdnIntro", new AdnIntroHandler(this))
                .a("getAdnVersion", new AdnVersionHandler(adn, this))
                .a("adLoadTest", new AdLoadTestHandler(this, bridge, item, AdLoader.create(item), this));
        // The listener is added before the request goes out.
        configNotifier.addListener(new ForwardingListener(this));
        HashMap<String, Object> query = new HashMap<>();
        query.put("rit_id", ritId);
        AdSdkBridge.getAdConfig(query, configNotifier);
    }

    /** The SDK answered the group's ad config: keep it for the page's rit config. */
    public static void saveAdConfig(MediationRitInfoActivity activity, JSONObject config) {
        // Stored under the group id found in onCreate, which is empty when the slot has no group.
        ToolsUtil.putConfig(activity.ritId, config);
    }

    @Override
    public void onSkip() {
        adContainer.removeAllViews();
    }

    @Override
    public void onDismiss() {
        adContainer.removeAllViews();
    }
}
