/*
 * Model of a search response in which each hit is a list of field/value pairs rather than fixed
 * properties, so a value is found by its field name instead of through a getter. The hits sit
 * under body.data, beside a total count, with the same result and flag status codes as the other
 * responses. Each hit also carries a checked flag that a list can toggle through its setter.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资产/资源检索结果，ResAssetsService.qryAstDetailInfos 的返回。每条结果是一组 {field,value}。
 */
public class AssetRetrievalListBean implements Serializable {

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
         * total 是文本，调用方用 Long.parseLong 读。
         */
        public static class DataBean implements Serializable {

            /**
             * result and msg at this level have no getters; only total and results can be read.
             */
            private String result;
            private String msg;
            /**
             * Kept as text, so a missing or non-numeric total makes a numeric parse of it throw.
             */
            private String total;//总条数
            private List<ResultsBean> results;

            public String getTotal() {
                return total;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            public static class ResultsBean implements Serializable {

                private List<RowsBean> rows;
                private boolean checked;//列表勾选状态，只在客户端使用

                public List<RowsBean> getRows() {
                    return rows;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                /**
                 * 一个字段，如 {"field":"ast_code","value":"..."}。
                 */
                public static class RowsBean implements Serializable {

                    private String field;//字段名
                    private String value;//字段值

                    public String getField() {
                        return field;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
