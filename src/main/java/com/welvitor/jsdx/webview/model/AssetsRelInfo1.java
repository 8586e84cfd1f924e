/*
 * Model of a resource query response: result and body.flag give the status, and body.data holds an
 * integer total and a list of resource records. Each record carries display fields plus isRelAst
 * and astId, which say whether it is already linked to an asset card and to which one. Only
 * getters are defined, so the records have no setters and are filled by deserialisation.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资源查询结果，ResAssetsService.qryRscInfos 的返回。
 */
public class AssetsRelInfo1 implements Serializable {

    private String result;//"000" 成功
    private String msg;
    /**
     * The nesting follows AssetEditRespone, but here the deepest level holds a list rather than a
     * single status.
     */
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

            /**
             * result and msg at this level have no getters; only total and results are exposed.
             */
            private String result;
            private String msg;
            /**
             * Held as an int, unlike the text total in AssetRetrievalListBean.
             */
            private int total;//总条数
            private List<ResultsBean> results;

            public int getTotal() {
                return total;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            /**
             * 一条资源；单条会放进 Bundle(AssetsRelInfoList)，所以要 Serializable。
             */
            public static class ResultsBean implements Serializable {

                private String resNo;//资源编码
                private String resName;//资源名称
                private String specName;//规格
                private String addressName;//地址
                private String manufactorName;//厂家
                private String modelName;//设备型号
                private String tmlName;//管理区
                /**
                 * When absent from the response this is null and matches neither "Y" nor "N".
                 */
                private String isRelAst;//"Y"/"N" 是否已关联资产
                private String astId;//关联的资产

                public String getResNo() {
                    return resNo;
                }

                public String getResName() {
                    return resName;
                }

                public String getSpecName() {
                    return specName;
                }

                public String getAddressName() {
                    return addressName;
                }

                public String getManufactorName() {
                    return manufactorName;
                }

                public String getModelName() {
                    return modelName;
                }

                public String getTmlName() {
                    return tmlName;
                }

                public String getIsRelAst() {
                    return isRelAst;
                }

                public String getAstId() {
                    return astId;
                }
            }
        }
    }
}
