/*
 * Looks up one slot in TestDataStore.groupList by its group name and media id, and returns its
 * details, including the callback names stored for its rit type. The details are wrapped with code
 * 1 and msg success.
 */
package com.bytedance.tools.ui.webview.handler;

import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.bean.SlotConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.store.CallbackStore;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.a.a.e;
import com.bytedance.sdk.a.a.f;
import com.bytedance.tools.util.ListUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationDetailHandler extends e<JSONObject, JSONObject> {

    @Override
    public JSONObject a(JSONObject data, f callback) throws JSONException {
        // Missing keys give empty strings from optString, and these match only a group name or
        // slot id that is itself empty.
        String mediationId = data.optString("mediation_id");
        String mediaId = data.optString("media_id");
        //遍历筛选出符合广告样式和广告位置的mediation配置信息并且返回给h5
        ArrayList<GroupConfig> ritTypeList = TestDataStore.groupList;
        if (ListUtils.isEmpty(ritTypeList)) return null;
        for (GroupConfig mediation : ritTypeList) {
            // Only the first group whose name equals mediationId is searched. The break below ends
            // the outer loop whether or not a slot matched, so later groups with the same name are
            // never examined.
            if (!mediation.name.equals(mediationId)) continue;
            ArrayList<SortableItem> itemList = mediation.slots;
            if (ListUtils.isEmpty(itemList)) break;
            for (SortableItem tempItem : itemList) {
                if (tempItem.mediaId.equals(mediaId)) {
                    JSONObject callData = new JSONObject();
                    callData.put("detail", buildDetailJson(tempItem));
                    callData.put("code", 1);
                    callData.put("msg", "success");
                    return callData;
                }
            }
            break;
        }
        // null means the store is empty, no group matched, or the matching group had no slot with
        // this media id.
        return null;
    }

    private static JSONObject buildDetailJson(SortableItem sortableItem) throws JSONException {
        JSONObject detail = new JSONObject();
        detail.put("media_id", sortableItem.mediaId);
        detail.put("rit_type", sortableItem.ritType);
        detail.put("adn_name", sortableItem.adnName);
        detail.put("sub_adtype", sortableItem.subAdType);
        detail.put("origin_type", sortableItem.originType);

        // Callbacks are looked up by the slot's rit type. When there are none, callback_list is
        // omitted entirely rather than sent as an empty array.
        ArrayList<SlotConfig> callbackList = CallbackStore.getCallbackList(sortableItem.ritType);
        if (!ListUtils.isEmpty(callbackList)) {
            JSONArray callbackArray = new JSONArray();
            for (SlotConfig slot : callbackList) {
                callbackArray.put(slot.callbackName);
            }
            detail.put("callback_list", callbackArray);
        }
        return detail;
    }
}
