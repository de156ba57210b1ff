/*
 * Draw-video listener that receives retry and click events and does nothing with them.
 */
package com.bytedance.mtesttools.callback;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public final class IdleDrawVideoListener implements TTDrawFeedAd.DrawVideoListener {

    @Override
    public void onClickRetry() {

    }

    @Override
    public void onClick() {

    }
}
