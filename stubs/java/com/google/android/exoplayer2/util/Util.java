// Stand-in for ExoPlayer 2 (not served): the lambda members of Util that app.core dispatchers call.
package com.google.android.exoplayer2.util;

import app.media.OperationSource;
import app.media.PendingOperation;
import playback.Dispatcher;
import playback.HandlerToken;
import playback.Payload;

public final class Util {
    public static void e(Dispatcher dispatcher, HandlerToken token, Payload payload) { }
    public static void c(HandlerToken token, Runnable runnable, Object value) { runnable.run(); }
    public static void a(PendingOperation operation, OperationSource source) { }
}
