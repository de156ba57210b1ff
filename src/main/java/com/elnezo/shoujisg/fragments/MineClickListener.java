/*
 * Routes a click from any button on the Mine screen to one of ten static handlers in MineFragment,
 * chosen by the index fixed at construction. Each instance holds the fragment and index it was
 * built with, and onClick passes both the fragment and the clicked view on, so one class serves
 * every button.
 */
package com.elnezo.shoujisg.fragments;

import android.view.View;

/* MineFragment 各按钮的点击监听，按 index 分发到对应的处理方法 */
public final class MineClickListener implements View.OnClickListener {
    public final int index;
    public final MineFragment fragment;

    public MineClickListener(MineFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 8 each map to a named handler. Any other value, including negative ones and
        // 9 or above, falls through to openWithdrawRecord.
        switch (index) {
            case 0:
                MineFragment.openContactService(fragment, view);
                return;
            case 1:
                MineFragment.openTransferBalance(fragment, view);
                return;
            case 2:
                MineFragment.openIncomeRecord(fragment, view);
                return;
            case 3:
                MineFragment.openMyTeam(fragment, view);
                return;
            case 4:
                MineFragment.openBindAlipay(fragment, view);
                return;
            case 5:
                MineFragment.withdraw(fragment, view);
                return;
            case 6:
                MineFragment.confirmLogout(fragment, view);
                return;
            case 7:
                MineFragment.openPrivacyAgreement(fragment, view);
                return;
            case 8:
                MineFragment.openUserAgreement(fragment, view);
                return;
            default:
                MineFragment.openWithdrawRecord(fragment, view);
                return;
        }
    }
}
