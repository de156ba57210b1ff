// Stand-in for Sigmob SDK (not served): view helper lambda app.core.TaskRunnable calls.
package com.sigmob.sdk.base.utils;

import android.view.View;
import android.view.ViewGroup;

public class x {
    public static void b(ViewGroup parent, View child) { }
}
