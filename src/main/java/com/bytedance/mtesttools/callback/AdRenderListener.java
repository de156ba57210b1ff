/*
 * Forwards express-render events of a feed ad to the slot object that requested it. The integer
 * kind picks the slot type: 0 means the owner is an AdSlot, and any other value means a
 * DrawAdSlot. Click, show and render-success events are first reported to AdTracker with the slot
 * id and the ad's show eCPM, then passed by name to the slot's callback when one is set. Render
 * failures are logged instead of tracked and passed on as an AdError. On render success, when the
 * callback, container and view all exist and the view has no parent, the ad view is placed into
 * the container held by the target.
 */
package com.bytedance.mtesttools.callback;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.mtesttools.api.AdTracker;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public final class AdRenderListener implements MediationExpressRenderListener {
    /**
     * Cast to AdSlot or DrawAdSlot in every callback, so its runtime type has to agree with kind.
     */
    public final AdLoader owner;
    /**
     * Read only in onRenderSuccess, where it is cast to AdContainerHolder to reach the container.
     */
    public final Object target;
    /**
     * Source of the view attached on render success; the kind 0 branch casts it to TTDrawFeedAd
     * before asking for the view.
     */
    public final TTFeedAd feedAd;
    /**
     * Chooses the owner's type: 0 for AdSlot, any other value for DrawAdSlot.
     */
    public final int kind;

    public AdRenderListener(AdLoader owner, Object target, TTFeedAd feedAd, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.feedAd = feedAd;
    }

    @Override
    public void onAdClick() {
        // The two branches run the same steps and differ only in the owner class they cast to,
        // because the slot id, ad and callback are fields of different classes.
        switch (kind) {
            case 0: {
                AdSlot adSlot = (AdSlot) owner;
                AdTracker.track("onAdClick", adSlot.slotId, adSlot.ad.getMediationManager().getShowEcpm(), null);
                AdCallback callback = adSlot.callback;
                // Tracking has already run, so a missing callback only skips the notification.
                if (callback == null) return;
                callback.onAdCallback("onAdClick", null);
                break;
            }
            default: {
                DrawAdSlot drawAdSlot = (DrawAdSlot) owner;
                AdTracker.track("onAdClick", drawAdSlot.slotId, drawAdSlot.ad.getMediationManager().getShowEcpm(), null);
                AdCallback callback = drawAdSlot.callback;
                if (callback == null) return;
                callback.onAdCallback("onAdClick", null);
                break;
            }
        }
    }

    @Override
    public void onAdShow() {
        switch (kind) {
            case 0: {
                AdSlot adSlot = (AdSlot) owner;
                AdTracker.track("onAdShow", adSlot.slotId, adSlot.ad.getMediationManager().getShowEcpm(), null);
                AdCallback callback = adSlot.callback;
                if (callback == null) return;
                callback.onAdCallback("onAdShow", null);
                break;
            }
            default: {
                DrawAdSlot drawAdSlot = (DrawAdSlot) owner;
                AdTracker.track("onAdShow", drawAdSlot.slotId, drawAdSlot.ad.getMediationManager().getShowEcpm(), null);
                AdCallback callback = drawAdSlot.callback;
                if (callback == null) return;
                callback.onAdCallback("onAdShow", null);
                break;
            }
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        switch (kind) {
            case 0: {
                // Failures go to the error log between start and end marker lines and are not sent
                // to AdTracker.
                Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
                Log.e("a", String.format("回调方法名称 methodName =  %1$s", "onRenderFail"));
                Log.e("a", String.format("error_code = %1$s error_message = %2$s", code, message));
                Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
                AdCallback callback = ((AdSlot) owner).callback;
                if (callback == null) return;
                // The SDK's code and message are wrapped together so the callback receives a
                // single error object.
                callback.onAdCallback("onRenderFail", new AdError(code, message));
                break;
            }
            default: {
                Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
                Log.e("a", String.format("回调方法名称 methodName =  %1$s", "onRenderFail"));
                Log.e("a", String.format("error_code = %1$s error_message = %2$s", code, message));
                Log.e("a", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
                AdCallback callback = ((DrawAdSlot) owner).callback;
                if (callback == null) return;
                callback.onAdCallback("onRenderFail", new AdError(code, message));
                break;
            }
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean fromCache) {
        switch (kind) {
            case 0: {
                AdSlot adSlot = (AdSlot) owner;
                AdTracker.track("onRenderSuccess", adSlot.slotId, adSlot.ad.getMediationManager().getShowEcpm(), null);
                AdCallback callback = adSlot.callback;
                if (callback == null) return;
                callback.onAdCallback("onRenderSuccess", null);
                // The container is read from the holder when the event fires, so a container
                // assigned after this listener was built is still used.
                FrameLayout container = ((AdContainerHolder) target).container;
                if (container == null) return;
                View ad = ((TTDrawFeedAd) feedAd).getAdView();
                if (ad == null) return;
                // An Android view can have only one parent, so a view already attached elsewhere
                // is left in place rather than letting addView throw.
                if (ad.getParent() != null) return;
                // Clearing first leaves exactly one ad view in the container, replacing anything
                // an earlier render put there.
                container.removeAllViews();
                container.addView(ad);
                break;
            }
            default: {
                DrawAdSlot drawAdSlot = (DrawAdSlot) owner;
                AdTracker.track("onRenderSuccess", drawAdSlot.slotId, drawAdSlot.ad.getMediationManager().getShowEcpm(), null);
                AdCallback callback = drawAdSlot.callback;
                if (callback == null) return;
                callback.onAdCallback("onRenderSuccess", null);
                FrameLayout container = ((AdContainerHolder) target).container;
                if (container == null) return;
                // Here the feed ad is asked for its view directly, without the cast used in the
                // kind 0 branch.
                View ad = feedAd.getAdView();
                if (ad == null) return;
                if (ad.getParent() != null) return;
                container.removeAllViews();
                container.addView(ad);
                break;
            }
        }
    }
}
