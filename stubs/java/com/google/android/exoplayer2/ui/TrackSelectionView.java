// Stand-in for ExoPlayer 2 (not served): track selection view, used as a cast type.
package com.google.android.exoplayer2.ui;

public class TrackSelectionView {
}
