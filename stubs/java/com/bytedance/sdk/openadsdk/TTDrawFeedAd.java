// Stand-in for the CSJ/GroMore SDK's draw (full-screen video feed) ad.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {

    interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
