// Stand-in for ExoPlayer 2 (not served): media load data, used as a cast type.
package com.google.android.exoplayer2.source;

public class MediaLoadData {
}
