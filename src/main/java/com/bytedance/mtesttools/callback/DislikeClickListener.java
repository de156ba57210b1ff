/*
 * Click handler that opens the ad's dislike dialog and registers a callback that empties the
 * slot's container once the user picks an option.
 */
package com.bytedance.mtesttools.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeClickListener implements View.OnClickListener {
    public final AdSlot adSlot;
    public final TTAdDislike dislike;

    public DislikeClickListener(AdSlot adSlot, TTAdDislike dislike) {
        this.adSlot = adSlot;
        this.dislike = dislike;
    }

    @Override
    public void onClick(View v) {
        dislike.showDislikeDialog();
        dislike.setDislikeInteractionCallback(new DislikeNestedClearListener(this));
    }
}
