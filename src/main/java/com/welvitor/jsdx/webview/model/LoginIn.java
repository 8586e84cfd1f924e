/*
 * Maps the login reply: result and msg at the top, and the signed-in staff member in body.data
 * with ids, account, name, area and role. Top-level result and msg have getters while body.flag
 * and body.msg do not, so success is read from result.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;

/**
 * 登录返回；整段 JSON 存在 SharedPreferences 的 "LoginIn" 里，各页面从 body.data 取当前用户。
 */
public class LoginIn implements Serializable {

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

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            /**
             * staffId and staffAreaId are primitive ints, so a reply missing either leaves 0
             * rather than null.
             */
            private int staffId;//用户ID
            /**
             * staffNbr is a string even when it holds digits, so leading zeros are kept.
             */
            private String staffNbr;//账号
            private String staffName;//姓名
            private int staffAreaId;//所属区域ID
            private String staffArea;//所属区域
            private String staffRole;//角色

            public int getStaffId() {
                return staffId;
            }

            public String getStaffNbr() {
                return staffNbr;
            }

            public String getStaffName() {
                return staffName;
            }

            public int getStaffAreaId() {
                return staffAreaId;
            }

            public String getStaffArea() {
                return staffArea;
            }

            public String getStaffRole() {
                return staffRole;
            }
        }
    }
}
