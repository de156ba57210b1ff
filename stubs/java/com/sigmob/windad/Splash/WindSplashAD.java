// Stand-in for Sigmob SDK (not served): the splash lambda app.dispatch.TaskRunner calls.
package com.sigmob.windad.Splash;

public class WindSplashAD {
    public static void j(WindSplashAD ad) { }
}
