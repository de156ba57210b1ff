/*
 * Lists every rit type in TestDataStore, each with the names of its groups, for the page. An empty
 * store yields null rather than an empty list.
 */
package com.bytedance.tools.ui.webview.handler;

import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.bean.ListConfig;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RitTypeListHandler extends e<JSONObject, JSONObject> {
    @Override
    public JSONObject a(JSONObject data, f callback) throws JSONException {
        // Entries keep the store's order, and a group name appears under each rit type that lists
        // it.
        ArrayList<ListConfig> ritTypeList = TestDataStore.getRitTypeList();
        if (ListUtils.isEmpty(ritTypeList)) return null;
        JSONArray ritTypeArray = new JSONArray();
        for (ListConfig adRitType : ritTypeList) {
            ritTypeArray.put(buildRitTypeJson(adRitType));
        }
        JSONObject callData = new JSONObject();
        callData.put("rit_type_list", ritTypeArray);
        callData.put("code", 1);
        callData.put("msg", "success");
        return callData;
    }

    /**
     * Builds one entry per rit type: rit_type is its ritType, and mediation_id_list holds objects of
     * the form {"id": name}. Example: {"rit_type":5,"mediation_id_list":[{"id":"m1"}]}.
     */
    private JSONObject buildRitTypeJson(ListConfig adTypeMulti) throws JSONException {
        JSONObject ritTypeJson = new JSONObject();
        ritTypeJson.put("rit_type", adTypeMulti.ritType);
        JSONArray mediationArray = new JSONArray();
        // Each element of items is read as a GroupConfig, and only its name is sent.
        for (GroupConfig mediation : (List<GroupConfig>) adTypeMulti.items) {
            JSONObject itemJson = new JSONObject();
            itemJson.put("id", mediation.name);
            mediationArray.put(itemJson);
        }
        ritTypeJson.put("mediation_id_list", mediationArray);
        return ritTypeJson;
    }
}
