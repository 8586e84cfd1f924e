package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务消息列表，ResAssetsService.qryAstCheckTaskMsg 的返回。
 */
public class TaskMsgListInfo implements Serializable {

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
        private DataBean data;//JSON 键 data，访问方法是 getDataBean/setDataBean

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

        public DataBean getDataBean() {
            return data;
        }

        public void setDataBean(DataBean data) {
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

                private String taskId;
                private String startDate;//开始时间
                private String msgInfo;//消息内容

                public String getTaskId() {
                    return taskId;
                }

                public void setTaskId(String taskId) {
                    this.taskId = taskId;
                }

                public String getStartDate() {
                    return startDate;
                }

                public void setStartDate(String startDate) {
                    this.startDate = startDate;
                }

                public String getMsgInfo() {
                    return msgInfo;
                }

                public void setMsgInfo(String msgInfo) {
                    this.msgInfo = msgInfo;
                }
            }
        }
    }
}
