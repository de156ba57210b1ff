/*
 * Entry screen of the test tool. TestDataStore.load runs before either list is built, because both
 * lists read from the store. The network list uses an ItemAdapter of kind 1, and the group list
 * shows one label per groupList entry, built from the group's name and ritType.
 */
package com.bytedance.mtesttools.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.mtesttools.base.BaseActivity;
import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.list.ItemAdapter;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.tools.R;

import java.util.ArrayList;

/**
 * The tool's first screen: the networks with their adapter, SDK and manifest status, and the
 * mediation groups, each opening its waterfall.
 */
public class AdnMainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ttt_activity_adn_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getString(R.string.ttt_adn_main_title), true);
        TestDataStore.load();
        ItemAdapter adapter = new ItemAdapter(1);
        adapter.host = this;
        adapter.items = TestDataStore.getAdnList();
        ((ListView) findViewById(R.id.adn_list)).setAdapter(adapter);

        ArrayList<String> groups = new ArrayList<>();
        for (GroupConfig group : TestDataStore.groupList) {
            groups.add(getString(R.string.ttt_group_label, group.name, group.ritType));
        }
        ListView ritList = findViewById(R.id.rit_list);
        ritList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, groups));
        // position indexes groupList directly; this holds because the labels were added one per
        // group in groupList order. The chosen group's name is sent as mediation_id.
        ritList.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, AdRitDetailActivity.class)
                .putExtra("mediation_id", TestDataStore.groupList.get(position).name)));
    }
}
