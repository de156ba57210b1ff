// Stand-in for Material Components (not served): the accessibility lambda app.core.ForwardingListener calls; no sheet here, so nothing expands.
package com.google.android.material.bottomsheet;

import android.view.View;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public class BottomSheetDragHandleView {
    public static boolean a(BottomSheetDragHandleView handle, View view, AccessibilityViewCommand.CommandArguments arguments) { return false; }
}
