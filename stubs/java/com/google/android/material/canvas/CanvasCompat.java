// Stand-in for Material Components (not served): the canvas operation interface app.core.ForwardingListener implements.
package com.google.android.material.canvas;

import android.graphics.Canvas;

public class CanvasCompat {
    public interface CanvasOperation {
        void run(Canvas canvas);
    }
}
