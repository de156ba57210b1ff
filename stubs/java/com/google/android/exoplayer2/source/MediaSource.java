// Stand-in for ExoPlayer 2 (not served): media source, whose MediaPeriodId is a cast type in ad.report.NetworkTask.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    class MediaPeriodId {
    }
}
