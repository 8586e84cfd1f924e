/*
 * Fills the five view fields of TaskDetailActivity from the given root view, failing at once if
 * any required view is missing or has the wrong type. unbind later nulls those fields and drops
 * the target. A second unbind throws, so each binding can be released only once.
 */
package com.welvitor.jsdx.webview.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitor.jsdx.R;

/**
 * 描述: TaskDetailActivity 视图绑定类
 */

public class TaskDetailActivity_ViewBinding<T extends TaskDetailActivity> implements Unbinder {

    /**
     * Held until unbind, which sets it to null.
     */
    protected T target;

    @UiThread
    public TaskDetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another type.
        target.navBack = Utils.findRequiredViewAsType(source, R.id.navBack, "field 'navBack'", LinearLayout.class);
        target.scanImageBtn = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'scanImageBtn'", ImageButton.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.my_vp = Utils.findRequiredViewAsType(source, R.id.my_vp, "field 'my_vp'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.assets_tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so repeating it throws instead of failing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.navBack = null;
        target.scanImageBtn = null;
        target.txtTitle = null;
        target.my_vp = null;
        target.tabLayout = null;

        // Clearing the reference lets the activity be collected and marks the binding as released.
        this.target = null;
    }
}
