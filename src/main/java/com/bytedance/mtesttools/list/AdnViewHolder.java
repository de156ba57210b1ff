/*
 * Caches the views of one network row and keeps the owning adapter, whose host activity the click
 * handler and manifest check reach.
 */
package com.bytedance.mtesttools.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdnViewHolder {
  public RelativeLayout layout;
  public ImageView icon;
  public TextView adnName;
  public TextView adapterStatus;
  public TextView sdkStatus;
  public TextView manifestStatus;

  public final ItemAdapter adapter;

  public AdnViewHolder(ItemAdapter adapter) {
    this.adapter = adapter;
  }
}
