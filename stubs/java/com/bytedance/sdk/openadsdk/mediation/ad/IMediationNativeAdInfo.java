// Stand-in for the CSJ/GroMore SDK's native ad data handed to a native-to-banner listener.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IMediationNativeAdInfo {
    int getAdImageMode();

    List getImageList();

    String getImageUrl();

    String getTitle();

    String getDescription();

    String getSource();

    String getButtonText();

    MediationAdDislike getDislikeDialog(Activity activity);

    void registerView(ViewGroup container, List<View> clickViews, MediationViewBinder binder);
}
