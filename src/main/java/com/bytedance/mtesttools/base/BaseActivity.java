/*
 * Base screen for the tool's activities. Each subclass supplies a layout id, and onCreate shows
 * that layout without a title bar and caches its back and title views for showTitle to fill later.
 */
package com.bytedance.mtesttools.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.mtesttools.callback.DispatchClickListener;
import com.bytedance.tools.R;

public abstract class BaseActivity extends Activity {

    public ImageView backView;
    public TextView titleView;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        backView = findViewById(R.id.back_view);
        titleView = findViewById(R.id.title);
    }

    /**
     * Needs onCreate to have run and the layout to contain back_view and title, or the cached
     * views are null here.
     */
    public final void showTitle(String title, boolean back) {
        if (back) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new DispatchClickListener(this, 1));
        } else {
            backView.setVisibility(View.GONE);
        }
        titleView.setText(title);
    }
}
