/*
 * Holds one target object and an integer kind, and when run casts the target to the type that kind
 * implies and makes a single call on it or with it. A single class can thus stand for many
 * different deferred actions. The kind and the target's type must match, or run throws a
 * ClassCastException. A few branches carry their own logic: finishing the register screen,
 * choosing between auto-login and the login page at splash, and reporting fixed error messages to
 * callbacks.
 */
package app.dispatch;

import app.core.RegisterCallback;
import app.core.SplashHolder;
import app.core.TransferCallback;
import app.util.ErrorMessageFormatter;

import ad.report.SimpleCallback;
import ad.report.UserInfoCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.helper.widget.Carousel;

import com.byazt.lsx.a;
import com.byazt.lsx.j;
import com.czhj.sdk.common.track.AdTracker;
import com.czhj.sdk.common.utils.ImageManager;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.elnezo.shoujisg.MyApplication;
import com.elnezo.shoujisg.activities.LoginActivity;
import com.elnezo.shoujisg.activities.RegisterActivity;
import com.elnezo.shoujisg.activities.SplashActivity;
import com.elnezo.shoujisg.fragments.ShortDramaFragment;
import com.elnezo.shoujisg.utils.AdConfig;
import com.elnezo.shoujisg.utils.ValidationCallback;
import com.elnezo.shoujisg.utils.SecurePrefs;
import com.sigmob.windad.Splash.WindSplashAD;
import com.windmill.sdk.widget.BannerView_7002001;

public final class TaskRunner implements Runnable {
    /**
     * Picks the branch in run. It is final, so a given runner always performs the same action each
     * time it runs.
     */
    public final int kind;
    /**
     * Receiver or argument for the chosen branch. It is cast without a check, so a mismatch shows
     * up only when run executes.
     */
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object arg = this.target;
        // Every case returns right after its work, so exactly one action runs per call.
        switch (this.kind) {
            case 0:
                a.a((j) arg);
                return;
            case 1:
                MyApplication.runStartupTask((MyApplication) arg);
                return;
            case 2:
                RegisterCallback callback = (RegisterCallback) arg;
                RegisterActivity activity = callback.activity;
                // Restores the button's enabled state and label before the success toast and
                // finish.
                activity.registerButton.setEnabled(true);
                activity.registerButton.setText("注册");
                Toast.makeText(activity, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            case 3:
                SplashHolder splashHolder = (SplashHolder) arg;
                Log.d("SplashActivity", "风控检测通过，检查自动登录");
                SplashActivity splashActivity = splashHolder.activity;
                SharedPreferences prefs = splashActivity.requestHelper.prefs;
                // Starts empty, so a failed secure read leaves it empty and the code below falls
                // through to the login page.
                String password = "";
                String username = prefs.getString("username", "");
                Context context = splashActivity.requestHelper.context;
                try {
                    password = SecurePrefs.getSecurePrefs(context).getString("encrypted_password", "");
                } catch (Exception e) {
                    // A read failure is only logged and not rethrown, so splash still proceeds.
                    androidx.constraintlayout.core.a.x(e, new StringBuilder("读取密码失败: "), "SecurePrefs");
                }
                // Both values must be non-empty to auto-login. For example, a saved username with
                // an unreadable password still goes to the login page.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    ErrorMessageFormatter.logConcat("检测到已保存的账号，自动登录：", username, "SplashActivity");
                    // The username is stored both in the AdConfig static field and in the
                    // "UserPrefs" preferences before login is requested.
                    AdConfig.currentUsername = username;
                    splashActivity.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().putString("username", username).apply();
                    // A fresh SplashHolder receives the login result, so this splash activity
                    // stays open until that callback acts.
                    splashActivity.requestHelper.login(username, password, new SplashHolder(splashActivity));
                    return;
                }
                Log.d("SplashActivity", "没有保存的账号或密码，跳转到登录页");
                Log.d("SplashActivity", "跳转到登录页");
                Intent intent = new Intent(splashActivity, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the existing task, so the login page
                // becomes its root and Back cannot return to splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                splashActivity.startActivity(intent);
                // Finishes splash even though CLEAR_TASK already clears the task, so the activity
                // is closed either way.
                splashActivity.finish();
                return;
            case 4:
                Activity transferActivity = ((TransferCallback) arg).activity;
                Toast.makeText(transferActivity, "转赠成功，但获取最新余额失败", Toast.LENGTH_SHORT).show();
                transferActivity.finish();
                return;
            case 5:
                SimpleCallback withdrawCallback = (SimpleCallback) arg;
                // A null callback is skipped silently. Cases 5 and 6 only pass a fixed message to
                // onError.
                if (withdrawCallback != null) {
                    withdrawCallback.onError("服务器响应格式错误");
                    return;
                }
                return;
            case 6:
                UserInfoCallback userInfoCallback = (UserInfoCallback) arg;
                if (userInfoCallback != null) {
                    userInfoCallback.onError("用户名不能为空");
                    return;
                }
                return;
            case 7:
                ((ComponentActivity) arg).invalidateMenu();
                return;
            case 8:
                ((ComponentDialog) arg).onBackPressed();
                return;
            case 9:
                ((OnBackPressedDispatcher) arg).onBackPressed();
                return;
            case 10:
                Carousel.a((Carousel) arg);
                return;
            case 11:
                ((AdTracker) arg).deleteDB();
                return;
            case 12:
                ((ImageManager.BitmapLoadedListener) arg).onBitmapLoadFailed();
                return;
            case 13:
                DefaultAnalyticsCollector.j0((DefaultAnalyticsCollector) arg);
                return;
            case 14:
                SsMediaSource.a((SsMediaSource) arg);
                return;
            case 15:
                BottomAppBar.a((View) arg);
                return;
            case 16:
                ((ShortDramaFragment) arg).advanceQuestion();
                return;
            case 17:
                ((Dialog) arg).show();
                return;
            case 18:
                // Here the target is a String that is handed over as configuration input.
                AdConfig.processConfig((String) arg);
                return;
            case 19:
                ((ValidationCallback) arg).onPass();
                return;
            case 20:
                com.sigmob.sdk.base.o.e((com.sigmob.sdk.base.o) arg);
                return;
            case 21:
                WindSplashAD.j((WindSplashAD) arg);
                return;
            case 22:
                com.windmill.gromore.a.b((com.windmill.gromore.a) arg);
                return;
            // Kind 23 and any value not listed above, negatives included, land here, so the target
            // must then be that banner type.
            default:
                BannerView_7002001.b((BannerView_7002001) arg);
                return;
        }
    }
}
