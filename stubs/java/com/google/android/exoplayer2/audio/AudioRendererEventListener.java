// Stand-in for ExoPlayer 2 (not served): event dispatcher with the lambda members app.core calls.
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
    class EventDispatcher {
        public static void d(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) { }
        public static void c(EventDispatcher dispatcher, String decoderName) { }
    }
}
