// Stand-in for the WindMill (ToBid) ad SDK: the splash "eye" ad handed on at close (none here).
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
