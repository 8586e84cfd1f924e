/*
 * Maps the department lookup reply in the same three levels as the other choice replies: result at
 * the top, flag in body, and total plus results in body.data. Each entry gives a department both
 * an id and a code, plus its name and a child flag, all as strings.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 部门，ResAssetsService.qryDeptInfo 的返回。
 */
public class ChoiceDepartmentInfo implements Serializable {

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
             * total is a primitive int, so if the reply never sets it, it stays 0 and looks the
             * same as an empty result.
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
                 * deptId and deptCode are separate fields; nothing here ties one to the other.
                 */
                private String deptId;
                private String deptCode;//部门编码
                private String deptName;//部门名称
                private String isHadChild;//"Y" 有下级

                public String getDeptId() {
                    return deptId;
                }

                public String getDeptCode() {
                    return deptCode;
                }

                public String getDeptName() {
                    return deptName;
                }

                public String getIsHadChild() {
                    return isHadChild;
                }
            }
        }
    }
}
