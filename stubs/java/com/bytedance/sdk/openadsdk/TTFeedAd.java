// Stand-in for the CSJ/GroMore SDK's feed ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * This stub declares far fewer members than the SDK's TTFeedAd, which also has video members such
 * as getVideoDuration.
 */
public interface TTFeedAd extends TTNativeAd {

    View getAdView();

    MediationBaseManager getMediationManager();

    void setExpressRenderListener(MediationExpressRenderListener listener);

    void render();
}
