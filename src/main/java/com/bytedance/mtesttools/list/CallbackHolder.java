package com.bytedance.mtesttools.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.mtesttools.bean.SlotConfig;
import com.bytedance.mtesttools.callback.AdError;

/**
 * Caches one callback row's views. The info panel tells whether the callback came clean or with
 * which error.
 */
public final class CallbackHolder {
  public RelativeLayout layout;
  public TextView name;
  public ImageView arrow;
  public View infoLayout;
  public TextView content;

  public void bind(SlotConfig config) {
    AdError error = config.error;
    if (error == null) {
      content.setText("回调成功");
    } else {
      content.setText("errorCode:" + error.errorCode + "\n" + "errorMsg:" + error.errorMsg + "\n"
          + "thirdErrorCode:" + error.thirdErrorCode + "\n" + "thirdErrorMsg:" + error.thirdErrorMsg);
    }
  }
}
