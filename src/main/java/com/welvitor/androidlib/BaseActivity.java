package com.welvitor.androidlib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.welvitor.androidlib.config.GlobalVariable;

/**
 * Activity base: onCreate runs setUp, sets the layout, binds the ButterKnife views, takes the
 * presenter, then initViews and initEvents, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 是否使用基类的标题栏；子类在 super.setUp() 之后改写
     */
    protected boolean ifToolbar = true;

    /**
     * 可为 null
     */
    protected BasePresenter presenter;

    /**
     * The order is fixed. The layout is set before binding, and the presenter is taken after
     * binding, so initViews and initEvents can use both the bound views and the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalVariable.initAPP(this, getApplicationContext());
        setUp();
        setContentView(getLayoutId());
        // Binding must follow setContentView, because before it the annotated views cannot be
        // found.
        ButterKnife.bind(this);
        presenter = getPresenterInstance();
        initViews();
        initEvents();
    }

    /**
     * 设置布局之前调用
     */
    protected void setUp() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getPresenterInstance may return null, so the presenter is released only when one exists.
        if (presenter != null) {
            presenter.onDestroy();
        }
        GlobalVariable.pullOutActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract BasePresenter getPresenterInstance();

    protected abstract void initViews();

    protected abstract void initEvents();
}
