/*
 * Thin subclass of the library's sticky pull-down header that forwards its constructor and adds no
 * state or behavior of its own.
 */
package com.welvitor.jsdx.webview.swipeRefreshView;

import android.content.Context;

/**
 * 黏性下拉刷新风格，即 cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder
 * （setStickinessColor、setRotateImage 传颜色、图片资源 id）。
 */
public class BGAStickinessRefreshViewHolder extends cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder {

    /**
     * @param isLoadingMoreEnabled 是否显示上拉加载更多
     */
    public BGAStickinessRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
