/*
 * Holds the frame layout that a rendered ad view is placed into.
 */
package com.bytedance.mtesttools.callback;

import android.widget.FrameLayout;

public final class AdContainerHolder {
    public FrameLayout container;
}
