package com.elnezo.shoujisg.fragments;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.List;

/* WelfareFragment 相关的任务，按 index 分发 */
public final class WelfareLayoutRunnable implements Runnable {
    /**
     * The index decides how first and second are cast in run.
     */
    public final int index;            // 0=风控检查失败提示，其他=广告滚动
    public final Object first;         // RiskCheckCallback 或 FrameLayout
    public final Object second;        // List 或 ScrollView

    public WelfareLayoutRunnable(int index, Object first, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                // Index 0 needs first to be a RiskCheckCallback and second a List. Other indexes
                // need a FrameLayout and a ScrollView, or the casts throw.
                ((RiskCheckCallback) first).showRiskCheckFailedDialog((List<String>) second);
                return;
            default:
                WelfareFragment.scrollIntoView((FrameLayout) first, (ScrollView) second);
        }
    }
}
