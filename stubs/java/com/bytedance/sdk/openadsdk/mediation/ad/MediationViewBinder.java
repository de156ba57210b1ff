// Stand-in for the CSJ/GroMore SDK's description of a native banner layout's views (only the call-to-action id is used by the stand-in ad).
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationViewBinder {
    public final int callToActionId;

    private MediationViewBinder(Builder b) {
        callToActionId = b.callToActionId;
    }

    public static final class Builder {
        private int callToActionId;

        /**
         * The layout id is ignored in this stub, and so is every id below except the
         * call-to-action id, unlike the SDK's binder, which keeps each.
         */
        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder descriptionTextId(int id) {
            return this;
        }

        public Builder sourceId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder logoLayoutId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder groupImage1Id(int id) {
            return this;
        }

        public Builder groupImage2Id(int id) {
            return this;
        }

        public Builder groupImage3Id(int id) {
            return this;
        }

        public MediationViewBinder build() {
            return new MediationViewBinder(this);
        }
    }
}
