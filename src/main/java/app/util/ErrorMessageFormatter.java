/*
 * String helpers for error text. describe uses String.valueOf, so a null token reads as "null".
 * appendMessage appends an exception's message and returns the builder's whole text.
 */
package app.util;

import android.util.Log;

public final class ErrorMessageFormatter {

    public static String describe(Object token) {
        return String.valueOf(token);
    }

    public static void logConcat(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static String appendMessage(Exception e, StringBuilder sb) {
        sb.append(e.getMessage());
        return sb.toString();
    }
}
