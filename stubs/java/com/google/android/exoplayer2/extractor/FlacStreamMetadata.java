// Stand-in for ExoPlayer 2 (not served): FLAC stream metadata, sample number of a time.
package com.google.android.exoplayer2.extractor;

public class FlacStreamMetadata {
    public int sampleRate;

    public long getSampleNumber(long timeUs) { return timeUs * sampleRate / 1000000L; }
}
