/*
 * Draw-video listener whose retry and click handlers are both empty, so these events are dropped.
 */
package com.bytedance.mtesttools.callback;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public final class PassiveDrawVideoListener implements TTDrawFeedAd.DrawVideoListener {

    @Override
    public void onClickRetry() {

    }

    @Override
    public void onClick() {

    }
}
