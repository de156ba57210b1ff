/*
 * Dialog that carries the chosen mode and an untyped callback between its radio listener and its
 * button listeners.
 */
package com.bytedance.mtesttools.dialog;

import android.app.Dialog;
import android.content.Context;

public final class SelectDialog extends Dialog {
    public int mode;

    public Object callback;

    public SelectDialog(Context context) {
        super(context);
    }
}
