// Stand-in for Sigmob SDK (not served): service start lambda utils.StartupTask calls.
package com.sigmob.sdk.base.services;

import android.content.Context;

public class b {
    public static void f(Context context) { }
}
