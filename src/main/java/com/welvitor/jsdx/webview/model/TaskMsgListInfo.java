/*
 * Maps the task message reply: result at the top, flag in body, and the messages in body.data,
 * where each entry links a task id to a start date and message text.
 */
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

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private String flag;//"000" 成功
        private String msg;
        private DataBean data;//JSON 键 data，访问方法是 getDataBean

        public String getFlag() {
            return flag;
        }

        /**
         * Returns the same kind of field that the other replies expose through getData.
         */
        public DataBean getDataBean() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String result;
            private String msg;
            /**
             * total has no getter here, so the number of messages is read from the results list.
             */
            private int total;//总条数
            private List<ResultsBean> results;

            public List<ResultsBean> getResults() {
                return results;
            }

            public static class ResultsBean implements Serializable {

                /**
                 * taskId is a string, the same type as taskId in the TaskDoingListInfo entries.
                 */
                private String taskId;
                private String startDate;//开始时间
                private String msgInfo;//消息内容

                public String getTaskId() {
                    return taskId;
                }

                public String getStartDate() {
                    return startDate;
                }

                public String getMsgInfo() {
                    return msgInfo;
                }
            }
        }
    }
}
