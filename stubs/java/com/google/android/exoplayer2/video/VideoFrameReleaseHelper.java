// Stand-in for ExoPlayer 2 (not served): display listener and the lambda member app.core.ForwardingListener calls.
package com.google.android.exoplayer2.video;

import android.view.Display;

public class VideoFrameReleaseHelper {
    public interface DisplayHelper {
        interface Listener {
            void onDefaultDisplayChanged(Display display);
        }
    }

    public static void a(VideoFrameReleaseHelper helper, Display display) { }
}
