package com.bytedance.mtesttools.bean;

import java.io.Serializable;

public final class TTAdnConfig implements Serializable {

    public String appId;
    public String appName;
    public String appSecret;
    public String appKey;
    public int appType;

    @Override
    public final String toString() {
        // Only appId and appKey are printed; name, secret and type are left out.
        return "TTAdnConfig{mAppId='" + appId + "', mAppKey='" + appKey + "'}";
    }

}
