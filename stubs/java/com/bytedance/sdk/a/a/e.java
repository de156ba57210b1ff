// Stand-in for the JS bridge's synchronous handler (obfuscated com.bytedance.sdk.a.a.e): its return value answers the page.
package com.bytedance.sdk.a.a;

public abstract class e<P, R> {

    public abstract R a(P params, f call) throws Exception;
}
