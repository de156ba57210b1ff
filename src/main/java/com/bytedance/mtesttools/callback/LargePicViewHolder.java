/*
 * Adds one main image view for large-picture ads.
 */
package com.bytedance.mtesttools.callback;

import android.widget.ImageView;

public final class LargePicViewHolder extends AdViewHolder {

    public ImageView mainImageView;
}
