// Stand-in for ExoPlayer 2 (not served): video size, used as a cast type.
package com.google.android.exoplayer2.video;

public class VideoSize {
}
