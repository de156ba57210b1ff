// Stand-in for ExoPlayer 2 (not served): random track selection and the factory lambda app.core.ForwardingListener calls.
package com.google.android.exoplayer2.trackselection;

public class RandomTrackSelection implements ExoTrackSelection {
    public static final class Factory {
        public static ExoTrackSelection a(Factory factory, ExoTrackSelection.Definition definition) { return new RandomTrackSelection(); }
    }
}
