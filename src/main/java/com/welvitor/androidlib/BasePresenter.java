/*
 * Base for presenters that collect Rx subscriptions and cancel all of them when their owner calls
 * onDestroy.
 */
package com.welvitor.androidlib;

import com.welvitor.androidlib.util.RxUtils;

import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter {
    protected CompositeSubscription _subscriptions = new CompositeSubscription();

    public void onDestroy() {
        RxUtils.unsubscribeIfNotNull(_subscriptions);
    }
}
