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

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private String flag;//"000" 成功
        private String msg;
        private DataBean data;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            private int staffId;//用户ID
            private String staffNbr;//账号
            private String staffName;//姓名
            private int staffAreaId;//所属区域ID
            private String staffArea;//所属区域
            private String staffRole;//角色

            public int getStaffId() {
                return staffId;
            }

            public void setStaffId(int staffId) {
                this.staffId = staffId;
            }

            public String getStaffNbr() {
                return staffNbr;
            }

            public void setStaffNbr(String staffNbr) {
                this.staffNbr = staffNbr;
            }

            public String getStaffName() {
                return staffName;
            }

            public void setStaffName(String staffName) {
                this.staffName = staffName;
            }

            public int getStaffAreaId() {
                return staffAreaId;
            }

            public void setStaffAreaId(int staffAreaId) {
                this.staffAreaId = staffAreaId;
            }

            public String getStaffArea() {
                return staffArea;
            }

            public void setStaffArea(String staffArea) {
                this.staffArea = staffArea;
            }

            public String getStaffRole() {
                return staffRole;
            }

            public void setStaffRole(String staffRole) {
                this.staffRole = staffRole;
            }
        }
    }
}
