/*
 * Tests one waterfall slot passed in the water_fall_config extra. Two labels open a SelectDialog
 * for render type or orientation, each given a SelectCallback that points back at this activity.
 * The load button saves the current choice and loads the slot with this activity as its
 * AdCallback. Each callback's name and error then update an ItemAdapter of kind 2 listing the
 * callbacks for the slot's ritType. testStatus changes as callbacks arrive, and finish returns the
 * slot whatever way the screen is left.
 */
package com.bytedance.mtesttools.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.mtesttools.base.BaseActivity;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.callback.AdCallback;
import com.bytedance.mtesttools.callback.AdError;
import com.bytedance.mtesttools.callback.AdLoader;
import com.bytedance.mtesttools.dialog.ConfirmClickListener;
import com.bytedance.mtesttools.dialog.DismissClickListener;
import com.bytedance.mtesttools.dialog.RadioCheckedListener;
import com.bytedance.mtesttools.dialog.SelectDialog;
import com.bytedance.mtesttools.list.ItemAdapter;
import com.bytedance.mtesttools.store.CallbackStore;
import com.bytedance.tools.R;
import com.bytedance.tools.ui.webview.MediationRitInfoActivity;
import com.bytedance.tools.ui.webview.bridge.AdSdkBridge;
import com.bytedance.tools.util.AdSelectConfigUtils;

/**
 * One waterfall slot: pick render type and orientation, test-load the slot, and watch its
 * callbacks arrive. Leaving returns the slot with its test status (1 passed, 2 failed).
 */
public class AdSlotDetailActivity extends BaseActivity implements AdCallback {

    /**
     * Read from the intent in onCreate and used at once; its testStatus is what the caller gets
     * back on finish.
     */
    public SortableItem slotInfo;
    /**
     * renderType and orientation are not assigned in this class, so both stay 0 until other code
     * holding this activity sets them; loadAd passes them on as they are.
     */
    public int renderType;
    public TextView renderTypeText;
    public int orientation;
    public TextView orientationText;
    public ItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ttt_activity_slot_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slotInfo = (SortableItem) getIntent().getSerializableExtra("water_fall_config");
        showTitle(slotInfo.mediaId, true);
        renderTypeText = findViewById(R.id.render_type_text);
        orientationText = findViewById(R.id.orientation_text);
        renderTypeText.setOnClickListener(v -> showSelectDialog(true));
        orientationText.setOnClickListener(v -> showSelectDialog(false));
        findViewById(R.id.btn_load).setOnClickListener(v -> loadAd());
        findViewById(R.id.btn_web).setOnClickListener(v -> startActivity(
                new Intent(this, MediationRitInfoActivity.class).putExtra("water_fall_config", slotInfo)));
        adapter = new ItemAdapter(2);
        adapter.host = this;
        adapter.items = CallbackStore.getCallbackList(slotInfo.ritType);
        ((ListView) findViewById(R.id.callback_list)).setAdapter(adapter);
    }

    /**
     * Render type uses ConfirmClickListener and RadioCheckedListener mode 1, and orientation uses
     * DismissClickListener and mode 0. In both cases listener mode 1 goes on the confirm button
     * and mode 0 on cancel.
     */
    private void showSelectDialog(boolean forRenderType) {
        SelectDialog dialog = new SelectDialog(this);
        dialog.callback = new SelectCallback(this);
        dialog.setContentView(forRenderType ? R.layout.ttt_dialog_render_type : R.layout.ttt_dialog_orientation);
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).setOnCheckedChangeListener(new RadioCheckedListener(dialog, forRenderType ? 1 : 0));
        View.OnClickListener apply = forRenderType ? new ConfirmClickListener(dialog, 1) : new DismissClickListener(dialog, 1);
        View.OnClickListener cancel = forRenderType ? new ConfirmClickListener(dialog, 0) : new DismissClickListener(dialog, 0);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(apply);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        dialog.show();
    }

    private void loadAd() {
        // When ads are not allowed, a toast is shown and nothing else changes.
        if (!AdSdkBridge.isAdAllowed(this)) {
            Toast.makeText(this, R.string.ttt_ad_not_allowed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The list is fetched again and redrawn before each load, so the rows reflect the store's
        // current list for this ritType.
        adapter.items = CallbackStore.getCallbackList(slotInfo.ritType);
        adapter.notifyDataSetChanged();
        // The chosen render type and orientation are saved under the slot's mediaId before the
        // load starts.
        AdSelectConfigUtils.saveSelectConfig(this, slotInfo.mediaId, renderType, orientation);
        // Passing this as the AdCallback routes the results to onLoadResult and onAdCallback.
        AdLoader.create(slotInfo).load(this, slotInfo, orientation, renderType, this);
    }

    @Override
    public void onLoadResult(String name, AdError error) {
        // The load outcome sets the status outright: 1 on success, 2 on error, overwriting any
        // earlier value.
        slotInfo.testStatus = error == null ? 1 : 2;
        adapter.updateCallback(name, error);
    }

    @Override
    public void onAdCallback(String name, AdError error) {
        // Later callbacks can only mark failure; a clean one leaves the status as the load set it.
        // For example, a successful load (1) followed by an error callback gives 2.
        if (error != null) slotInfo.testStatus = 2;
        adapter.updateCallback(name, error);
    }

    @Override
    public void finish() {
        // Because finish is overridden, every exit through finish returns the slot, so the group
        // screen can update that slot's row.
        setResult(RESULT_OK, new Intent().putExtra("water_fall_config", slotInfo));
        super.finish();
    }
}
