// Stand-in for the Kuaishou ad SDK: the load manager and its splash listener type.
package com.kwad.sdk.api;

public interface KsLoadManager {
    interface SplashScreenAdListener {
    }
}
