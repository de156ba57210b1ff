/*
 * Lists the slots of the mediation group named by the mediation_id extra, taken from
 * TestDataStore.groupList and shown in an ItemAdapter of kind 0. When a slot detail returns with
 * request code 22, the returned slot's test status is copied onto the listed slot with the same
 * mediaId, and the list is redrawn.
 */
package com.bytedance.mtesttools.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bytedance.mtesttools.base.BaseActivity;
import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.list.ItemAdapter;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.tools.R;

import java.util.ArrayList;

/**
 * A mediation group's waterfall slots. A slot's detail returns (request 22) the slot with its test
 * status, which its row then shows.
 */
public class AdRitDetailActivity extends BaseActivity {

    public ItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ttt_activity_rit_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mediationId = getIntent().getStringExtra("mediation_id");
        showTitle(mediationId, true);
        adapter = new ItemAdapter(0);
        adapter.host = this;
        // Starts empty, so an unknown mediation id shows no rows rather than a null list.
        adapter.items = new ArrayList<SortableItem>();
        for (GroupConfig group : TestDataStore.groupList) {
            // There is no break, so if several groups share the name, the last one's slots are
            // shown.
            if (group.name.equals(mediationId)) adapter.items = group.slots;
        }
        ((ListView) findViewById(R.id.slot_list)).setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results and missing data are ignored.
        if (requestCode != 22 || resultCode != RESULT_OK || data == null) return;
        SortableItem tested = (SortableItem) data.getSerializableExtra("water_fall_config");
        for (Object item : adapter.items) {
            // The returned slot is linked to its row by mediaId, and only testStatus is copied
            // across.
            if (((SortableItem) item).mediaId.equals(tested.mediaId)) ((SortableItem) item).testStatus = tested.testStatus;
        }
        adapter.notifyDataSetChanged();
    }
}
