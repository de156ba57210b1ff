package app.core;

import android.os.CountDownTimer;

import com.elnezo.shoujisg.activities.RegisterActivity;

/** Counts the 60 s until another SMS code may be asked for, on the get-code button. */
public final class SmsCountdownTimer extends CountDownTimer {
    public final RegisterActivity activity;

    public SmsCountdownTimer(RegisterActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.getCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");
    }

    @Override
    public final void onFinish() {
        activity.getCodeButton.setText("获取验证码");
        activity.getCodeButton.setEnabled(true);
    }
}
