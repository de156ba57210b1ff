/*
 * Runs the account tab: it shows the user's name, invite code, wallet balance and today's
 * forecast, and sends each row tap to another screen, a withdrawal or a logout. The "UserPrefs"
 * SharedPreferences file is the shared state. loadUserData first fills the views from the cached
 * values there, then a BalanceQueryTask on a new thread fetches fresh values and writes balance,
 * today_forecast and promotion_id back. withdraw reads that cached balance, zeroes it locally,
 * submits the old amount and reloads from the server on either outcome. logout wipes the stored
 * login data and restarts at the login screen.
 */
package com.elnezo.shoujisg.fragments;

import ad.report.BalanceQueryTask;
import ad.report.BalanceRequest;
import ad.report.UserInfoCallback;
import ad.report.SimpleCallback;
import ad.report.UserDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.activities.BindAlipayActivity;
import com.elnezo.shoujisg.activities.ContactServiceActivity;
import com.elnezo.shoujisg.activities.IncomeRecordActivity;
import com.elnezo.shoujisg.activities.LoginActivity;
import com.elnezo.shoujisg.activities.MyTeamActivity;
import com.elnezo.shoujisg.activities.PrivacyAgreementActivity;
import com.elnezo.shoujisg.activities.TransferBalanceActivity;
import com.elnezo.shoujisg.activities.UserAgreementActivity;
import com.elnezo.shoujisg.activities.WithdrawRecordActivity;
import com.elnezo.shoujisg.utils.AdConfig;
import com.elnezo.shoujisg.utils.SecurePrefs;

import java.util.Locale;

public class MineFragment extends Fragment {
    private static final String TAG = "MineFragment";
    /**
     * A separate prefs file for income records; in this class only logout touches it, and it
     * clears the whole file.
     */
    private static final String PREFS_NAME = "IncomePrefs";
    private static final String KEY_RECORDS = "records";
    private static final String KEY_LAST_ID = "last_id";

    /**
     * These view fields stay null until onViewCreated calls initViews, and findViewById also
     * returns null for an id the layout lacks, which is why later code null-checks the text views.
     */
    private TextView userNickname;
    private TextView tvInviteCode;
    private TextView walletBalance;
    private TextView tvTodayForecast;
    private Button btnWithdraw;
    private Button btnLogout;
    private LinearLayout llContactUs;

    private LinearLayout llTransferBalance;  // 转换余额
    private LinearLayout llIncomeRecord; // 收益记录
    private LinearLayout llMyTeam; 
    private LinearLayout llBindAlipay;
    private LinearLayout llPrivacyAgreement;
    private LinearLayout llUserAgreement;
    private LinearLayout llWithdrawRecord;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Order matters: setupListeners uses the views without null checks, so initViews must run
        // first, and loadUserData writes into those same views.
        initViews(view);
        
        setupListeners();
        
        loadUserData();
    }

    /**
     * Binds each widget by id from the inflated layout; any id missing from the layout leaves its
     * field null.
     */
    private void initViews(View view) {
        userNickname = view.findViewById(R.id.user_nickname);
        tvInviteCode = view.findViewById(R.id.tv_invite_code);
        walletBalance = view.findViewById(R.id.wallet_balance);
        tvTodayForecast = view.findViewById(R.id.tv_today_forecast);  // 获取今日预估文本视图
        btnWithdraw = view.findViewById(R.id.btn_withdraw);
        btnLogout = view.findViewById(R.id.btn_logout);
        llContactUs = view.findViewById(R.id.ll_contact_us);
        llBindAlipay = view.findViewById(R.id.ll_bind_alipay);
        llTransferBalance = view.findViewById(R.id.ll_transfer_balance);
        llIncomeRecord = view.findViewById(R.id.ll_income_record);
        llMyTeam = view.findViewById(R.id.ll_my_team);
        llPrivacyAgreement = view.findViewById(R.id.ll_privacy_agreement);
        llUserAgreement = view.findViewById(R.id.ll_user_agreement);
        llWithdrawRecord = view.findViewById(R.id.ll_withdraw_record);
        
        Log.d(TAG, "=== 视图绑定完成 ===");
        Log.d(TAG, "tvTodayForecast: " + (tvTodayForecast != null ? "已绑定" : "未绑定"));
    }

    /**
     * Each clickable row gets its own listener, built with this fragment and a distinct index from
     * 0 to 9; a view that initViews left null makes this throw.
     */
    private void setupListeners() {
        llContactUs.setOnClickListener(new MineClickListener(this, 0));
        llTransferBalance.setOnClickListener(new MineClickListener(this, 1));
        llIncomeRecord.setOnClickListener(new MineClickListener(this, 2));
        llMyTeam.setOnClickListener(new MineClickListener(this, 3));
        llBindAlipay.setOnClickListener(new MineClickListener(this, 4));
        btnWithdraw.setOnClickListener(new MineClickListener(this, 5));
        btnLogout.setOnClickListener(new MineClickListener(this, 6));
        llPrivacyAgreement.setOnClickListener(new MineClickListener(this, 7));
        llUserAgreement.setOnClickListener(new MineClickListener(this, 8));
        llWithdrawRecord.setOnClickListener(new MineClickListener(this, 9));
    }

    // 联系客服跳转到 ContactServiceActivity
    static void openContactService(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), ContactServiceActivity.class));
    }

    // 转换余额跳转到 TransferBalanceActivity
    static void openTransferBalance(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), TransferBalanceActivity.class));
    }

    // 收益记录跳转到 IncomeRecordActivity
    static void openIncomeRecord(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), IncomeRecordActivity.class));
    }

    // 我的团队跳转到 MyTeamActivity
    static void openMyTeam(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), MyTeamActivity.class));
    }

    // 绑定支付宝账号跳转到 BindAlipayActivity
    static void openBindAlipay(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), BindAlipayActivity.class));
    }

    /**
     * These static helpers take the fragment and the clicked view so code outside the fragment can
     * reach its private withdraw and confirmLogout; the view argument is not used.
     */
    static void withdraw(MineFragment fragment, View v) {
        fragment.withdraw();
    }

    static void confirmLogout(MineFragment fragment, View v) {
        fragment.confirmLogout();
    }

    static void openPrivacyAgreement(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), PrivacyAgreementActivity.class));
    }

    static void openUserAgreement(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), UserAgreementActivity.class));
    }

    static void openWithdrawRecord(MineFragment fragment, View v) {
        fragment.startActivity(new Intent(fragment.getContext(), WithdrawRecordActivity.class));
    }

    /**
     * A two-phase load: cached prefs values are shown at once, then a server query replaces them
     * when it returns.
     */
    private void loadUserData() {
        // getContext is null once the fragment is detached, and then there are no prefs to read.
        if (getContext() == null) {
            Log.w(TAG, "loadUserData: Context is null");
            return;
        }

        SharedPreferences prefs = getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        String username = prefs.getString("username", "");
        String promotionId = prefs.getString("promotion_id", "");  // 从本地获取邀请码
        
        Log.d(TAG, "=== 开始加载用户数据 ===");
        Log.d(TAG, "用户名: " + username);
        Log.d(TAG, "邀请码: " + promotionId);
        
        // No stored username means no logged-in user, so the views keep their layout defaults and
        // no server request is made.
        if (username.isEmpty()) {
            Log.w(TAG, "用户名为空，跳过加载");
            return;
        }

        if (userNickname != null) {
            userNickname.setText(username);
            Log.d(TAG, "设置用户名: " + username);
        }
        if (tvInviteCode != null) {
            tvInviteCode.setText("邀请码：" + promotionId);
            Log.d(TAG, "设置邀请码: " + promotionId);
        }
        
        // Only the forecast is shown from the cache; the wallet balance view stays unset until the
        // server replies.
        String localBalance = prefs.getString("today_forecast", "0.00");
        if (tvTodayForecast != null) {
            try {
                double balance = Double.parseDouble(localBalance);
                // The stored forecast is a decimal amount shown as a whole coin count: "0.25"
                // becomes 0.25 × 100000 = 25000, and the int cast drops any fraction.
                int coinBalance = (int)(balance * 100000);
                tvTodayForecast.setText(String.valueOf(coinBalance));
                Log.d(TAG, "设置今日预估(本地-金币): " + coinBalance);
            } catch (NumberFormatException e) {
                tvTodayForecast.setText("0");
                Log.w(TAG, "解析今日预估失败，使用默认值0");
            }
        }

        Log.d(TAG, "开始请求服务器获取用户信息...");
        // The query runs on a new thread; UserInfoCallback reports back with either the parsed
        // fields or an error message.
        new Thread(new BalanceQueryTask(
            username,
            new UserInfoCallback() {
                @Override
                public void onSuccess(String username, double balance, double todayForecast, String promotionId) {
                    // The fragment may have been detached while the request was in flight, and
                    // then all view and prefs work is skipped.
                    if (getContext() == null) {
                        Log.w(TAG, "onSuccess: Context is null");
                        return;
                    }
                    
                    Log.d(TAG, "=== 服务器返回数据 ===");
                    Log.d(TAG, "用户名: " + username);
                    Log.d(TAG, "余额: " + balance);
                    Log.d(TAG, "今日预估: " + todayForecast);
                    Log.d(TAG, "邀请码: " + promotionId);
                    
                    if (walletBalance != null) {
                        // The balance is shown with two decimals in the device locale, so 12.5
                        // appears as 12.50, or 12,50 where a comma is the decimal mark.
                        walletBalance.setText(String.format(Locale.getDefault(), "%.2f", balance));
                        Log.d(TAG, "更新余额UI: " + String.format(Locale.getDefault(), "%.2f", balance));
                    }
                    if (tvTodayForecast != null) {
                        int coinBalance = (int)(todayForecast * 100000);
                        tvTodayForecast.setText(String.valueOf(coinBalance));
                        Log.d(TAG, "更新今日预估UI(金币): " + coinBalance);
                    }
                    // Caches the server values so the next load and the next withdraw read them;
                    // prefs is the instance captured before the request, and apply writes to disk
                    // in the background.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("balance", String.valueOf(balance));
                    editor.putString("today_forecast", String.valueOf(todayForecast));
                    editor.putString("promotion_id", promotionId);  // 保存邀请码
                    editor.apply();
                    Log.d(TAG, "数据已保存到 SharedPreferences");
                    Log.d(TAG, "=== 加载用户数据完成 ===");
                }
                
                @Override
                public void onError(String message) {
                    if (getContext() == null) {
                        Log.w(TAG, "onError: Context is null");
                        return;
                    }
                    Log.e(TAG, "获取用户信息失败: " + message);
                    Toast.makeText(getContext(), "获取用户信息失败: " + message, Toast.LENGTH_SHORT).show();
                }
            }
        )).start();
    }

    /**
     * Withdraws the whole cached balance, not an amount the user picks.
     */
    private void withdraw() {
        if (getContext() == null) {
            return;
        }
        
        SharedPreferences prefs = getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        String username = prefs.getString("username", "");
        String balanceStr = prefs.getString("balance", "0.00");
        double currentBalance = Double.parseDouble(balanceStr);
        
        Log.d(TAG, "提现 - 用户名: '" + username + "', 余额: " + currentBalance);
        
        if (username.isEmpty()) {
            Toast.makeText(getContext(), "用户未登录，无法提现", Toast.LENGTH_SHORT).show();
            return;
        }

        // A zero or negative balance stops here, so no request is sent for an empty wallet.
        if (currentBalance <= 0) {
            Toast.makeText(getContext(), "余额不足，无法提现", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The balance is zeroed in the view and in prefs before the request goes out, so a second
        // tap reads 0.00 and the check above refuses it.
        if (walletBalance != null) {
            walletBalance.setText("0.00");
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("balance", "0.00");
        editor.apply();
        
        UserDatabase userDatabase = new UserDatabase(getContext());
        // currentBalance still holds the amount from before zeroing, so the request carries the
        // full sum even though prefs now read 0.00.
        Runnable balanceRequest = new BalanceRequest(
                userDatabase,
                username,
                currentBalance,
                new SimpleCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // Both outcomes reload from the server, which replaces the locally zeroed
                        // balance with whatever the server now holds; the toast text comes from
                        // the request.
                        if (getContext() == null) return;
                        loadUserData();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String message) {
                        if (getContext() == null) return;
                        loadUserData();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        new Thread(balanceRequest).start();
    }

    /**
     * Logout runs only after the user confirms; the cancel button has no listener, so it just
     * closes the dialog.
     */
    private void confirmLogout() {
        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确认退出")
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    logout();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Clears each piece of stored login state before leaving for the login screen.
     */
    private void logout() {
        if (getContext() == null) {
            return;
        }
        
        // 清除 SharedPreferences
        getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().clear().apply();

        // Income records in the separate prefs file are cleared too, so the next user starts with
        // none.
        getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();

        // The saved password is kept in encrypted prefs; a failure to open them is logged and
        // logout carries on.
        try {
            SecurePrefs.getSecurePrefs(getContext()).edit().remove("encrypted_password").apply();
        } catch (Exception e) {
            Log.w("SecurePrefs", "清除密码失败: " + e.getMessage());
        }

        // Resets the username held in a static field, which outlives this fragment.
        AdConfig.currentUsername = "";
        
        getContext().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().clear().apply();
        Log.d(TAG, "已清除用户缓存数据");
        
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes each existing activity from the task, so Back
        // cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        
        Toast.makeText(getContext(), "已退出登录", Toast.LENGTH_SHORT).show();
        
        // The host activity is finished as well; getActivity is null if the fragment is already
        // detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lets the host run the same cached-then-server load again without recreating the view.
     */
    public void refreshData() {
        loadUserData();
    }
}
