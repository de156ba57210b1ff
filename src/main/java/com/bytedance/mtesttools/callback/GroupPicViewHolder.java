/*
 * Adds three image slots for group-picture ads to the shared views.
 */
package com.bytedance.mtesttools.callback;

import android.widget.ImageView;

public final class GroupPicViewHolder extends AdViewHolder {

    public ImageView groupImage1;
    public ImageView groupImage2;
    public ImageView groupImage3;
}
