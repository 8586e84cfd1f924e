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

            private String result;
            private String msg;
            private int total;//总条数
            private List<ResultsBean> results;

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

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            public void setResults(List<ResultsBean> results) {
                this.results = results;
            }

            public static class ResultsBean implements Serializable {

                private String deptId;
                private String deptCode;//部门编码
                private String deptName;//部门名称
                private String isHadChild;//"Y" 有下级

                public String getDeptId() {
                    return deptId;
                }

                public void setDeptId(String deptId) {
                    this.deptId = deptId;
                }

                public String getDeptCode() {
                    return deptCode;
                }

                public void setDeptCode(String deptCode) {
                    this.deptCode = deptCode;
                }

                public String getDeptName() {
                    return deptName;
                }

                public void setDeptName(String deptName) {
                    this.deptName = deptName;
                }

                public String getIsHadChild() {
                    return isHadChild;
                }

                public void setIsHadChild(String isHadChild) {
                    this.isHadChild = isHadChild;
                }
            }
        }
    }
}
