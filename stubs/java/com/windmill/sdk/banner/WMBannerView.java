// Stand-in for the WindMill (ToBid) ad SDK: a banner view showing a plain "广告" strip; no auto refresh.
package com.windmill.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMBannerView extends TextView {
    private WMBannerAdListener listener;
    private boolean autoAnimation;
    private boolean ready;

    public WMBannerView(Context context) {
        super(context);
        setText("广告 · 横幅");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3F51B5);
        setMinHeight(150);
    }

    public void setAutoAnimation(boolean autoAnimation) {
        this.autoAnimation = autoAnimation;
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-blank placement loads at once and is reported shown straight after, with no network
     * request, unlike the real SDK, which fetches a banner and can fail.
     */
    public void loadAd(WMBannerAdRequest request) {
        String id = request.getPlacementId();
        if (WindMillAd.isBlank(id)) {
            WindMillAd.post(0, () -> listener.onAdLoadError(WindMillError.placementEmpty(), id));
            return;
        }
        ready = true;
        AdInfo info = new AdInfo(id);
        setOnClickListener(v -> listener.onAdClicked(info));
        WindMillAd.post(0, () -> listener.onAdLoadSuccess(id), () -> {
            if (ready) listener.onAdShown(info);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        setOnClickListener(null);
    }
}
