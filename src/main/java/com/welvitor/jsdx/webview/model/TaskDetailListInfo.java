/*
 * Maps a list reply of assets in four levels: result and msg at the top, flag and msg in body,
 * result, msg, total and results in body.data, and one entry per asset. Unlike the sibling list
 * replies it exposes msg at every level and result inside data, which lets one class read replies
 * that report their outcome in data rather than at the top. All levels are Serializable so the
 * whole tree can be Java-serialized.
 */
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

            /**
             * data.result and data.msg are fields of their own, separate from the top-level result
             * and body.flag; a reply can set any of them independently.
             */
            private String result;
            private String msg;
            private int total;//总条数
            private List<ResultsBean> results;

            public String getResult() {
                return result;
            }

            public String getMsg() {
                return msg;
            }

            public int getTotal() {
                return total;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            public static class ResultsBean implements Serializable {

                /**
                 * Every entry field is a string, counts and codes included: checkedCnt must be
                 * parsed before any arithmetic, and checkResult holds its code as text.
                 */
                private String astId;
                private String astCode;//资产编码
                private String astName;//资产名称
                private String checkState;//盘点状态，如 已盘点
                /**
                 * checkDate stays in the reply's own text format; nothing here parses it.
                 */
                private String checkDate;//盘点日期
                private String checkResultDesc;//盘点结果描述
                private String checkUsr;//盘点人
                private String checkResult;//"1" 正常
                private String checkedCnt;//盘点次数

                public String getAstId() {
                    return astId;
                }

                public String getAstCode() {
                    return astCode;
                }

                public String getAstName() {
                    return astName;
                }

                public String getCheckState() {
                    return checkState;
                }

                public String getCheckDate() {
                    return checkDate;
                }

                public String getCheckResultDesc() {
                    return checkResultDesc;
                }

                public String getCheckUsr() {
                    return checkUsr;
                }

                public String getCheckResult() {
                    return checkResult;
                }

                public String getCheckedCnt() {
                    return checkedCnt;
                }
            }
        }
    }
}
