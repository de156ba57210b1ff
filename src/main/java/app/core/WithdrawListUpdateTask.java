/*
 * Applies a fetched batch of withdrawal records to the record screen's list. Mode 0 runs on the UI
 * thread. A non-empty batch replaces the activity's list and either creates the adapter on first
 * use or notifies the existing one; an empty batch shows the empty state. Any other mode
 * re-dispatches itself as mode 0 through runOnUiThread.
 */
package app.core;

import android.view.View;

import app.adapter.WithdrawRecordAdapter;
import app.model.WithdrawRecord;

import com.elnezo.shoujisg.activities.WithdrawRecordActivity;

import java.util.ArrayList;

public final class WithdrawListUpdateTask implements Runnable {
    public final ArrayList<WithdrawRecord> records;

    public final WithdrawRecordHolder holder;

    public final int mode;

    public WithdrawListUpdateTask(WithdrawRecordHolder holder, ArrayList<WithdrawRecord> records, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.records = records;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                WithdrawRecordActivity activity = holder.activity;
                if (!records.isEmpty()) {
                    // Clear-then-addAll keeps the same list instance the adapter holds, so
                    // notifyDataSetChanged sees the new contents.
                    activity.records.clear();
                    activity.records.addAll(records);
                    if (activity.recordAdapter == null) {
                        WithdrawRecordAdapter adapter = new WithdrawRecordAdapter();
                        // The adapter is given the activity's own list, not the fetched batch, so
                        // later batches reach it through that shared list.
                        adapter.records = activity.records;
                        activity.recordAdapter = adapter;
                        activity.recordList.setAdapter(activity.recordAdapter);
                    } else {
                        activity.recordAdapter.notifyDataSetChanged();
                    }

                    activity.emptyView.setVisibility(View.GONE);
                    activity.recordList.setVisibility(View.VISIBLE);
                } else {
                    // The earlier contents of activity.records are not cleared on this path.
                    activity.showEmptyState();
                }
                break;
            default:
                WithdrawListUpdateTask task = new WithdrawListUpdateTask(holder, records, 0);
                holder.activity.runOnUiThread(task);
        }

    }
}
