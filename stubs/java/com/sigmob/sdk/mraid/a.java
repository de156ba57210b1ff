// Stand-in for Sigmob SDK (not served): MRAID lambda app.core.DispatchRunnable calls.
package com.sigmob.sdk.mraid;

public class a {
    public static void c(a bridge, String command, c listener) { }
}
