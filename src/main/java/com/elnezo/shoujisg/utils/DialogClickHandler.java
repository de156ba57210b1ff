/*
 * Handles a dialog button click according to an integer mode fixed at construction. Modes 0 and 1
 * pass the stored string to the owner UpdateDialogHolder's handle, and mode 0 dismisses the dialog
 * first. Any other mode forwards the owner, the stored TrackSelectionView, the dialog and the
 * clicked index to a static builder call.
 */
package com.elnezo.shoujisg.utils;

import update.UpdateDialogHolder;

import android.content.DialogInterface;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object value;

    public DialogClickHandler(int mode, Object owner, Object value) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Owner and value are cast to the types this mode expects, so a mismatched pair throws
        // ClassCastException only when the button is clicked.
        switch (this.mode) {
            case 0:
                UpdateDialogHolder holder = (UpdateDialogHolder) this.owner;
                dialog.dismiss();
                holder.handle((String) this.value);
                break;
            case 1:
                ((UpdateDialogHolder) this.owner).handle((String) this.value);
                break;
            default:
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) this.owner, (TrackSelectionView) this.value, dialog, which);
                break;
        }
    }
}
