/*
 * Maps the check-task list reply: result at the top, flag in body, and one page of tasks in
 * body.data with a total. The outer levels are read-only, but each task entry has setters, so
 * entries can be changed after parsing or built by hand, for example to mark a task offline. Every
 * level is Serializable so a whole reply, or a single task, can be passed as one Java-serialized
 * object.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 盘点任务列表，ResAssetsService.qryAstCheckTask 的返回。
 */
public class TaskDoingListInfo implements Serializable {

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

        /**
         * No level declares serialVersionUID, so Java derives one from each class's shape; adding,
         * removing or retyping a field changes it, and objects serialized before the change can no
         * longer be read back.
         */
        public static class DataBean implements Serializable {

            private String result;
            private String msg;
            private int total;//总条数
            private List<ResultsBean> results;

            public int getTotal() {
                return total;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            /**
             * 一条盘点任务。isOffline 是客户端的在线/离线标记("0"/"1")，服务端不返回。
             */
            public static class ResultsBean implements Serializable {

                /**
                 * taskId and staffId are strings here, while LoginIn holds staffId as an int, so
                 * matching a task to the logged-in user needs a conversion.
                 */
                private String taskId;
                private String staffId;
                private String taskName;//任务名称
                private String taskCode;//任务编码
                private String startDate;//开始时间
                private String endDate;//结束时间
                private String taskType;//任务类型
                private String notes;//备注
                private String distributeType;//下发方式
                private String distributeObj;//下发对象
                /**
                 * astCnt and checkedAstCnt are primitive ints and read 0 when the reply leaves
                 * them unset.
                 */
                private int astCnt;//资产数
                private int checkedAstCnt;//已盘点数
                /**
                 * finishRate is separate text and nothing here derives it from the counts: with
                 * astCnt 40, setCheckedAstCnt(10) leaves finishRate as whatever was last parsed or
                 * set rather than recomputing it from 10 of 40.
                 */
                private String finishRate;//完成率，数字文本
                private String taskStatus;//任务状态，如 盘点中
                private String createDate;//创建时间
                /**
                 * A freshly parsed task holds null here until setIsOffline is called, so a check
                 * for "0" and a check for "1" can both be false.
                 */
                private String isOffline;//"1" 离线

                public String getTaskId() {
                    return taskId;
                }

                /**
                 * Setters store the value as given with no checks; null, empty strings and any
                 * status text are accepted.
                 */
                public void setTaskId(String taskId) {
                    this.taskId = taskId;
                }

                public String getStaffId() {
                    return staffId;
                }

                public void setStaffId(String staffId) {
                    this.staffId = staffId;
                }

                public String getTaskName() {
                    return taskName;
                }

                public void setTaskName(String taskName) {
                    this.taskName = taskName;
                }

                public String getTaskCode() {
                    return taskCode;
                }

                public void setTaskCode(String taskCode) {
                    this.taskCode = taskCode;
                }

                public String getStartDate() {
                    return startDate;
                }

                public void setStartDate(String startDate) {
                    this.startDate = startDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                public String getTaskType() {
                    return taskType;
                }

                public void setTaskType(String taskType) {
                    this.taskType = taskType;
                }

                public String getNotes() {
                    return notes;
                }

                public void setNotes(String notes) {
                    this.notes = notes;
                }

                public String getDistributeType() {
                    return distributeType;
                }

                public void setDistributeType(String distributeType) {
                    this.distributeType = distributeType;
                }

                public String getDistributeObj() {
                    return distributeObj;
                }

                public void setDistributeObj(String distributeObj) {
                    this.distributeObj = distributeObj;
                }

                public int getAstCnt() {
                    return astCnt;
                }

                /**
                 * No setter compares astCnt with checkedAstCnt, so a checked count larger than the
                 * total is accepted.
                 */
                public void setAstCnt(int astCnt) {
                    this.astCnt = astCnt;
                }

                public int getCheckedAstCnt() {
                    return checkedAstCnt;
                }

                public void setCheckedAstCnt(int checkedAstCnt) {
                    this.checkedAstCnt = checkedAstCnt;
                }

                public String getFinishRate() {
                    return finishRate;
                }

                public void setFinishRate(String finishRate) {
                    this.finishRate = finishRate;
                }

                public String getTaskStatus() {
                    return taskStatus;
                }

                public void setTaskStatus(String taskStatus) {
                    this.taskStatus = taskStatus;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getIsOffline() {
                    return isOffline;
                }

                public void setIsOffline(String isOffline) {
                    this.isOffline = isOffline;
                }
            }
        }
    }
}
