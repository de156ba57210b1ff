/*
 * Click handler for a SelectDialog that applies a render type. Type 0 only dismisses the dialog.
 * Any other type dismisses it, copies the dialog's mode into the linked activity's renderType and
 * picks the matching label. The mode is the value RadioCheckedListener stored while the user was
 * choosing.
 */
package com.bytedance.mtesttools.dialog;

import android.view.View;

import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.mtesttools.act.SelectCallback;

public final class ConfirmClickListener implements View.OnClickListener {
    // 0: cancel, otherwise: apply the chosen render type
    public final int type;
    public final SelectDialog dialog;

    public ConfirmClickListener(SelectDialog selectDialog, int type) {
        this.type = type;
        this.dialog = selectDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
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
                // Without a callback the dialog still closes, but nothing is applied.
                if (callback != null) {
                    int mode = dialog.mode;
                    AdSlotDetailActivity adSlotDetailActivity = callback.activity;
                    adSlotDetailActivity.renderType = mode;
                    // Mode 2 gets the self-render label. Mode 3, and mode 0 when no radio button
                    // was picked, fall through to the template label in the else branch.
                    if (mode != 1) {
                        if (mode == 2) {
                            adSlotDetailActivity.renderTypeText.setText("自渲染");
                            return;
                        } else {
                            adSlotDetailActivity.renderTypeText.setText("模板（含广点通2.0）");
                            return;
                        }
                    }
                    // The label for mode 1 depends on the slot: rit type 7 gets a different
                    // template label from every other type.
                    if (adSlotDetailActivity.slotInfo.ritType == 7) {
                        adSlotDetailActivity.renderTypeText.setText("模版（模版2.0）");
                        return;
                    } else {
                        adSlotDetailActivity.renderTypeText.setText("模板（含广点通1.0）");
                        return;
                    }
                }
                return;
            }
        }
    }
}
