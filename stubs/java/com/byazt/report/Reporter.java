// Stand-in for the byazt SDK: its event reporter, which logs each report.
package com.byazt.report;

import android.util.Log;

public final class Reporter {
    public static void report(String id) {
        Log.d("Reporter", id);
    }

    public static void report(String id, String message) {
        Log.d("Reporter", id + ": " + message);
    }
}
