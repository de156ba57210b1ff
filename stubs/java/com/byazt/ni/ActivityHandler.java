// Stand-in for the byazt SDK: its activity handler, which logs the activity it is handed.
package com.byazt.ni;

import android.app.Activity;
import android.util.Log;

public final class ActivityHandler {
    public static void handle(Activity activity) {
        Log.d("ActivityHandler", String.valueOf(activity));
    }
}
