// Stand-in for ExoPlayer 2 (not served): condition variable, used as a parameter type.
package com.google.android.exoplayer2.util;

public class ConditionVariable {
}
