// Stand-in for ExoPlayer 2 (not served): decoder reuse result, used as a cast type.
package com.google.android.exoplayer2.decoder;

public class DecoderReuseEvaluation {
}
