// Stand-in for Material Components (not served): the draw lambda app.core.ForwardingListener calls.
package com.google.android.material.carousel;

import android.graphics.Canvas;

public class MaskableFrameLayout {
    public static void b(MaskableFrameLayout layout, Canvas canvas) { }
}
