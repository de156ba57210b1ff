/*
 * One click handler serves both buttons of the Alipay binding screen, chosen by mode. Mode 0
 * closes the screen. Any other mode validates the name and account fields, reads the logged-in
 * username from "UserPrefs", and starts a background NetworkTask that reports back through an
 * ActivityCallback created with code 4.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import com.elnezo.shoujisg.activities.BindAlipayActivity;

import ad.report.NetworkTask;
import app.callback.ActivityCallback;

public final class BindAlipayClickListener implements View.OnClickListener {

    public final BindAlipayActivity activity;
    /**
     * Only 0 means close; every other value, not just 1, takes the bind path.
     */
    public final int mode;

    public BindAlipayClickListener(BindAlipayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BindAlipayActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // Both inputs are trimmed, so whitespace-only entries count as empty; the name is
                // checked before the account, so only the first missing field is reported.
                String alipayName = activity.nameInput.getText().toString().trim();
                String alipayAccount = activity.alipayInput.getText().toString().trim();
                if (alipayName.isEmpty()) {
                    Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (alipayAccount.isEmpty()) {
                    Toast.makeText(activity, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                } else {
                    // An absent username reads as the empty string, which is treated as not logged
                    // in.
                    String username = activity.getSharedPreferences("UserPrefs", 0)
                            .getString("username", "");
                    if (username.isEmpty()) {
                        Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.getSharedPreferences("UserPrefs", 0);
                        ActivityCallback callback = new ActivityCallback(activity, 4);
                        // The request runs on a new plain thread, off the UI thread, so any UI
                        // change must come back through the callback.
                        Thread thread = new Thread(new NetworkTask(username, alipayAccount, alipayName, callback));
                        thread.start();
                    }
                }
        }

    }
}
