/*
 * Loads a splash ad for the tested slot and reports its lifecycle through MessageResultTask.
 * loadAd stores the activity, container and relay, then starts the load with a 3.5-second timeout.
 * show() makes this object the splash listener, attaches the card listener and shows the splash in
 * the container. The show, click and close callbacks each post an event name to the test's
 * AdCallback on the main thread.
 */
package com.bytedance.mtesttools.callback;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

/**
 * Loads a splash ad, shows it in the container and reports its show, click, skip and dismiss. A
 * splash card, when the ad has one, shows in the same container.
 */
public final class SplashAdHolder extends AdLoader implements CSJSplashAd.SplashAdListener {

    private static final int LOAD_TIMEOUT_MS = 3500;

    public Activity activity;
    public ViewGroup cardContainer;
    public CSJSplashAd splashAd;
    public MessageResultTask resultTask;

    @Override
    protected void loadAd(Activity activity, TTAdNative adNative, com.bytedance.sdk.openadsdk.AdSlot.Builder slot,
                          ViewGroup container, int renderType, AdCallback callback) {
        this.activity = activity;
        this.cardContainer = container;
        this.resultTask = new MessageResultTask(this, callback);
        adNative.loadSplashAd(slot.build(), new SplashAdListener(this), LOAD_TIMEOUT_MS);
    }

    @Override
    void show() {
        // splashAd is dereferenced here, so it must be assigned before show runs.
        splashAd.setSplashAdListener(this);
        splashAd.setSplashCardListener(new SplashCardListener(this));
        splashAd.showSplashView(cardContainer);
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        return splashAd == null ? null : splashAd.getMediationManager().getShowEcpm();
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        resultTask.onAdCallback("onAdShow", null);
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        resultTask.onAdCallback("onAdClick", null);
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        // Close type 1 reports a skip; every other close type reports a dismiss.
        resultTask.onAdCallback(closeType == 1 ? "onAdSkip" : "onAdDismiss", null);
    }
}
