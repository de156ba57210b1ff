// Stand-in for the CSJ/GroMore SDK's per-ad mediation manager.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {

    MediationAdEcpmInfo getShowEcpm();
}
