// Stand-in for the Kuaishou ad SDK: the ad scene type.
package com.kwad.sdk.api;

public interface KsScene {
}
