/*
 * Ad view holder extended with three image view fields.
 */
package com.bytedance.mtesttools.callback;

import android.widget.ImageView;

public final class TripleImageViewHolder extends AdViewHolder {
    public ImageView primaryImage, secondaryImage, tertiaryImage;
}
