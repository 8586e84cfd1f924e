/*
 * Maps the resource-attribute reply, where every attribute kind named in the class comment shares
 * one shape: result at the top, flag in body, and a page of attributes in body.data. Each
 * attribute is only an id and a name, both kept as strings.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资源属性(规格/制造商/型号/计量单位)，ResAssetsService.qryObjAttrInfo 的返回。
 */
public class ChoiceUnitInfo implements Serializable {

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
                 * attrId is a string, unlike the int userId of the people reply, so it keeps
                 * leading zeros or non-digit characters exactly as sent.
                 */
                private String attrId;//属性ID
                private String attrName;//属性名称

                public String getAttrId() {
                    return attrId;
                }

                public String getAttrName() {
                    return attrName;
                }
            }
        }
    }
}
