/*
 * Shows one network's details for the TTAdnConfig passed in the adn_config extra.
 * AdnVersionHandler produces a JSON reply whose detail object supplies the ids, versions and tips,
 * which are formatted into one string resource. A manifest value of 1 picks the ok text, and any
 * other value picks the missing text.
 */
package com.bytedance.mtesttools.act;

import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.mtesttools.base.BaseActivity;
import com.bytedance.mtesttools.bean.TTAdnConfig;
import com.bytedance.tools.R;
import com.bytedance.tools.ui.webview.handler.AdnVersionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One network's ids, SDK and adapter versions with their support verdicts, and manifest status.
 */
public class AdnDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ttt_activity_adn_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdnConfig config = (TTAdnConfig) getIntent().getSerializableExtra("adn_config");
        showTitle(config.displayName, true);
        TextView text = findViewById(R.id.adn_detail);
        try {
            // Only the detail member of the handler's result is read; getString and getInt throw a
            // JSONException when a key is absent.
            JSONObject detail = new AdnVersionHandler(config, this).a(new JSONObject(), null).getJSONObject("detail");
            text.setText(getString(R.string.ttt_adn_detail,
                    detail.getString("app_id"), detail.getString("app_key"),
                    detail.getString("adn_version"), detail.getString("adn_tip"),
                    detail.getString("adapter_version"), detail.getString("adapter_tip"),
                    getString(detail.getInt("manifest") == 1 ? R.string.ttt_manifest_ok : R.string.ttt_manifest_missing)));
        } catch (JSONException e) {
            // A JSON error puts its message in the text view, so a missing field appears on screen
            // instead of ending the activity.
            text.setText(e.getMessage());
        }
    }
}
