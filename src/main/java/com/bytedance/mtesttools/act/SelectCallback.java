package com.bytedance.mtesttools.act;

/**
 * The SelectDialog's link back to the slot detail whose render type or orientation it sets.
 */
public final class SelectCallback {

    public final AdSlotDetailActivity activity;

    public SelectCallback(AdSlotDetailActivity activity) {
        this.activity = activity;
    }
}
