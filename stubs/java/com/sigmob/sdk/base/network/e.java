// Stand-in for Sigmob SDK (not served): download helper lambdas the dispatchers call.
package com.sigmob.sdk.base.network;

import java.io.File;

public class e {
    public interface a {
    }

    public interface b {
    }

    public static void i(a listener, Exception error, File file) { }
    public static void f(e helper, String url, b listener) { }
    public static void e(e helper, String url, String path, b listener) { }
    public static void h(e helper, String url, String path, a listener) { }
}
