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

        /**
         * total 是文本，调用方用 Long.parseLong 读。
         */
        public static class DataBean implements Serializable {

            private String result;
            private String msg;
            private String total;//总条数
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

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            public void setResults(List<ResultsBean> results) {
                this.results = results;
            }

            public static class ResultsBean implements Serializable {

                private List<RowsBean> rows;
                private boolean checked;//列表勾选状态，只在客户端使用

                public List<RowsBean> getRows() {
                    return rows;
                }

                public void setRows(List<RowsBean> rows) {
                    this.rows = rows;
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

                    public void setField(String field) {
                        this.field = field;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }
    }
}
