/*
 * Caches the views of one slot row, plus the owning adapter so taps can reach its host activity.
 */
package com.bytedance.mtesttools.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SlotViewHolder {
  public RelativeLayout layout;
  public ImageView icon;
  public TextView slotId;
  public TextView biddingAd;
  public TextView loadStatus;

  public final ItemAdapter adapter;

  public SlotViewHolder(ItemAdapter adapter) {
    this.adapter = adapter;
  }
}
