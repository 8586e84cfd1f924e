/*
 * Model that YWWKActivity fills with Gson from the add-record response. It has three nested status
 * levels, each with a code and a message: result, then body.flag, then data.result. Only getters
 * are defined.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;

/**
 * 资产编辑(astEditHandle)和有物无卡(objNoAstResultHandle)的返回；data 可能为空。
 */
public class AssetEditRespone implements Serializable {

    /**
     * Checked first; any value other than "000" ends the checks there, and this level's msg is
     * shown.
     */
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
        private DataBean data;

        public String getFlag() {
            return flag;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String result;//"000" 成功
            private String msg;

            public String getResult() {
                return result;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
