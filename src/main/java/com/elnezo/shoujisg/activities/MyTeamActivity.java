/*
 * Shows the user's team count, team income and subsidy records. loadTeamData reads the username
 * from "UserPrefs", shows a progress bar and starts TeamDataTask on a new thread. Its result goes
 * to an ActivityCallback with code 7. With no username, showEmptyState fills the screen with zero
 * values instead.
 */
package com.elnezo.shoujisg.activities;

import app.callback.ActivityCallback;

import app.core.FinishOnClickListener;
import app.core.TeamDataTask;

import adapter.SubsidyRecordAdapter;

import ad.report.UserDatabase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnezo.shoujisg.R;

public class MyTeamActivity extends AppCompatActivity {


    public UserDatabase requestHelper;
    public TextView teamCountText;
    public TextView teamIncomeText;
    public RecyclerView subsidyRecordList;
    public LinearLayout emptyView;
    public ProgressBar progressBar;

    public String username;
    /**
     * Not assigned in this class. onResume treats a non-null value as a sign that data was loaded
     * before.
     */
    public SubsidyRecordAdapter recordAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        requestHelper = new UserDatabase(this);
        ImageView btnBack = findViewById(R.id.btn_back);
        teamCountText = findViewById(R.id.tv_team_count);
        teamIncomeText = findViewById(R.id.tv_team_income);
        subsidyRecordList = findViewById(R.id.rv_subsidy_records);
        emptyView = findViewById(R.id.ll_empty);
        progressBar = findViewById(R.id.progress_bar);

        btnBack.setOnClickListener(new FinishOnClickListener(this, 1));
        subsidyRecordList.setLayoutManager(new LinearLayoutManager(this));
        loadTeamData();
    }
    /**
     * onCreate already loads once. The null check keeps the first resume from starting a second
     * request.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (recordAdapter != null) {
            loadTeamData();
        }
    }
    /**
     * Re-reads the username on every call, so a logout stored in prefs is seen on the next resume.
     */
    public final void loadTeamData() {
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        username = prefs.getString("username", "");
        // A missing username stops here, before any thread is started.
        if (username.isEmpty()) {
            showEmptyState();
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the progress bar stays visible until the code-7 callback decides what replaces it.
        progressBar.setVisibility(View.VISIBLE);
        subsidyRecordList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // 后台线程请求团队数据
        new Thread(new TeamDataTask(username, new ActivityCallback(this, 7))).start();
    }
    /**
     * Resets both totals to zero text as well as switching the views, so earlier figures do not
     * stay on screen.
     */
    public final void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        subsidyRecordList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        teamCountText.setText("0");
        teamIncomeText.setText("0.00");
    }
}
