// Stand-in for Sigmob SDK (not served): image view lambdas app.core dispatchers call.
package com.sigmob.sdk.base.views;

import android.graphics.Bitmap;

public class b {
    public static void c(b view, Bitmap bitmap, String url) { }
    public static void a(b view, String url) { }
}
