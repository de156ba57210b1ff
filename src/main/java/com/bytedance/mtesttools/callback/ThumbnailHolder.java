/*
 * Ad view holder extended with a single image view field.
 */
package com.bytedance.mtesttools.callback;

import android.widget.ImageView;

public final class ThumbnailHolder extends AdViewHolder {
    public ImageView image;
}
