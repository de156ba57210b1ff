// Stand-in for ExoPlayer 2 (not served): network type observer with the lambda member app.core.TaskRunnable calls.
package com.google.android.exoplayer2.util;

public class NetworkTypeObserver {
    public interface Listener {
    }

    public static void a(NetworkTypeObserver observer, Listener listener) { }
}
