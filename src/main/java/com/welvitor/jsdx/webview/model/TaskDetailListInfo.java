package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务下的资产列表，ResAssetsService.qryAstInfoByTask 的返回；astCheckStateReset 的返回也用它解析(data.result/data.msg)。
 */
public class TaskDetailListInfo implements Serializable {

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

                private String astId;
                private String astCode;//资产编码
                private String astName;//资产名称
                private String checkState;//盘点状态，如 已盘点
                private String checkDate;//盘点日期
                private String checkResultDesc;//盘点结果描述
                private String checkUsr;//盘点人
                private String checkResult;//"1" 正常
                private String checkedCnt;//盘点次数

                public String getAstId() {
                    return astId;
                }

                public void setAstId(String astId) {
                    this.astId = astId;
                }

                public String getAstCode() {
                    return astCode;
                }

                public void setAstCode(String astCode) {
                    this.astCode = astCode;
                }

                public String getAstName() {
                    return astName;
                }

                public void setAstName(String astName) {
                    this.astName = astName;
                }

                public String getCheckState() {
                    return checkState;
                }

                public void setCheckState(String checkState) {
                    this.checkState = checkState;
                }

                public String getCheckDate() {
                    return checkDate;
                }

                public void setCheckDate(String checkDate) {
                    this.checkDate = checkDate;
                }

                public String getCheckResultDesc() {
                    return checkResultDesc;
                }

                public void setCheckResultDesc(String checkResultDesc) {
                    this.checkResultDesc = checkResultDesc;
                }

                public String getCheckUsr() {
                    return checkUsr;
                }

                public void setCheckUsr(String checkUsr) {
                    this.checkUsr = checkUsr;
                }

                public String getCheckResult() {
                    return checkResult;
                }

                public void setCheckResult(String checkResult) {
                    this.checkResult = checkResult;
                }

                public String getCheckedCnt() {
                    return checkedCnt;
                }

                public void setCheckedCnt(String checkedCnt) {
                    this.checkedCnt = checkedCnt;
                }
            }
        }
    }
}
