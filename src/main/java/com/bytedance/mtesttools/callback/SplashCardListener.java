/*
 * When the splash card is ready, shows it in the holder's card container for the holder's
 * activity; card clicks and closes are ignored.
 */
package com.bytedance.mtesttools.callback;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public final class SplashCardListener implements CSJSplashAd.SplashCardListener {

    public final SplashAdHolder splashHolder;

    public SplashCardListener(SplashAdHolder splashHolder) {
        this.splashHolder = splashHolder;
    }

    @Override
    public void onSplashCardReadyToShow(CSJSplashAd splashAd) {
        // This shows the ad that SplashAdListener stored on render success, not the splashAd
        // argument passed in.
        splashHolder.splashAd
                .showSplashCardView(splashHolder.cardContainer,
                        splashHolder.activity);
    }

    @Override
    public void onSplashCardClick() {
    }

    @Override
    public void onSplashCardClose() {
    }
}
