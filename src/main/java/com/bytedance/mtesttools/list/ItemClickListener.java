/*
 * Handles a row tap for the three ItemAdapter row kinds, using the same type number. Type 0 opens
 * AdSlotDetailActivity with the SortableItem and waits for a result. Type 1 opens
 * AdnDetailActivity with the TTAdnConfig. Any other type toggles the callback row's details panel.
 * target must be the holder class that matches the type, or the casts throw.
 */
package com.bytedance.mtesttools.list;

import android.content.Intent;
import android.view.View;

import com.bytedance.mtesttools.act.AdRitDetailActivity;
import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.mtesttools.act.AdnDetailActivity;
import com.bytedance.mtesttools.act.AdnMainActivity;
import com.bytedance.mtesttools.bean.SlotConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.bean.TTAdnConfig;

import java.io.Serializable;

public final class ItemClickListener implements View.OnClickListener {

  public final Object target;
  /**
   * Kept as Serializable so it can go straight into an intent extra.
   */
  public final Serializable config;
  public final int type;

  public ItemClickListener(Object target, Serializable config, int type) {
    this.type = type;
    this.target = target;
    this.config = config;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      case 0: {
        SlotViewHolder holder = (SlotViewHolder) target;
        Intent intent = new Intent((AdRitDetailActivity) holder.adapter.host, AdSlotDetailActivity.class);
        intent.putExtra("water_fall_config", (SortableItem) config);
        // request code 22: slot detail result
        ((AdRitDetailActivity) holder.adapter.host).startActivityForResult(intent, 22);
        break;
      }
      case 1: {
        AdnViewHolder holder = (AdnViewHolder) target;
        Intent intent = new Intent((AdnMainActivity) holder.adapter.host, AdnDetailActivity.class);
        intent.putExtra("adn_config", (TTAdnConfig) config);
        ((AdnMainActivity) holder.adapter.host).startActivity(intent);
        break;
      }
      default: {
        CallbackHolder holder = (CallbackHolder) target;
        // Only rows whose arrow getView made visible respond. Collapsed video callbacks and
        // callbacks not yet fired ignore taps.
        if (holder.arrow.getVisibility() == View.VISIBLE) {
          holder.arrow.setSelected(!holder.arrow.isSelected());
          // Flipping selected first lets the panel follow the new state: selected shows it, and
          // unselected hides it.
          holder.infoLayout.setVisibility(holder.arrow.isSelected() ? View.VISIBLE : View.GONE);
          // The panel is refilled from config only while the row layout itself is visible.
          if (holder.layout.getVisibility() == View.VISIBLE) {
            holder.bind((SlotConfig) config);
          }
        }

        break;
      }

    }
  }
}
