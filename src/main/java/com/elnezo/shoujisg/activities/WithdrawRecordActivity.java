/*
 * Lists the logged-in user's withdrawal records. The username comes from AdConfig.currentUsername.
 * Without one, a toast and the empty view are shown and nothing is fetched. Otherwise
 * FetchWithdrawTask runs on a new thread and delivers to a WithdrawRecordHolder that wraps this
 * activity. records and recordAdapter are public for that later step.
 */
package com.elnezo.shoujisg.activities;

import app.core.FetchWithdrawTask;
import app.core.WithdrawRecordHolder;
import app.core.FinishOnClickListener;

import app.adapter.WithdrawRecordAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.utils.AdConfig;

import java.util.ArrayList;

public class WithdrawRecordActivity extends AppCompatActivity {
    public ImageView btnBack;

    public LinearLayout emptyView;
    public RecyclerView recordList;
    /**
     * Final reference, so the same list object is kept for the whole activity. Nothing in this
     * class adds to it.
     */
    public final ArrayList records = new ArrayList();
    public WithdrawRecordAdapter recordAdapter;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        btnBack = findViewById(R.id.btn_back);
        emptyView = findViewById(R.id.ll_empty);
        recordList = findViewById(R.id.rv_records);

        btnBack.setOnClickListener(new FinishOnClickListener(this, 4));
        recordList.setLayoutManager(new LinearLayoutManager(this));

        String username = AdConfig.currentUsername;
        // Unlike the income screen, this stays open on a missing login and shows the empty state.
        if (username == null || username.isEmpty()) {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
            showEmptyState();
            return;
        }
        // 后台线程加载提现记录
        WithdrawRecordHolder recordHolder = new WithdrawRecordHolder(this);
        new Thread(new FetchWithdrawTask(username, recordHolder)).start();
    }
    /**
     * Used for the not-logged-in case. It hides the list and shows the empty view.
     */
    public final void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        recordList.setVisibility(View.GONE);
    }
}
