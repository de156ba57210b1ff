// Stand-in for ConstraintLayout (not served): outlined error log the dispatchers call when a fetch, a password read or an install start fails.
package androidx.constraintlayout.core;

import android.util.Log;

public final class a {
    public static void x(Exception e, StringBuilder message, String tag) { Log.e(tag, message.append(e.getMessage()).toString()); }
}
