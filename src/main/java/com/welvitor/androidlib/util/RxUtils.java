/*
 * Helpers for RxJava 1 subscriptions and for unwrapping Result responses.
 */
package com.welvitor.androidlib.util;

import com.welvitor.androidlib.net.BusinessException;
import com.welvitor.androidlib.net.Result;

import rx.Observable;
import rx.Subscription;

public class RxUtils {

    public static void unsubscribeIfNotNull(Subscription subscription) {
        // This skips subscriptions that are already unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 成功时取出 body，否则以接口错误信息结束
     */
    public static <T> Observable<T> flatResult(Result<T> result) {
        // A success code emits the body once, even when the body is null. Any other code ends the
        // stream with a BusinessException carrying the message.
        if (result.getResultCode() == Result.SUCCESS) {
            return Observable.just(result.getBody());
        }
        return Observable.error(new BusinessException(result.getMsg()));
    }
}
