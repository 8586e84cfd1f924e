/*
 * Maps the staff lookup reply: result at the top, flag in body, and one page of people in
 * body.data with a total. Each entry holds a numeric id, a staff number and a name.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 人员，ResAssetsService.qryEmpInfo 的返回。
 */
public class ChoicePeopleInfo implements Serializable {

    private String result;//"000" 成功
    private String msg;
    private BodyBean body;

    public String getResult() {
        return result;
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

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String result;
            private String msg;
            /**
             * total is kept apart from results, so nothing here makes it equal results.size().
             */
            private int total;//总条数
            private List<ResultsBean> results;

            public int getTotal() {
                return total;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            public static class ResultsBean implements Serializable {

                /**
                 * As a primitive int, userId reads 0 when the reply leaves it unset, and that
                 * cannot be told apart from a real id of 0.
                 */
                private int userId;//数字，调用方用 putInt 传出
                private String userCode;//工号
                private String userName;//姓名

                public int getUserId() {
                    return userId;
                }

                public String getUserCode() {
                    return userCode;
                }

                public String getUserName() {
                    return userName;
                }
            }
        }
    }
}
