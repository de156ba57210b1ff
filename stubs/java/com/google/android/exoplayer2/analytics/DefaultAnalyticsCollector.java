// Stand-in for ExoPlayer 2 (not served): the lambda member app.dispatch.TaskRunner calls.
package com.google.android.exoplayer2.analytics;

public class DefaultAnalyticsCollector {
    public static void j0(DefaultAnalyticsCollector collector) { }
}
