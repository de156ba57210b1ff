// Stand-in for ConstraintLayout (not served): the lambda member app.core.TaskRunnable calls.
package androidx.constraintlayout.motion.widget;

import android.view.View;

public class ViewTransition {
    public static void a(ViewTransition transition, View[] views) { }
}
