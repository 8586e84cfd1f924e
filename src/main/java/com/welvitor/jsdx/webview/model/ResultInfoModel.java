/*
 * Maps a status-only reply with no data list: result and msg at the top and flag and msg in body,
 * all with getters, so callers can check both codes and show whichever message is set.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;

/**
 * 盘点确认(astCheckConfirm / fragmentaryAstCheck)的返回，只看 result 和 body.flag。
 */
public class ResultInfoModel implements Serializable {

    private String result;//"000" 成功
    private String msg;
    private BodyBean body;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private String flag;//"000" 成功
        private String msg;

        public String getFlag() {
            return flag;
        }

        public String getMsg() {
            return msg;
        }
    }
}
