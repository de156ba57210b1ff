// Stand-in for the CSJ/GroMore SDK's mediation test data: the networks, mediation groups, waterfall slots and callback names its test mode reports.
package com.bytedance.sdk.openadsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StandInMediationConfig {

    static final String JSON = """
        {
          "ad_allowed": true,
          "adns": [
            {"adn": "pangle", "name": "穿山甲", "app_id": "standin-pangle-app", "app_key": "", "integration": "code",
             "sdk_version": "3.4.5", "adapter_version": "3.4.5.0", "min_sdk": "3.0.0", "min_adapter": "3.0.0.0", "components": []},
            {"adn": "gdt", "name": "优量汇", "app_id": "standin-gdt-app", "app_key": "", "integration": "manifest",
             "sdk_version": "1.2.3", "adapter_version": "1.2.3.1", "min_sdk": "2.0", "min_adapter": "1.0.0", "components": ["standin.NotDeclaredActivity"]},
            {"adn": "sigmob", "name": "Sigmob", "app_id": "standin-sigmob-app", "app_key": "standin-sigmob-key", "integration": "manifest",
             "sdk_version": "2.3.4", "adapter_version": "2.3.4.0", "min_sdk": "2.0.0", "min_adapter": "2.0.0.0", "components": ["com.elnezo.shoujisg.activities.MainActivity"]},
            {"adn": "ks", "name": "快手", "app_id": "standin-ks-app", "app_key": "", "integration": "manifest",
             "sdk_version": "", "adapter_version": "", "min_sdk": "1.0.0", "min_adapter": "1.0.0.0", "components": ["standin.NotDeclaredActivity"]}
          ],
          "rit_types": [
            {"rit_type": 1, "mediations": [{"id": "102100001", "slots": [
              {"media_id": "800100001", "adn": "pangle", "bidding": 0, "priority": 1, "sub_adtype": 1, "origin_type": 1, "ecpm": "12.50", "title": "横幅测试广告", "image_mode": 3},
              {"media_id": "800100002", "adn": "gdt", "bidding": 1, "priority": 2, "sub_adtype": 1, "origin_type": 2, "error": {"code": 40020, "msg": "无广告填充"}}]}]},
            {"rit_type": 3, "mediations": [{"id": "102300001", "slots": [
              {"media_id": "800300001", "adn": "pangle", "bidding": 0, "priority": 1, "sub_adtype": 3, "origin_type": 1, "ecpm": "30.00", "title": "开屏测试广告"}]}]},
            {"rit_type": 5, "mediations": [{"id": "102500001", "slots": [
              {"media_id": "800500001", "adn": "sigmob", "bidding": 2, "priority": 1, "sub_adtype": 5, "origin_type": 2, "ecpm": "8.80", "title": "信息流测试广告", "image_mode": 3},
              {"media_id": "800500002", "adn": "pangle", "bidding": 0, "priority": 2, "sub_adtype": 5, "origin_type": 1, "ecpm": "6.20", "title": "信息流兜底广告", "image_mode": 2}]}]},
            {"rit_type": 7, "mediations": [{"id": "102700001", "slots": [
              {"media_id": "800700001", "adn": "pangle", "bidding": 0, "priority": 1, "sub_adtype": 7, "origin_type": 1, "ecpm": "15.00", "title": "Draw测试广告"}]}]}
          ],
          "callbacks": {
            "1": ["onAdLoaded", "onAdFailedToLoad", "onAdShow", "onAdClicked", "onAdClosed"],
            "3": ["onSplashAdLoadSuccess", "onSplashAdLoadFail", "onAdShow", "onAdClick", "onAdSkip", "onAdDismiss"],
            "5": ["onAdLoaded", "onAdFailedToLoad", "onRenderSuccess", "onRenderFail", "onAdShow", "onAdClick"],
            "7": ["onAdLoaded", "onAdFailedToLoad", "onRenderSuccess", "onRenderFail", "onAdShow", "onAdClick", "onVideoStart", "onVideoCompleted"]
          },
          "ad_configs": {
            "102100001": {"width": 600, "height": 90, "refresh": 30},
            "102500001": {"ad_count": 1, "express": true}
          }
        }
        """;

    private static JSONObject config;

    static synchronized JSONObject get() {
        if (config == null) {
            try {
                config = new JSONObject(JSON);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    /** The waterfall slots of a mediation group, or null for an unknown group. */
    static JSONArray slotsOf(String mediationId) {
        JSONArray ritTypes = get().optJSONArray("rit_types");
        for (int i = 0; i < ritTypes.length(); i++) {
            JSONArray mediations = ritTypes.optJSONObject(i).optJSONArray("mediations");
            for (int j = 0; j < mediations.length(); j++) {
                if (mediations.optJSONObject(j).optString("id").equals(mediationId)) {
                    return mediations.optJSONObject(j).optJSONArray("slots");
                }
            }
        }
        return null;
    }
}
