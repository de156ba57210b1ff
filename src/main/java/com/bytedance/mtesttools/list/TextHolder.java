/*
 * Holds one TextView reference and does no work itself.
 */
package com.bytedance.mtesttools.list;

import android.widget.TextView;

public final class TextHolder {
    public TextView text;
}
