/*
 * Wraps the library refresh layout so its two callbacks reach a delegate typed to this subclass,
 * and lets load-more be switched off at run time. setDelegate keeps the caller's delegate and
 * registers an adapter with the library; the adapter reads mDelegate and mLoadMoreEnable each time
 * the library calls it, so later changes apply without registering again.
 */
package com.welvitor.jsdx.webview.swipeRefreshView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的布局，基于 cn.bingoogolapple.refreshlayout.BGARefreshLayout。
 * 回调接口的参数是本类，另外可以关闭上拉加载更多（setLoadMoreEnable）。
 */
public class BGARefreshLayout extends cn.bingoogolapple.refreshlayout.BGARefreshLayout {

    private BGARefreshLayoutDelegate mDelegate;
    /**
     * 是否允许上拉加载更多
     */
    private boolean mLoadMoreEnable = true;

    public BGARefreshLayout(Context context) {
        super(context);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads rather than overrides the library's setDelegate, since the parameter type
     * differs; calling the library's version directly bypasses the load-more switch.
     */
    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
        // A null delegate also clears the library's delegate, so no adapter from an earlier call
        // stays registered.
        if (delegate == null) {
            super.setDelegate(null);
            return;
        }
        super.setDelegate(new cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(cn.bingoogolapple.refreshlayout.BGARefreshLayout refreshLayout) {
                if (mDelegate != null) {
                    mDelegate.onBGARefreshLayoutBeginRefreshing(BGARefreshLayout.this);
                }
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(cn.bingoogolapple.refreshlayout.BGARefreshLayout refreshLayout) {
                // 关闭加载更多时不回调，返回 false 不进入加载更多状态
                if (!mLoadMoreEnable || mDelegate == null) {
                    return false;
                }
                return mDelegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this);
            }
        });
    }

    /**
     * 是否允许上拉加载更多
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    public interface BGARefreshLayoutDelegate {
        /**
         * 开始刷新
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * 开始加载更多。返回 false 表示没有更多数据，不显示加载更多
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
