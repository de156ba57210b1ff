/*
 * Dislike callback registered by DislikeClickListener that reaches the AdSlot through that
 * listener; a selected option empties the slot's container, and cancel or show events are ignored.
 */
package com.bytedance.mtesttools.callback;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeNestedClearListener implements TTAdDislike.DislikeInteractionCallback {
    public final DislikeClickListener owner;

    public DislikeNestedClearListener(DislikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int position, String options, boolean enforce) {
        ViewGroup container = owner.adSlot.container;
        // Nothing happens if the slot has no container.
        if (container != null) container.removeAllViews();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }
}
