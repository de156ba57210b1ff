/*
 * Holds two TextView references and does no work itself.
 */
package com.bytedance.mtesttools.list;

import android.widget.TextView;

public final class TextPairHolder {
    public TextView firstText;
    public TextView secondText;
}
