/*
 * Adds one main image view for vertical video ads.
 */
package com.bytedance.mtesttools.callback;

import android.widget.ImageView;

public final class VerticalPicViewHolder extends AdViewHolder {

    public ImageView mainImageView;
}
