/*
 * Records the checked radio button as an integer mode on a SelectDialog, and the dialog's click
 * listeners read that mode when the user confirms. Type 0 maps the orientation buttons, and any
 * other type maps the render-type buttons.
 */
package com.bytedance.mtesttools.dialog;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.bytedance.tools.R;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    // 0: orientation choice, otherwise: render type choice
    public final int type;
    /**
     * Stored as a plain Dialog and cast on every change, so it must be a SelectDialog or the cast
     * throws ClassCastException.
     */
    public final Dialog dialog;

    public RadioCheckedListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.type) {
            case 0: {
                if (checkedId == R.id.radio_vertical) {
                    ((SelectDialog) dialog).mode = 1;
                    return;
                } else {
                    // An unknown id leaves the previous mode in place.
                    if (checkedId == R.id.radio_horizontal) {
                        ((SelectDialog) dialog).mode = 2;
                        return;
                    }
                    return;
                }
            }
            default: {
                // Render ids map to 2 for native, 1 for express1 and 3 for express2, which are the
                // codes ConfirmClickListener turns into labels.
                if (checkedId == R.id.radio_native) {
                    ((SelectDialog) dialog).mode = 2;
                    return;
                } else if (checkedId == R.id.radio_express1) {
                    ((SelectDialog) dialog).mode = 1;
                    return;
                } else {
                    if (checkedId == R.id.radio_express2) {
                        ((SelectDialog) dialog).mode = 3;
                        return;
                    }
                    return;
                }
            }
        }
    }
}
