// Stand-in for ExoPlayer 2 (not served): audio sink with the lambda member app.core.TaskRunnable calls.
package com.google.android.exoplayer2.audio;

import android.media.AudioTrack;
import com.google.android.exoplayer2.util.ConditionVariable;

public class DefaultAudioSink {
    public static void a(AudioTrack audioTrack, ConditionVariable releasedCondition) { }
}
