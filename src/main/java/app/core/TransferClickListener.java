/*
 * Handles the transfer screen's buttons. Mode 0 closes the screen, and mode 1 checks the form and
 * starts the transfer on a new thread. The checks run in a fixed order and only the first one that
 * fails is shown as a toast. The request reports back through a TransferCallback bound to the same
 * screen.
 */
package app.core;

import ad.report.BalanceRequest;

import android.view.View;
import android.widget.Toast;

import com.elnezo.shoujisg.activities.TransferBalanceActivity;

public final class TransferClickListener implements View.OnClickListener {
    public final TransferBalanceActivity activity;
    public final int mode;

    public TransferClickListener(TransferBalanceActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    // 0: back, 1: submit the transfer
    @Override
    public void onClick(View v) {
        TransferBalanceActivity activity = this.activity;
        if (mode == 0) {
            activity.finish();
            return;
        }
        String friendPhone = activity.friendPhoneInput.getText().toString().trim();
        String amountStr = activity.amountInput.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            // Empty or unparseable input becomes 0, which the amount check below rejects.
            amount = 0;
        }
        String error = null;
        if (activity.username == null || activity.username.isEmpty()) {
            error = "用户未登录";
        } else if (!friendPhone.matches("^1[3-9]\\d{9}$")) {
            error = "请输入正确的好友手机号";
        } else if (friendPhone.equals(activity.username)) {
            error = "不能转赠给自己";
        } else if (!(amount > 0)) {
            error = "请输入正确的转赠金额";
        } else if (amount > activity.balance) {
            // Compared against the balance cached on the activity, not a fresh server value.
            error = "余额不足";
        }
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new BalanceRequest(activity.username, friendPhone, amount, new TransferCallback(activity))).start();
    }
}
