// Stand-in for ExoPlayer 2 (not served): the seek converter interface app.core.ForwardingListener implements.
package com.google.android.exoplayer2.extractor;

public class BinarySearchSeeker {
    public interface SeekTimestampConverter {
        long timeUsToTargetTime(long timeUs);
    }
}
