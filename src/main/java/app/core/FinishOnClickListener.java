/*
 * Finishes the host activity when a view is clicked, with one listener class serving five screens.
 * The constructor pairs an activity with an index, and onClick picks the activity type from that
 * index and casts to it before calling finish, so the two arguments must agree.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elnezo.shoujisg.activities.IncomeRecordActivity;
import com.elnezo.shoujisg.activities.MyTeamActivity;
import com.elnezo.shoujisg.activities.PrivacyAgreementActivity;
import com.elnezo.shoujisg.activities.UserAgreementActivity;
import com.elnezo.shoujisg.activities.WithdrawRecordActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final int index;
    public final AppCompatActivity activity;

    public FinishOnClickListener(AppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    // Closes the screen that matches the index
    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ((IncomeRecordActivity) this.activity).finish();
                return;
            case 1:
                ((MyTeamActivity) this.activity).finish();
                return;
            case 2:
                ((PrivacyAgreementActivity) this.activity).finish();
                return;
            case 3:
                ((UserAgreementActivity) this.activity).finish();
                return;
            // Every index other than 0 to 3, negative ones included, lands here; if the activity
            // does not match the index, any of these casts throws ClassCastException at click
            // time.
            default:
                ((WithdrawRecordActivity) this.activity).finish();
                return;
        }
    }
}
