/*
 * Adds one main image view for small-picture ads.
 */
package com.bytedance.mtesttools.callback;

import android.widget.ImageView;

public final class SmallPicViewHolder extends AdViewHolder {

    public ImageView mainImageView;
}
