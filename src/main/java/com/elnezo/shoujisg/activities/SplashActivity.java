/*
 * Startup screen that checks for an app update. It reads the installed versionName, builds a
 * "checkUpdate" URL from AdConfig with the version and app name, and runs DispatchRunnable with
 * code 12 on a new thread. The runnable gets the UpdateDialogHolder and a SplashTask callback.
 * showInitError is a blocking dialog whose only button is handled by ExitDialogClickListener.
 */
package com.elnezo.shoujisg.activities;

import com.elnezo.shoujisg.utils.AdConfig;
import update.UpdateDialogHolder;

import app.core.DispatchRunnable;
import app.core.SplashTask;
import app.core.ExitDialogClickListener;

import ad.report.UserDatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.R;

public class SplashActivity extends AppCompatActivity {
    public UserDatabase requestHelper;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestHelper = new UserDatabase(this);
        // 创建 UpdateManager 传入上下文
        UpdateDialogHolder updateManager = new UpdateDialogHolder(this);
        SplashTask updateCallback = new SplashTask(this, 0);
        // The holder was built with this activity, so this context is the splash activity itself.
        Context context = updateManager.context;
        // 读取当前版本号，失败时使用默认值
        String currentVersion = "1.0";
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                currentVersion = versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {}
        String appName = context.getString(R.string.app_name);
        // The extra parameters are joined with '&', so they follow whatever query string
        // AdConfig.apiUrl("checkUpdate") returns.
        String url = AdConfig.apiUrl("checkUpdate") + "&version=" + currentVersion
                + "&app_name=" + appName;
        Log.d("UpdateManager", "========== 开始检查更新 ==========");
        Log.d("UpdateManager", "当前版本: " + currentVersion);
        Log.d("UpdateManager", "app_name: " + appName);
        Log.d("UpdateManager", "请求URL: " + url);
        // 异步检查更新
        new Thread(new DispatchRunnable(12, updateManager, url, updateCallback)).start();
    }
    /**
     * The guard skips the dialog on a finishing or destroyed activity, which cannot host a new
     * window. setCancelable(false) leaves the exit button as the only way to close the dialog.
     */
    public final void showInitError() {
        if (!isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle("初始化失败")
                    .setMessage("无法获取设备标识，请确保设备支持并重试。\n\n建议：重启应用或检查手机系统权限。")
                    .setPositiveButton("退出应用", new ExitDialogClickListener(this, 0))
                    .setCancelable(false)
                    .show();
        }
    }
}
