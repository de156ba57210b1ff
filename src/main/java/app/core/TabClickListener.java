/*
 * Switches which bottom-tab fragment MainActivity shows when a tab view is clicked. Each listener
 * is bound to one activity and one tab index. A click on a different tab stores the new index in
 * the activity's currentIndex and refreshes the state of both the old and new tabs. It then builds
 * one transaction that hides every attached fragment and shows or lazily creates the fragment for
 * the chosen index.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.activities.MainActivity;
import com.elnezo.shoujisg.fragments.MineFragment;
import com.elnezo.shoujisg.fragments.ShortDramaFragment;
import com.elnezo.shoujisg.fragments.WelfareFragment;

public final class TabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Tab this listener serves: 0 is short drama, 1 welfare, 2 mine; any other value hides all
     * three and shows none.
     */
    public final int tabIndex;

    public TabClickListener(MainActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        int previousIndex = mainActivity.currentIndex;
        int selectedIndex = this.tabIndex;
        // Clicking the tab that is already current does nothing, so no transaction is built.
        if (previousIndex != selectedIndex) {
            // currentIndex is stored before both updateTabState calls, so both run with the new
            // selection in place; the old tab is updated first.
            mainActivity.currentIndex = selectedIndex;
            mainActivity.updateTabState(previousIndex);
            this.activity.updateTabState(selectedIndex);
            FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
            Fragment fragment = this.activity.shortDramaFragment;
            // Every attached fragment is hidden first so only the chosen one ends up visible;
            // isAdded skips any that was never put in the container.
            if (fragment != null && fragment.isAdded()) {
                transaction.hide(this.activity.shortDramaFragment);
            }

            fragment = this.activity.welfareFragment;
            if (fragment != null && fragment.isAdded()) {
                transaction.hide(this.activity.welfareFragment);
            }

            fragment = this.activity.mineFragment;
            if (fragment != null && fragment.isAdded()) {
                transaction.hide(this.activity.mineFragment);
            }

            selectedIndex = this.tabIndex;
            MineFragment mineFragment;
            if (selectedIndex != 0) {
                if (selectedIndex != 1) {
                    if (selectedIndex == 2) {
                        mineFragment = this.activity.mineFragment;
                        // Fragments are made on first selection only and kept in the activity's
                        // fields; e.g. the first tap on tab 2 adds a new MineFragment, and later
                        // taps just show it.
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            this.activity.mineFragment = mineFragment;
                            transaction.add(R.id.fragment_container, mineFragment);
                        } else {
                            transaction.show(mineFragment);
                            // Only the mine tab reloads its data when shown again.
                            this.activity.mineFragment.refreshData();
                        }
                    }
                } else {
                    WelfareFragment welfareFragment = this.activity.welfareFragment;
                    if (welfareFragment == null) {
                        welfareFragment = new WelfareFragment();
                        this.activity.welfareFragment = welfareFragment;
                        transaction.add(R.id.fragment_container, welfareFragment);
                    } else {
                        transaction.show(welfareFragment);
                    }
                }
            } else {
                ShortDramaFragment shortDramaFragment = this.activity.shortDramaFragment;
                if (shortDramaFragment == null) {
                    shortDramaFragment = new ShortDramaFragment();
                    this.activity.shortDramaFragment = shortDramaFragment;
                    transaction.add(R.id.fragment_container, shortDramaFragment);
                } else {
                    transaction.show(shortDramaFragment);
                }
            }

            // commitAllowingStateLoss lets the switch go through even after the activity saved its
            // state, though the change may then not be restored.
            transaction.commitAllowingStateLoss();
        }
    }
}
