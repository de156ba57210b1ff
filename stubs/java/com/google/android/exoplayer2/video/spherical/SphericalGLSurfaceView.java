// Stand-in for ExoPlayer 2 (not served): the lambda member app.core.TaskRunnable calls.
package com.google.android.exoplayer2.video.spherical;

import android.graphics.SurfaceTexture;

public class SphericalGLSurfaceView {
    public static void b(SphericalGLSurfaceView view, SurfaceTexture surfaceTexture) { }
}
