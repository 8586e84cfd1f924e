/*
 * Unchecked exception carrying a business error message. RxUtils.flatResult raises it for an
 * unsuccessful Result.
 */
package com.welvitor.androidlib.net;

/**
 * 接口返回的业务错误
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
