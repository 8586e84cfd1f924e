/*
 * Unchecked exception carrying the message of an error reported by the server.
 */
package com.welvitor.androidlib.net;

/**
 * 服务端返回的错误
 */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
