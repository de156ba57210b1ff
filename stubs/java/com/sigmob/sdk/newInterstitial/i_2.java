// Stand-in for Sigmob SDK (not served): interstitial click lambda app.core.ForwardingListener calls.
package com.sigmob.sdk.newInterstitial;

public class i_2 {
    public static void v(i_2 ad, boolean clicked, com.sigmob.sdk.base.a info) { }
}
