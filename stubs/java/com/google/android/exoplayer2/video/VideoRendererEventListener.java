// Stand-in for ExoPlayer 2 (not served): event dispatcher with the lambda members app.core calls.
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public interface VideoRendererEventListener {
    class EventDispatcher {
        public static void i(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) { }
        public static void f(EventDispatcher dispatcher, VideoSize videoSize) { }
        public static void j(EventDispatcher dispatcher, String decoderName) { }
        public static void b(EventDispatcher dispatcher, Exception error) { }
    }
}
