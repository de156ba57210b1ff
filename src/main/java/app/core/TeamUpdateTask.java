/*
 * Applies fetched team data to a MyTeamActivity on the UI thread: it sets the count and income
 * texts, then either leaves the empty state in place or shows the record list. The list adapter is
 * created on the first non-empty result and reused afterwards.
 */
package app.core;

import adapter.SubsidyRecordAdapter;

import android.view.View;

import app.callback.ActivityCallback;

import com.elnezo.shoujisg.activities.MyTeamActivity;

import java.util.ArrayList;

public final class TeamUpdateTask implements Runnable {
    public final ActivityCallback owner;
    public final int teamCount;
    public final double totalIncome;
    public final ArrayList records;

    public TeamUpdateTask(ActivityCallback owner, int teamCount, double totalIncome, ArrayList records) {
        this.owner = owner;
        this.teamCount = teamCount;
        this.totalIncome = totalIncome;
        this.records = records;
    }

    @Override
    public final void run() {
        MyTeamActivity activity = (MyTeamActivity)this.owner.activity;
        ArrayList records = this.records;
        // With no records the empty state is shown, but the count and income still update below.
        if (records.isEmpty()) {
            activity.showEmptyState();
        }
        activity.teamCountText.setText(String.valueOf(this.teamCount));
        // Formats income to two decimals in the default locale, for example 1234.5 becomes
        // "1234.50".
        activity.teamIncomeText.setText(String.format("%.2f", Double.valueOf(this.totalIncome)));
        if (records.isEmpty()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.subsidyRecordList.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        SubsidyRecordAdapter existing = activity.recordAdapter;
        if (existing == null) {
            SubsidyRecordAdapter newAdapter = new SubsidyRecordAdapter();
            newAdapter.records = new ArrayList();
            newAdapter.records = records;
            activity.recordAdapter = newAdapter;
            activity.subsidyRecordList.setAdapter(newAdapter);
            return;
        }
        // Later results swap the list in the existing adapter and refresh it rather than building
        // a new adapter.
        existing.records = records;
        existing.notifyDataSetChanged();
    }
}
