/*
 * Adds a frame layout for the ad logo to the shared views.
 */
package com.bytedance.mtesttools.callback;

import android.widget.FrameLayout;

public final class FrameViewHolder extends AdViewHolder {

    public FrameLayout logoLayout;
}
