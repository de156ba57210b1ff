// Stand-in for the JS bridge's asynchronous handler (obfuscated com.bytedance.sdk.a.a.d): it answers the page later through a(R).
package com.bytedance.sdk.a.a;

public abstract class d<P, R> {
    private f call;

    public abstract void a(P params, f call) throws Exception;

    final void start(P params, f call) throws Exception {
        this.call = call;
        a(params, call);
    }

    protected final void a(R result) {
        if (call != null) call.bridge.answer(call, result);
    }
}
