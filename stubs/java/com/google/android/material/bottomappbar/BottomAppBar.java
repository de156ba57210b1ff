// Stand-in for Material Components (not served): the view lambda app.dispatch.TaskRunner calls.
package com.google.android.material.bottomappbar;

import android.view.View;

public class BottomAppBar {
    public static void a(View view) { }
}
