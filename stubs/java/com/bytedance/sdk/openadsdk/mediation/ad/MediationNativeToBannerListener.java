// Stand-in for the CSJ/GroMore SDK's hook that turns a native ad into a banner view.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public abstract class MediationNativeToBannerListener {

    public abstract View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo nativeAdInfo);
}
