// Stand-in for ExoPlayer 2 (not served): the track hook app.core.ForwardingListener calls.
package com.google.android.exoplayer2.extractor.mp4;

public class FragmentedMp4Extractor {
    public Track modifyTrack(Track track) { return track; }
}
