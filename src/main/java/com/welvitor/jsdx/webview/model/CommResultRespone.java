/*
 * Reads only the top-level result of a reply; body is parsed but has no getter, so its flag and
 * msg cannot be read through this class.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;

/**
 * 通用返回，astCheckConfirmBatch 等只看 result 的接口用。
 */
public class CommResultRespone implements Serializable {

    private String result;//"000" 成功
    private String msg;
    private BodyBean body;

    public String getResult() {
        return result;
    }

    public static class BodyBean implements Serializable {

        private String flag;//"000" 成功
        private String msg;
    }
}
