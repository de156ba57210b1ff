// Stand-in for ExoPlayer 2 (not served): the dialog click lambda utils.DialogClickHandler calls.
package com.google.android.exoplayer2.ui;

import android.content.DialogInterface;

public final class TrackSelectionDialogBuilder {
    public static void b(TrackSelectionDialogBuilder builder, TrackSelectionView view, DialogInterface dialog, int which) { }
}
