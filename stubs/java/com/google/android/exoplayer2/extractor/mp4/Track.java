// Stand-in for ExoPlayer 2 (not served): MP4 track, used as a cast type.
package com.google.android.exoplayer2.extractor.mp4;

public class Track {
}
