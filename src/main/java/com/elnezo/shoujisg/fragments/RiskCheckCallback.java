/*
 * Bridges a validation result back to the welfare screen. On pass it runs the load action it was
 * built with. On failure it posts the failed items to the activity's UI thread, and it can show
 * them in an alert dialog that cannot be cancelled.
 */
package com.elnezo.shoujisg.fragments;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.elnezo.shoujisg.utils.ValidationCallback;

import java.util.List;

class RiskCheckCallback implements ValidationCallback {
    final WelfareFragment fragment;
    final Runnable loadAction;

    public RiskCheckCallback(WelfareFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.loadAction = runnable;
    }

    // onFail回调，展示失败原因
    @Override
    public void onFail(List failedItems) {
        // A detached fragment has no activity to post to, so the failure is dropped without any
        // message.
        if (this.fragment.getActivity() == null) {
            return;
        }

        // 在主线程展示失败原因
        this.fragment.getActivity().runOnUiThread(new WelfareLayoutRunnable(0, this, failedItems));
    }

    // onPass回调，风控通过后执行加载广告
    @Override
    public void onPass() {
        this.loadAction.run();
    }

    // 展示风控失败的弹窗
    void showRiskCheckFailedDialog(List<String> failedItems) {
        // 组装失败原因
        String message = "风控检测失败：\n" + TextUtils.join("\n", failedItems);

        // requireContext throws if the fragment is detached, so this must run while the fragment
        // is still attached.
        new AlertDialog.Builder(this.fragment.requireContext())
                .setTitle("检测失败")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .show();
    }
}
