// Stand-in for ExoPlayer 2 (not served): media format, used as a cast type by app.core dispatchers.
package com.google.android.exoplayer2;

public class Format {
}
