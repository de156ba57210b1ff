// Stand-in for ExoPlayer 2 (not served): event dispatcher with the lambda member app.core calls.
package com.google.android.exoplayer2.drm;

public interface DrmSessionEventListener {
    class EventDispatcher {
        public static void e(EventDispatcher dispatcher, DrmSessionEventListener listener, Exception error) { }
    }
}
