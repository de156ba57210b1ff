/*
 * One BaseAdapter serves three list kinds, chosen by the type given at construction: 0 for slot
 * rows in AdRitDetailActivity, 1 for network rows in AdnMainActivity, and any other value for
 * callback rows in AdSlotDetailActivity. Both host and items must be assigned before the list asks
 * for rows, and host is cast to the activity that matches the type. getView inflates a row layout
 * once, stores a holder of its views as the view tag, and reuses that holder when the list
 * recycles the row. Each bind attaches a fresh ItemClickListener carrying the holder, the item and
 * the same type number. updateCallback changes SlotConfig items in place and then redraws, so it
 * fits the callback list.
 */
package com.bytedance.mtesttools.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bytedance.mtesttools.act.AdRitDetailActivity;
import com.bytedance.mtesttools.act.AdSlotDetailActivity;
import com.bytedance.mtesttools.act.AdnMainActivity;
import com.bytedance.mtesttools.api.AdTracker;
import com.bytedance.mtesttools.base.BaseActivity;
import com.bytedance.mtesttools.bean.SlotConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.bean.TTAdnConfig;
import com.bytedance.mtesttools.callback.AdError;
import com.bytedance.tools.R;

import java.util.ArrayList;

public final class ItemAdapter extends BaseAdapter {

  /**
   * Fixed at construction and read by every list method. 0 is slot rows, 1 is network rows, and
   * any other value is callback rows.
   */
  public final int viewType;

  /**
   * Must be the activity that matches viewType, or the casts in getView and ItemClickListener
   * throw ClassCastException.
   */
  public BaseActivity host;
  /**
   * Raw list whose elements must match viewType: SortableItem for 0, TTAdnConfig for 1, SlotConfig
   * otherwise. Left null, getCount throws NullPointerException.
   */
  public ArrayList items;

  public ItemAdapter(int type) {
    viewType = type;
  }

  /**
   * Marks only the first SlotConfig whose callbackName equals name as fired, visible and carrying error.
   * The list redraws even when no entry matches.
   */
  public void updateCallback(String name, AdError error) {
    // Unchecked cast, so any element that is not a SlotConfig throws ClassCastException here. An
    // entry with a null callbackName throws NullPointerException on the equals call.
    for (SlotConfig config : (ArrayList<SlotConfig>) items) {
      if (config.callbackName.equals(name)) {
        config.enabled = true;
        config.error = error;
        config.visible = true;
        break;
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    // All three branches return the same size, so the row count always follows items directly.
    switch (viewType) {
      case 0:
        return items.size();
      case 1:
        return items.size();
      default:
        return items.size();
    }
  }

  @Override
  public final Object getItem(int position) {
    switch (viewType) {
      case 0:
        return items.get(position);
      case 1:
        return items.get(position);
      default:
        return items.get(position);
    }
  }

  @Override
  public final long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    switch (viewType) {
      case 0:
        return 0;
      case 1:
        return 0;
      default:
        return 0;
    }
  }

  @Override
  public final View getView(int position, View view, ViewGroup viewGroup) {
    switch (viewType) {
      case 0: {
        SlotViewHolder holder;
        // A null view means the list has no recycled row to offer. The layout is inflated with
        // attachToRoot false because the list adds the row itself.
        if (view == null) {
          view = LayoutInflater.from((AdRitDetailActivity) host).inflate(R.layout.ttt_slot_list_item, viewGroup, false);
          holder = new SlotViewHolder(this);
          holder.layout = view.findViewById(R.id.slot_layout);
          holder.icon = view.findViewById(R.id.adn_icon);
          holder.slotId = view.findViewById(R.id.slot_id);
          holder.biddingAd = view.findViewById(R.id.bidding_ad);
          holder.loadStatus = view.findViewById(R.id.slot_load_status);
          // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
          view.setTag(holder);
        } else {
          holder = (SlotViewHolder) view.getTag();
        }

        SortableItem slotConfig = (SortableItem) items.get(position);
        int resId = slotConfig.iconId;
        // A non-positive iconId leaves whatever image the row, possibly recycled, already shows.
        if (resId > 0) {
          holder.icon.setImageResource(resId);
        }
        holder.slotId.setText(slotConfig.mediaId);
        // The badge is set to visible or gone on every bind, so a recycled row never keeps an
        // earlier row's badge.
        if (slotConfig.isBidding()) {
          holder.biddingAd.setVisibility(View.VISIBLE);
        } else {
          holder.biddingAd.setVisibility(View.GONE);
        }
        // Test status 0 means untested, 1 means done, and any other value means failed. The label's
        // enabled and selected states set how it looks.
        switch (slotConfig.testStatus) {
          case 0:
            holder.loadStatus.setText("未测试");
            holder.loadStatus.setEnabled(true);
            holder.loadStatus.setSelected(true);
            break;
          case 1:
            holder.loadStatus.setText("测试完成");
            holder.loadStatus.setEnabled(true);
            holder.loadStatus.setSelected(false);
            break;
          default:
            holder.loadStatus.setText("测试失败");
            holder.loadStatus.setEnabled(false);
        }
        // A new listener is made on every bind, so a tap always refers to the item now shown. Type
        // 0 opens slot details.
        holder.layout.setOnClickListener(new ItemClickListener(holder, slotConfig, 0));
        return view;
      }
      case 1: {
        AdnViewHolder holder;
        if (view == null) {
          view = LayoutInflater.from((AdnMainActivity) host).inflate(R.layout.ttt_adn_list_item, viewGroup, false);
          holder = new AdnViewHolder(this);
          holder.layout = view.findViewById(R.id.adn_layout);
          holder.icon = view.findViewById(R.id.adn_icon);
          holder.adnName = view.findViewById(R.id.adn_name);
          holder.adapterStatus = view.findViewById(R.id.adapter_status);
          holder.sdkStatus = view.findViewById(R.id.sdk_status);
          holder.manifestStatus = view.findViewById(R.id.manifest_status);
          view.setTag(holder);
        } else {
          holder = (AdnViewHolder) view.getTag();
        }
        TTAdnConfig adnConfig = (TTAdnConfig) items.get(position);
        int resId = adnConfig.iconId;
        // Name and status fields are only set when iconId is positive.
        if (resId > 0) {
          holder.icon.setImageResource(resId);
          holder.adnName.setText(adnConfig.displayName);
          String adnName = adnConfig.adnName;
          // When manifest checking is unsupported, the manifest label gets fixed text and
          // AdTracker.isManifestConfigured is never called.
          boolean manifestCheckUnsupported = AdTracker.isManifestCheckUnsupported(adnName);
          boolean adapterAvailable = AdTracker.isAdapterAvailable(adnName);
          // An available adapter makes the label enabled and unselected, and a missing one makes
          // it disabled. The SDK label below follows the same rule.
          if (adapterAvailable) {
            holder.adapterStatus.setEnabled(true);
            holder.adapterStatus.setSelected(false);
          } else {
            holder.adapterStatus.setEnabled(false);
          }

          boolean sdkAvailable = AdTracker.isSdkAvailable(adnName);
          if (sdkAvailable) {
            holder.sdkStatus.setEnabled(true);
            holder.sdkStatus.setSelected(false);
          } else {
            holder.sdkStatus.setEnabled(false);
          }

          if (manifestCheckUnsupported) {
            holder.manifestStatus.setEnabled(true);
            holder.manifestStatus.setSelected(true);
            holder.manifestStatus.setText("不支持检测");
          } else {
            // holder.adapter.host is this adapter's host, cast to the network list activity and
            // passed to the manifest check.
            boolean enabled = AdTracker.isManifestConfigured((AdnMainActivity) holder.adapter.host, adnName);
            holder.manifestStatus.setText("Manifest");
            if (enabled) {
              holder.manifestStatus.setEnabled(true);
              holder.manifestStatus.setSelected(false);
            } else {
              holder.manifestStatus.setEnabled(false);
            }
          }


        }

        // Type 1 routes the tap to the network detail screen.
        holder.layout.setOnClickListener(new ItemClickListener(holder, adnConfig, 1));
        return view;
      }
      default: {
        CallbackHolder holder;
        if (view == null) {
          view = LayoutInflater.from((AdSlotDetailActivity) host).inflate(R.layout.ttt_callback_list_item, viewGroup, false);
          // Unlike the other holders, this one holds no adapter, because the callback click branch
          // does not need the host.
          holder = new CallbackHolder();
          holder.layout = view.findViewById(R.id.callback_layout);
          holder.name = view.findViewById(R.id.callback_name);
          holder.arrow = view.findViewById(R.id.right_arrow);
          holder.infoLayout = view.findViewById(R.id.callback_info_layout);
          holder.content = view.findViewById(R.id.callback_content);
          view.setTag(holder);
        } else {
          holder = (CallbackHolder) view.getTag();
        }
        SlotConfig slotConfig = (SlotConfig) items.get(position);
        holder.name.setText(slotConfig.callbackName);
        // The name is enabled only after updateCallback has marked this callback visible.
        holder.name.setEnabled(slotConfig.visible);

        // video callbacks never show the details panel
        boolean noBottom =
            slotConfig.callbackName.equals("onVideoStart")
                || slotConfig.callbackName.equals("onVideoPause")
                || slotConfig.callbackName.equals("onVideoResume")
                || slotConfig.callbackName.equals("onVideoCompleted");

        // A row expands only if it is not one of the four video callbacks and updateCallback has
        // set enabled. For example, an enabled entry named "onVideoStart" stays collapsed, while
        // an enabled entry with any other name opens its panel.
        boolean expand = noBottom ? false : slotConfig.enabled;

        if (expand) {
          holder.infoLayout.setVisibility(View.VISIBLE);
          holder.arrow.setVisibility(View.VISIBLE);
          // The arrow's selected state mirrors whether the panel is open, and ItemClickListener
          // toggles both together.
          holder.arrow.setSelected(true);
          holder.bind(slotConfig);
        } else {
          holder.infoLayout.setVisibility(View.GONE);
          holder.arrow.setVisibility(View.GONE);
        }
        // Any type other than 0 or 1 lands in the listener's toggle branch.
        holder.layout.setOnClickListener(new ItemClickListener(holder, slotConfig, 2));
        return view;
      }
    }
  }
}
