package com.bytedance.mtesttools.bean;

import java.io.Serializable;

public final class TTAdnConfig implements Serializable {

    public String appId;
    public String adnName;
    public String displayName;
    public String appKey;
    public int iconId;

    @Override
    public final String toString() {
        // Only appId and appKey are printed; adn name, display name and icon are left out.
        return "TTAdnConfig{mAppId='" + appId + "', mAppKey='" + appKey + "'}";
    }

}
