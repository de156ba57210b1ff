/*
 * Dislike callback bound directly to an AdSlot: picking any option clears every view from the
 * slot's container, while cancelling or showing the dialog does nothing.
 */
package com.bytedance.mtesttools.callback;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeContainerClearListener implements TTAdDislike.DislikeInteractionCallback {
    public final AdSlot owner;

    public DislikeContainerClearListener(AdSlot owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int position, String options, boolean enforce) {
        ViewGroup container = owner.container;
        // A slot without a container is left alone.
        if (container != null) container.removeAllViews();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }
}
