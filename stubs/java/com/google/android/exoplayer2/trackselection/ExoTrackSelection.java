// Stand-in for ExoPlayer 2 (not served): track selection and its Definition, used as types.
package com.google.android.exoplayer2.trackselection;

public interface ExoTrackSelection {
    class Definition {
    }
}
