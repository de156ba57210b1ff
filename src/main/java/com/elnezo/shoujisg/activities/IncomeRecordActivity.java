/*
 * Lists the logged-in user's income records. The user comes from AdConfig.currentUsername, and the
 * screen closes at once if there is none. Otherwise the empty view is shown and IncomeFetchTask
 * runs on a new thread. Its result goes to an ActivityCallback built with this activity and code
 * 5, which owns the later view changes.
 */
package com.elnezo.shoujisg.activities;

import app.callback.ActivityCallback;

import app.core.FinishOnClickListener;
import app.core.IncomeFetchTask;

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

public class IncomeRecordActivity extends AppCompatActivity {

    /**
     * Raw list with no element type. It starts empty, and nothing in this class adds to it.
     */
    public ArrayList records = new ArrayList<>();
    public RecyclerView recordList;
    public LinearLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_income_record);
        ImageView btnBack = findViewById(R.id.btn_back);
        recordList = findViewById(R.id.rv_income_records);
        emptyView = findViewById(R.id.ll_empty);

        btnBack.setOnClickListener(new FinishOnClickListener(this, 0));

        recordList.setLayoutManager(new LinearLayoutManager(this));

        // 直接使用 AdConfig.currentUsername
        String username = AdConfig.currentUsername;

        // A null or empty username counts as not logged in. A toast is shown and the activity
        // finishes without starting a request.
        if (username != null && !username.isEmpty()) {
            // 先显示空视图
            recordList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            // 开启后台线程加载收益记录，结果交给回调处理
            ActivityCallback resultCallback = new ActivityCallback(this, 5);
            new Thread(new IncomeFetchTask(username, resultCallback)).start();
        } else {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
