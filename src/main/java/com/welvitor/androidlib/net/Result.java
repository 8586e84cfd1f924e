/*
 * Holds the wrapper that Gson fills from a response: "result" becomes resultCode, plus msg and a
 * typed body. getMsg falls back to a fixed message per known code when the server sent no usable
 * text.
 */
package com.welvitor.androidlib.net;

import com.google.gson.annotations.SerializedName;

public class Result<T> {
    public static final int SUCCESS = 0;
    public static final int SERVER_IN_ERROR = 1001;
    public static final int CLIENT_PARAM_ERROR = 1002;
    public static final int USER_NOTEXIST = 1003;
    public static final int SESSION_NOTEXIST = 1004;


    /**
     * 接口返回码
     */
    @SerializedName("result")
    private int resultCode;

    /**
     * 接口错误信息
     */
    private String msg;

    /**
     * 必须为body属性
     */
    private T body;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /**
     * A msg that is null, empty or only whitespace is replaced by the code's default. For example,
     * code 1003 with msg "  " returns the user-not-found text, and an unlisted code such as 9999
     * returns the unknown-error text.
     */
    public String getMsg() {
        if (msg != null && !"".equals(msg.trim())) {
            return msg;
        } else {
            switch (resultCode) {
                case SUCCESS:
                    return "成功";
                case SERVER_IN_ERROR:
                    return "服务器内部错误";
                case CLIENT_PARAM_ERROR:
                    return "客户端参数错误";
                case USER_NOTEXIST:
                    return "用户不存在或者密码错误";
                case SESSION_NOTEXIST:
                    return "会话不存在";
                default:
                    return "未知错误>_<";
            }
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
