/*
 * Holds the title, description, source, icon, dislike image and action-button views that each
 * native ad layout fills in.
 */
package com.bytedance.mtesttools.callback;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AdViewHolder {

    public TextView titleView;
    public TextView descView;
    public TextView sourceView;
    public ImageView iconView;
    public ImageView dislikeView;
    public Button ctaButton;
}
