// Stand-in for ExoPlayer 2 (not served): the lambda member app.dispatch.TaskRunner calls.
package com.google.android.exoplayer2.source.smoothstreaming;

public final class SsMediaSource {
    public static void a(SsMediaSource source) { }
}
