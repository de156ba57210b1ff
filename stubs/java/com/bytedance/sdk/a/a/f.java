// Stand-in for the JS bridge's call context (obfuscated com.bytedance.sdk.a.a.f): which page call a handler answers.
package com.bytedance.sdk.a.a;

public final class f {
    public final String callbackId;
    final r bridge;

    f(r bridge, String callbackId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
    }
}
