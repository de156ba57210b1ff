/*
 * Builds the query config for one rit id sent by the page. It finds the group with that name
 * across every rit type in TestDataStore, then picks the group's first non-bidding slot of the
 * target adn. It joins both with the config map from ToolsUtil.getConfig(). The reply carries
 * either code 1 with rit_config or code 10000 with a message naming what is missing.
 */
package com.bytedance.tools.ui.webview.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.bean.ListConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.ui.webview.bridge.TestConfig;
import com.bytedance.tools.util.AdSelectConfigUtils;
import com.bytedance.tools.util.ListUtils;
import com.bytedance.tools.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RitConfigHandler extends e<JSONObject, JSONObject> {
    private Context context;

    public RitConfigHandler(Context context) {
        this.context = context;
    }

    /**
     * Searches rit types in store order and returns the first group whose name equals the given
     * id, so a name repeated under two rit types resolves to the earlier one. Returns null when
     * nothing matches.
     */
    private GroupConfig findMediationItem(String adRitType) {
        ArrayList<ListConfig> ritTypeList = TestDataStore.getRitTypeList();
        if (ListUtils.isEmpty(ritTypeList)) return null;
        for (ListConfig ritType : ritTypeList) {
            for (GroupConfig mediation : (List<GroupConfig>) ritType.items) {
                if (mediation.name.equals(adRitType)) {
                    return mediation;
                }
            }
        }
        return null;
    }

    @Override
    public JSONObject a(JSONObject data, f callback) throws JSONException {
        JSONObject responseData = new JSONObject();
        String ritId = "";
        // ritId stays empty when data is null or has no rit_id. findMediationItem then matches
        // only a group whose name is an empty string.
        if (data != null && data.has("rit_id")) ritId = data.optString("rit_id");

        GroupConfig mediation = findMediationItem(ritId);
        TestConfig testConfig = ToolsUtil.getConfig();

        // The slot lookup runs before the checks below and accepts a null group, returning null
        // for it.
        SortableItem pangleItem = findPangleItem(mediation);
        String pangleId = pangleItem != null ? pangleItem.mediaId : "";
        // Any missing piece gives code 10000. The message names the first cause in this order:
        // empty ritId, then no group or rit type -1, then the missing pangle id or config. For
        // example, a known group with no pangle slot reports "queryConfig is null".
        if (TextUtils.isEmpty(pangleId) || testConfig == null || mediation == null || mediation.ritType == -1) {
            if (TextUtils.isEmpty(ritId)) {
                responseData.put("code", 10000);
                responseData.put("msg", "ritId is empty");
            } else if (mediation == null || mediation.ritType == -1) {
                responseData.put("code", 10000);
                responseData.put("msg", "ritType is empty");
            } else {
                responseData.put("code", 10000);
                responseData.put("msg", "queryConfig is null");
            }
        } else {
            JSONObject ritConfig = new JSONObject();
            ritConfig.put("rit_id", ritId);
            // The rit type -1 was already rejected above.
            ritConfig.put("rit_type", mediation.ritType);
            // The config map is looked up by the rit id, not by the sub-slot's media id.
            ritConfig.put("config_map", testConfig.getConfigMap(ritId));
            ritConfig.put("is_mediation", 1);

            if (pangleItem != null) {
                ritConfig.put("sub_rit_id", pangleItem.mediaId);
                ritConfig.put("sub_adtype", pangleItem.subAdType);
                if (context != null) {
                    // Select settings stored for the sub-slot are copied as strings, and only for
                    // the keys image_mode and preview_extra. config_select is added only when at
                    // least one of them was present, so a stored config holding just image_mode
                    // yields config_select with image_mode alone. A null context skips this step.
                    JSONObject cfg = AdSelectConfigUtils.getSelectConfig(context, pangleItem.mediaId);
                    if (cfg != null) {
                        JSONObject configSelect = new JSONObject();
                        if (cfg.has("image_mode"))
                            configSelect.put("image_mode", cfg.optString("image_mode"));
                        if (cfg.has("preview_extra"))
                            configSelect.put("preview_extra", cfg.optString("preview_extra"));
                        if (configSelect.length() > 0)
                            ritConfig.put("config_select", configSelect);
                    }
                }
            }

            responseData.put("code", 1);
            responseData.put("msg", "success");
            responseData.put("rit_config", ritConfig);
        }
        return responseData;
    }

    /**
     * Slots whose isBidding() is true are passed over. The first remaining slot of adn "pangle" is
     * returned, or null for a null group or no match.
     */
    private SortableItem findPangleItem(GroupConfig mediation) {
        if (mediation == null) return null;
        for (SortableItem mediationItem : (List<SortableItem>) mediation.slots) {
            if (mediationItem.isBidding()) {
                continue;
            }
            if ("pangle".equals(mediationItem.adnName)) {
                return mediationItem;
            }
        }
        return null;
    }
}
