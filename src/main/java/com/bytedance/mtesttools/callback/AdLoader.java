/*
 * Test-loads a single waterfall slot. load() finds the slot's mediation group and tells the SDK
 * through AdSdkBridge to serve that group from this slot's media id. It then clears the activity's
 * ad container and passes a slot builder keyed by the group id to the subclass's loadAd.
 * Subclasses keep the loaded ad, put it on screen in show() and report its eCPM. create() picks
 * the subclass from the rit type.
 */
package com.bytedance.mtesttools.callback;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.mtesttools.bean.GroupConfig;
import com.bytedance.mtesttools.bean.SortableItem;
import com.bytedance.mtesttools.store.TestDataStore;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.tools.R;
import com.bytedance.tools.ui.webview.bridge.AdLoadRequest;
import com.bytedance.tools.ui.webview.bridge.AdSdkBridge;

/**
 * Test-loads one waterfall slot: the SDK is told to serve the slot's mediation group from this
 * slot only, and the ad shows in the activity's ad_container. The slot's rit type picks the
 * loader.
 */
public abstract class AdLoader {

    private String adUnitId = "";
    private String codeId = "";

    /**
     * Rit type 1 gives the express loader, 3 the splash loader and 7 the draw loader. Any other
     * value, including unknown ones, falls back to the feed loader.
     */
    public static AdLoader create(SortableItem item) {
        switch (item.ritType) {
            case 1:
                return new AdManager();
            case 3:
                return new SplashAdHolder();
            case 7:
                return new DrawAdSlot();
            default:
                return new AdSlot();
        }
    }

    public final void load(Activity activity, SortableItem item, int orientation, int renderType, AdCallback callback) {
        GroupConfig group = TestDataStore.findGroup(item.mediaId);
        // Empty when the media id is in no known group; the SDK slot below is then built with an
        // empty code id.
        adUnitId = group == null ? "" : group.name;
        codeId = item.mediaId;
        // Sent before the slot is built and loaded, so the group's next load comes from this slot.
        AdSdkBridge.dispatchAdLoad(new AdLoadRequest(adUnitId, codeId));
        ViewGroup container = activity.findViewById(R.id.ad_container);
        // Drops the ad of an earlier test so that only this load's ad shows.
        container.removeAllViews();
        com.bytedance.sdk.openadsdk.AdSlot.Builder slot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(adUnitId)
                .setOrientation(orientation);
        loadAd(activity, TTAdSdk.getAdManager().createAdNative(activity), slot, container, renderType, callback);
    }

    protected abstract void loadAd(Activity activity, TTAdNative adNative, com.bytedance.sdk.openadsdk.AdSlot.Builder slot,
                                   ViewGroup container, int renderType, AdCallback callback);

    /** Puts the loaded ad on screen. */
    abstract void show();

    public abstract MediationAdEcpmInfo getEcpmInfo();

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCodeId() {
        return codeId;
    }

    /**
     * Returns an empty string until a subclass holds an ad, since getEcpmInfo returns null until
     * then.
     */
    public String getEcpm() {
        MediationAdEcpmInfo info = getEcpmInfo();
        return info == null ? "" : info.getEcpm();
    }
}
