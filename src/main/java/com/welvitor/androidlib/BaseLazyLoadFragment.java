/*
 * A base fragment that inflates a layout, binds views with ButterKnife, and then calls the
 * subclass hooks initData, initViews and initEvents in that order. firstInLoad runs only once, at
 * the first moment the view is prepared and the fragment is visible. That moment can come either
 * at the end of onCreateView or in setUserVisibleHint, whichever happens later. Rx subscriptions
 * collected in _subscriptions are released in onDestroy.
 */
package com.welvitor.androidlib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welvitor.androidlib.ui.DialogManager;
import com.welvitor.androidlib.util.RxUtils;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseLazyLoadFragment extends Fragment implements BaseView {
    protected final static String TAG = "BaseLazyLoadFragment";

    /**
     * Released in onDestroy, not onDestroyView, so subscriptions outlive a destroyed view.
     */
    protected CompositeSubscription _subscriptions = new CompositeSubscription();
    protected View mView;

    // fragment是否已经创建
    private boolean isPrepared;
    // onCreateView是否第一次进入
    private boolean isFirstIn = true;
    protected boolean isVisible;//fragment是否可见
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mView = inflater.inflate(this.getLayoutId(), container, false);
        ButterKnife.bind(this, mView);
        this.initData();
        this.initViews();
        this.initEvents();
        // Must come after the hooks, so lazyLoad only ever sees a fully set-up view.
        this.initFinish();
        return mView;
    }
    @Override
    public void showProgress()
    {
        DialogManager.getInstance().showProgress(this.getContext());
    }

    @Override
    public void dismissProgress()
    {
        DialogManager.getInstance().dismissProgress();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(_subscriptions);
    }

    /**
     * Ignores errors by default; subclasses override this to report them.
     */
    @Override
    public void showReqError(Throwable e) {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initEvents();


    /**
     * Called at most once per fragment instance, because isFirstIn is never reset, even when the
     * view is recreated.
     */
    protected void firstInLoad() {

    }


    private void initFinish() {
        isPrepared = true;
        lazyLoad();
    }


    private void lazyLoad() {
        // Both flags are needed because setUserVisibleHint can arrive before onCreateView; the
        // load then waits until initFinish.
        if (!isPrepared || !isVisible) {
            return;
        }

        if (isFirstIn) {
            firstInLoad();
            isFirstIn = false;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mView != null) {
            // Detaches a view that is still parented, so a later re-add does not fail.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        // Cleared so that becoming visible while no view exists does not trigger loading.
        isPrepared = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the stored hint back instead of the parameter, which keeps isVisible in line with
        // the fragment's own state.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void onVisible() {
        lazyLoad();
    }

    private void onInvisible() {

    }
}
