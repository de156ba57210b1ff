// Stand-in for Sigmob SDK (not served): ad click listener app.core.ForwardingListener implements.
package com.sigmob.sdk.base.common;

public interface ac {
    void onAdClick(boolean clicked, com.sigmob.sdk.base.a ad);
}
