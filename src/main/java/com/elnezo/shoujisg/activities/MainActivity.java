/*
 * Hosts the three bottom tabs and the fragment container. Views for each tab are kept in parallel
 * arrays indexed 0 to 2: tab, indicator, text and icon. currentIndex marks the selected tab, and
 * updateTabState repaints a single tab by comparing its index with currentIndex. Clicks go to
 * TabClickListener with the tab index. currentIndex is saved in onSaveInstanceState and read back
 * in onCreate.
 */
package com.elnezo.shoujisg.activities;

import app.core.TabClickListener;
import app.core.ForwardingListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elnezo.shoujisg.R;
import com.elnezo.shoujisg.fragments.MineFragment;
import com.elnezo.shoujisg.fragments.ShortDramaFragment;
import com.elnezo.shoujisg.fragments.WelfareFragment;

public class MainActivity extends AppCompatActivity {
    public LinearLayout bottomNavigation;
    public FragmentManager fragmentManager;
    public ShortDramaFragment shortDramaFragment;
    public WelfareFragment welfareFragment;
    public MineFragment mineFragment;
    public View[] tabViews;
    public View[] indicatorViews;
    public TextView[] tabTextViews;
    public ImageView[] tabIconViews;
    /**
     * One row per tab index. Column 0 is the unselected icon and column 1 is the selected icon.
     */
    public final int[][] tabIcons = {
        {R.drawable.tab_home_normal, R.drawable.tab_home_selected},
        {R.drawable.icon_red_package_unselected, R.drawable.icon_red_package_selected},
        {R.drawable.icon_mine_unselected, R.drawable.icon_mine_selected}
    };
    public int currentIndex = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面使用的xml布局文件
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        fragmentManager = getSupportFragmentManager();

        // 适配沉浸式导航栏
        ViewCompat.setOnApplyWindowInsetsListener(bottomNavigation, new ForwardingListener(this));

        // 初始化视图
        tabViews = new View[]{
            findViewById(R.id.tab_short_drama),
            findViewById(R.id.tab_welfare),
            findViewById(R.id.tab_mine)
        };
        indicatorViews = new View[]{
            findViewById(R.id.indicator_short_drama),
            findViewById(R.id.indicator_welfare),
            findViewById(R.id.indicator_mine)
        };
        tabTextViews = new TextView[]{
            findViewById(R.id.text_short_drama),
            findViewById(R.id.text_welfare),
            findViewById(R.id.text_mine)
        };
        tabIconViews = new ImageView[]{
            findViewById(R.id.icon_short_drama),
            findViewById(R.id.icon_welfare),
            findViewById(R.id.icon_mine)
        };
        // 初始化底部导航状态
        updateTabState(0);
        // 设置标签点击事件
        for (int i = 0; i < tabViews.length; i++) {
            // Each listener keeps its own index i, matching the position in every view array.
            tabViews[i].setOnClickListener(new TabClickListener(this, i));
        }
        // 初始化Fragment
        if (savedInstanceState == null) {
            shortDramaFragment = new ShortDramaFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, shortDramaFragment);
            transaction.commit();
        } else {
            // Example: a restored index of 2 makes updateTabState(0) paint tab 0 as unselected (0
            // != 2), then updateTabState(2) paints tab 2 as selected. With index 0, both calls
            // paint tab 0 as selected.
            currentIndex = savedInstanceState.getInt("currentIndex", 0);
            updateTabState(0);
            updateTabState(currentIndex);
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 清理Fragment引用
        if (shortDramaFragment != null) {
            shortDramaFragment = null;
        }
        if (welfareFragment != null) {
            welfareFragment = null;
        }
        if (mineFragment != null) {
            mineFragment = null;
        }
        // 清理视图引用
        tabViews = null;
        indicatorViews = null;
        tabTextViews = null;
        tabIconViews = null;
        bottomNavigation = null;
    }
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back with getInt in onCreate.
        outState.putInt("currentIndex", currentIndex);
    }
    // 按当前选中位置刷新指定标签的样式
    public final void updateTabState(int index) {
        boolean isSelected = (index == currentIndex);
        // 更新指示器
        indicatorViews[index].setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // 更新文本颜色
        int textColor = isSelected ? 0xFF333333 : 0xFF999999;
        tabTextViews[index].setTextColor(textColor);
        // 更新图标（使用tabIcons对应的图标）
        tabIconViews[index].setImageResource(tabIcons[index][isSelected ? 1 : 0]);
    }
}
