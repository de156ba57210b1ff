// Stand-in for the CSJ/GroMore SDK's dislike dialog of a mediated native ad.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationAdDislike {
    void showDislikeDialog();
}
