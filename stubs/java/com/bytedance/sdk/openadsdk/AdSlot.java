// Stand-in for the CSJ/GroMore SDK's ad request description.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;

public final class AdSlot {
    private final String codeId;
    private final MediationNativeToBannerListener nativeToBannerListener;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        nativeToBannerListener = builder.nativeToBannerListener;
    }

    public String getCodeId() {
        return codeId;
    }

    MediationNativeToBannerListener getNativeToBannerListener() {
        return nativeToBannerListener;
    }

    public static final class Builder {
        private String codeId;
        private MediationNativeToBannerListener nativeToBannerListener;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * This stub drops the orientation, unlike the SDK's builder, which keeps it in the slot it
         * builds.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setNativeToBannerListener(MediationNativeToBannerListener listener) {
            this.nativeToBannerListener = listener;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
