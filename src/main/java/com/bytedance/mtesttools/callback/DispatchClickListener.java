/*
 * One click listener that serves two uses, chosen by mode: mode 0 opens the target's dislike
 * dialog, and any other mode finishes the target activity.
 */
package com.bytedance.mtesttools.callback;

import android.view.View;

import com.bytedance.mtesttools.base.BaseActivity;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;

public final class DispatchClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public DispatchClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // target has to match mode, a MediationAdDislike for 0 and a BaseActivity for anything
        // else, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                ((MediationAdDislike) target).showDislikeDialog();
                return;
            default:
                ((BaseActivity) target).finish();
        }
    }
}
