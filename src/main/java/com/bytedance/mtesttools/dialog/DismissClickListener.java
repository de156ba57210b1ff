/*
 * Click handler for a SelectDialog that applies an orientation. Type 0 only dismisses the dialog.
 * Any other type dismisses it, stores the dialog's mode in the activity's orientation field and
 * updates that field's label.
 */
package com.bytedance.mtesttools.dialog;

import android.view.View;

import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.mtesttools.act.SelectCallback;

public final class DismissClickListener implements View.OnClickListener {
    // 0: cancel, otherwise: apply the chosen orientation
    public final int type;
    public final SelectDialog dialog;

    public DismissClickListener(SelectDialog selectDialog, int type) {
        this.type = type;
        this.dialog = selectDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            // Cancelling ignores the selected mode, so any choice made in the dialog is dropped.
            case 0: {
                dialog.dismiss();
                SelectCallback callback = (SelectCallback) dialog.callback;
                if (callback != null) {
                    callback.getClass();
                    return;
                }
                return;
            }
            default: {
                dialog.dismiss();
                SelectCallback callback = (SelectCallback) dialog.callback;
                // With a null callback the dialog closes and nothing is applied.
                if (callback != null) {
                    int mode = dialog.mode;
                    AdSlotDetailActivity adSlotDetailActivity = callback.activity;
                    adSlotDetailActivity.orientation = mode;
                    // Only mode 1 gets the vertical label. Mode 2, and mode 0 when no radio button
                    // was checked, show the horizontal label, while orientation keeps the raw
                    // value.
                    if (mode == 1) {
                        adSlotDetailActivity.orientationText.setText("竖版");
                        return;
                    } else {
                        adSlotDetailActivity.orientationText.setText("横版");
                        return;
                    }
                }
                return;
            }
        }
    }
}
