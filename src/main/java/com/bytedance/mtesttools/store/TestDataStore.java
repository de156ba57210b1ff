/*
 * Holds the networks, rit types and mediation groups the SDK reports, parsed from JSON that
 * AdSdkBridge fetches. load() builds new lists and only then assigns them to the static fields, so
 * readers see either the old lists or the new ones. The network JSON map, by contrast, is cleared
 * and refilled in place. findGroup searches the groups by a slot's media id. The getters hand out
 * the stored lists themselves, not copies.
 */
package com.bytedance.mtesttools.store;

import android.util.Log;

import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.bean.ListConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.bean.TTAdnConfig;
import com.bytedance.tools.R;
import com.bytedance.tools.ui.webview.bridge.AdSdkBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The networks and mediation groups the SDK reports (config values 0 and 1). load() fetches
 * them; until then the lists are empty.
 */
public final class TestDataStore {

    public static ArrayList<GroupConfig> groupList = new ArrayList<>();
    private static ArrayList<TTAdnConfig> adnList = new ArrayList<>();
    private static ArrayList<ListConfig> ritTypeList = new ArrayList<>();
    private static final HashMap<String, JSONObject> adnJson = new HashMap<>();

    /**
     * synchronized keeps two loads from interleaving, but the getters and groupList are read
     * without the lock.
     */
    public static synchronized void load() {
        AdSdkBridge.loadConfigValues();
        ArrayList<TTAdnConfig> adns = new ArrayList<>();
        ArrayList<ListConfig> ritTypes = new ArrayList<>();
        ArrayList<GroupConfig> groups = new ArrayList<>();
        // Cleared before parsing, so a failed load leaves only the networks parsed before the
        // error.
        adnJson.clear();
        try {
            // Null JSON parses as an empty array, giving empty lists rather than an error.
            JSONArray adnArray = new JSONArray(AdSdkBridge.adnListJson == null ? "[]" : AdSdkBridge.adnListJson);
            for (int i = 0; i < adnArray.length(); i++) {
                JSONObject adn = adnArray.getJSONObject(i);
                TTAdnConfig config = new TTAdnConfig();
                config.adnName = adn.getString("adn");
                // The display name falls back to the network code. For example, an entry with adn
                // "gdt" and no "name" shows as "gdt".
                config.displayName = adn.optString("name", config.adnName);
                config.appId = adn.optString("app_id");
                config.appKey = adn.optString("app_key");
                config.iconId = iconOf(config.adnName);
                // A repeated network code overwrites the earlier JSON here, while both entries
                // stay in the list.
                adnJson.put(config.adnName, adn);
                adns.add(config);
            }
            JSONArray typeArray = new JSONArray(AdSdkBridge.ritTypeListJson == null ? "[]" : AdSdkBridge.ritTypeListJson);
            for (int i = 0; i < typeArray.length(); i++) {
                JSONObject type = typeArray.getJSONObject(i);
                ListConfig typeConfig = new ListConfig();
                typeConfig.ritType = type.getInt("rit_type");
                typeConfig.items = new ArrayList<GroupConfig>();
                JSONArray mediations = type.getJSONArray("mediations");
                for (int j = 0; j < mediations.length(); j++) {
                    GroupConfig group = group(mediations.getJSONObject(j), typeConfig.ritType);
                    typeConfig.items.add(group);
                    groups.add(group);
                }
                ritTypes.add(typeConfig);
            }
        } catch (JSONException e) {
            Log.e("TestDataStore", "bad test config from the SDK", e);
        }
        adnList = adns;
        ritTypeList = ritTypes;
        groupList = groups;
    }

    /**
     * Builds one group and its slots, giving each slot the group's rit type. A missing "id",
     * "slots", "adn" or "media_id" throws and ends the whole load.
     */
    private static GroupConfig group(JSONObject mediation, int ritType) throws JSONException {
        GroupConfig group = new GroupConfig();
        group.name = mediation.getString("id");
        group.ritType = ritType;
        group.slots = new ArrayList<SortableItem>();
        JSONArray slots = mediation.getJSONArray("slots");
        for (int k = 0; k < slots.length(); k++) {
            JSONObject slot = slots.getJSONObject(k);
            SortableItem item = new SortableItem();
            item.adnName = slot.getString("adn");
            item.mediaId = slot.getString("media_id");
            item.ritType = ritType;
            // These optional numbers default to 0 when absent.
            item.biddingType = slot.optInt("bidding");
            item.subAdType = slot.optInt("sub_adtype");
            item.originType = slot.optInt("origin_type");
            item.priority = slot.optInt("priority");
            item.iconId = iconOf(item.adnName);
            group.slots.add(item);
        }
        // Slots are put in SortableItem's own order.
        Collections.sort(group.slots);
        return group;
    }

    /**
     * Unknown network codes get the generic icon.
     */
    private static int iconOf(String adn) {
        switch (adn) {
            case "pangle":
                return R.drawable.ttt_adn_pangle;
            case "gdt":
                return R.drawable.ttt_adn_gdt;
            case "sigmob":
                return R.drawable.ttt_adn_sigmob;
            case "ks":
                return R.drawable.ttt_adn_ks;
            default:
                return R.drawable.ttt_adn_other;
        }
    }

    public static ArrayList<TTAdnConfig> getAdnList() {
        return adnList;
    }

    public static ArrayList<ListConfig> getRitTypeList() {
        return ritTypeList;
    }

    /** What the SDK reports for one network (versions, integration, manifest components), or null. */
    public static JSONObject adnJson(String adn) {
        return adnJson.get(adn);
    }

    /**
     * Scans every slot of every group in turn. The first group in list order that holds the media
     * id wins; null comes back when none does, or before load has run.
     */
    public static GroupConfig findGroup(String mediaId) {
        for (GroupConfig group : groupList) {
            for (SortableItem item : (ArrayList<SortableItem>) group.slots) {
                if (item.mediaId.equals(mediaId)) return group;
            }
        }
        return null;
    }
}
