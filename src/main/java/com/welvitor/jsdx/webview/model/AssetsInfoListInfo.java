/*
 * Holds a nested asset-list response: the outer object has result, msg and serviceName plus a
 * BodyBean, the body has flag, msg and a DataBean, and the data has result, msg, returnCount,
 * total and a list of ResultsBean rows, each of which may hold PicPathList entries. A row is
 * reached only through getBody().getData().getResults(), and each link starts as null because
 * nothing initializes it. Accessors are plain field reads and writes with no checks or copying.
 * Every class in the tree implements Serializable so the structure can be serialized as one.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

public class AssetsInfoListInfo implements Serializable{

    /**
     * Null until setBody is called, so a caller walking getBody().getData().getResults() must
     * check each step, or the first missing level throws NullPointerException.
     */
    private BodyBean body;
    /**
     * Status text lives at three levels (result and msg here, flag and msg in BodyBean, result and
     * msg in DataBean); nothing ties them together, so each reader decides which level to trust.
     */
    private String result;
    private String msg;
    private String serviceName;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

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

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Declared static, so a BodyBean can be created on its own without an enclosing
     * AssetsInfoListInfo.
     */
    public static class BodyBean implements Serializable{

        /**
         * flag is a String, so any text can be stored; no value is given meaning in this class.
         */
        private String flag;
        private String msg;
        private DataBean data;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Static as well, so it needs no enclosing BodyBean and can be built and filled
         * independently before setData links it in.
         */
        public static class DataBean implements Serializable{

            private String result;
            /**
             * returnCount and total are primitive ints that start at 0, so an unset count and a
             * real count of zero read back the same; nothing checks that returnCount matches the
             * size of results.
             */
            private int returnCount;
            private String msg;
            private int total;
            /**
             * Null until set; a null list and an empty list stay distinct, so iterating
             * getResults() without a null check fails when the list was never set.
             */
            private List<ResultsBean> results;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public int getReturnCount() {
                return returnCount;
            }

            public void setReturnCount(int returnCount) {
                this.returnCount = returnCount;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public List<ResultsBean> getResults() {
                return results;
            }

            /**
             * Stores the given list reference as is, so later changes to that list through the
             * caller's reference show up in this object too.
             */
            public void setResults(List<ResultsBean> results) {
                this.results = results;
            }

            /**
             * One asset row; static, so rows can be created on their own and added to a list
             * without any outer instance.
             */
            public static class ResultsBean implements Serializable{

                /**
                 * Departments are carried three ways, as name, code and id (astManageDept,
                 * astManageDeptCode, astManageDeptId, and likewise useDept, useDeptCode,
                 * useDeptId); each is set separately and no setter keeps them consistent.
                 */
                private String astManageDeptCode;
                private String astNature;
                private String astManageDept;
                private String prjNo;
                private String capitalDate;
                private String taskId;
                private String checkDate;
                private String useDept;
                private String namberUint;
                /**
                 * costValue is the only floating-point field and starts at 0.0; as a binary
                 * double, sums can drift, for example 0.1 + 0.2 gives 0.30000000000000004.
                 */
                private double costValue;
                private String astCatalog;
                private String useDeptId;
                private String astKeeper;
                private String pNumer;
                private String notes;
                private String astState;
                private String useDeptCode;
                private String standard;
                /**
                 * checkResult, checkResultDesc, checkState and checkStatusId are independent
                 * strings; setting one never updates another.
                 */
                private String checkResult;
                private String astCode;
                private String astManageDeptId;
                private String astUsr;
                private String errType;
                private String astName;
                private String originalAstCode;
                private String checkStatusId;
                private String astId;
                private String astCatalogCode;
                private String staffId;
                private String checkUsr;
                private String astAddr;
                private String astManager;
                private String checkState;
                /**
                 * isLossed is the only field given a default, so a fresh row returns "" from
                 * getIsLossed while every other String field returns null.
                 */
                private String isLossed="";
                private String checkResultDesc;

                public String getCapitalDate() {
                    return capitalDate;
                }

                public void setCapitalDate(String capitalDate) {
                    this.capitalDate = capitalDate;
                }

                public String getCheckUsr() {
                    return checkUsr;
                }

                public void setCheckUsr(String checkUsr) {
                    this.checkUsr = checkUsr;
                }

                public String getCheckState() {
                    return checkState;
                }

                public void setCheckState(String checkState) {
                    this.checkState = checkState;
                }

                public String getCheckResultDesc() {
                    return checkResultDesc;
                }

                public void setCheckResultDesc(String checkResultDesc) {
                    this.checkResultDesc = checkResultDesc;
                }

                public String getCheckDate() {
                    return checkDate;
                }

                public void setCheckDate(String checkDate) {
                    this.checkDate = checkDate;
                }

                public String getStaffId() {
                    return staffId;
                }

                public void setStaffId(String staffId) {
                    this.staffId = staffId;
                }

                public String getCheckResult() {
                    return checkResult;
                }

                public void setCheckResult(String checkResult) {
                    this.checkResult = checkResult;
                }

                /**
                 * Declared among the accessors but an ordinary field like the rest; null until
                 * setPicPathList is called.
                 */
                private List<PicPathList> picPathList;

                public String getTaskId() {
                    return taskId;
                }

                public void setTaskId(String taskId) {
                    this.taskId = taskId;
                }

                public String getNotes() {
                    return notes;
                }

                public void setNotes(String notes) {
                    this.notes = notes;
                }

                public String getErrType() {
                    return errType;
                }

                public void setErrType(String errType) {
                    this.errType = errType;
                }

                public String getAstManageDeptCode() {
                    return astManageDeptCode;
                }

                public void setAstManageDeptCode(String astManageDeptCode) {
                    this.astManageDeptCode = astManageDeptCode;
                }

                public String getUseDeptCode() {
                    return useDeptCode;
                }

                public void setUseDeptCode(String useDeptCode) {
                    this.useDeptCode = useDeptCode;
                }

                public String getUseDept() {
                    return useDept;
                }

                public void setUseDept(String useDept) {
                    this.useDept = useDept;
                }

                /**
                 * One of two accessor pairs for pNumer; getpNumer and getPNumer below read the
                 * same field, and either setter overwrites the value the other pair sees.
                 */
                public String getpNumer() {
                    return pNumer;
                }

                public void setpNumer(String pNumer) {
                    this.pNumer = pNumer;
                }

                public String getAstManageDept() {
                    return astManageDept;
                }

                public void setAstManageDept(String astManageDept) {
                    this.astManageDept = astManageDept;
                }

                /**
                 * Returns "" on a fresh row rather than null, so a caller testing only for null
                 * will treat an unset row as set.
                 */
                public String getIsLossed() {
                    return isLossed;
                }

                public void setIsLossed(String isLossed) {
                    this.isLossed = isLossed;
                }

                public double getCostValue() {
                    return costValue;
                }

                public void setCostValue(double costValue) {
                    this.costValue = costValue;
                }

                public String getOriginalAstCode() {
                    return originalAstCode;
                }

                public void setOriginalAstCode(String originalAstCode) {
                    this.originalAstCode = originalAstCode;
                }

                public String getStandard() {
                    return standard;
                }

                public void setStandard(String standard) {
                    this.standard = standard;
                }

                public String getAstManageDeptId() {
                    return astManageDeptId;
                }

                public void setAstManageDeptId(String astManageDeptId) {
                    this.astManageDeptId = astManageDeptId;
                }

                public String getAstState() {
                    return astState;
                }

                public void setAstState(String astState) {
                    this.astState = astState;
                }

                public String getAstName() {
                    return astName;
                }

                public void setAstName(String astName) {
                    this.astName = astName;
                }

                public String getPrjNo() {
                    return prjNo;
                }

                public void setPrjNo(String prjNo) {
                    this.prjNo = prjNo;
                }

                public String getNamberUint() {
                    return namberUint;
                }

                public void setNamberUint(String namberUint) {
                    this.namberUint = namberUint;
                }

                public String getAstManager() {
                    return astManager;
                }

                public void setAstManager(String astManager) {
                    this.astManager = astManager;
                }

                public String getAstCatalogCode() {
                    return astCatalogCode;
                }

                public void setAstCatalogCode(String astCatalogCode) {
                    this.astCatalogCode = astCatalogCode;
                }

                /**
                 * Same field as getpNumer and setpNumer above; calling setPNumer("A") makes
                 * getpNumer() return "A" too.
                 */
                public String getPNumer() {
                    return pNumer;
                }

                public void setPNumer(String pNumer) {
                    this.pNumer = pNumer;
                }

                public String getAstCatalog() {
                    return astCatalog;
                }

                public void setAstCatalog(String astCatalog) {
                    this.astCatalog = astCatalog;
                }

                public String getAstId() {
                    return astId;
                }

                public void setAstId(String astId) {
                    this.astId = astId;
                }

                public String getAstAddr() {
                    return astAddr;
                }

                public void setAstAddr(String astAddr) {
                    this.astAddr = astAddr;
                }

                public String getAstKeeper() {
                    return astKeeper;
                }

                public void setAstKeeper(String astKeeper) {
                    this.astKeeper = astKeeper;
                }

                public String getAstCode() {
                    return astCode;
                }

                public void setAstCode(String astCode) {
                    this.astCode = astCode;
                }

                public String getUseDeptId() {
                    return useDeptId;
                }

                public void setUseDeptId(String useDeptId) {
                    this.useDeptId = useDeptId;
                }

                public String getAstUsr() {
                    return astUsr;
                }

                public void setAstUsr(String astUsr) {
                    this.astUsr = astUsr;
                }

                public String getCheckStatusId() {
                    return checkStatusId;
                }

                public void setCheckStatusId(String checkStatusId) {
                    this.checkStatusId = checkStatusId;
                }

                public String getAstNature() {
                    return astNature;
                }

                public void setAstNature(String astNature) {
                    this.astNature = astNature;
                }

                /**
                 * Returns the stored list itself, not a copy, so adding or removing entries
                 * through the result changes this row.
                 */
                public List<PicPathList> getPicPathList() {
                    return picPathList;
                }

                public void setPicPathList(List<PicPathList> picPathList) {
                    this.picPathList = picPathList;
                }

                /**
                 * Not static, so each PicPathList is an inner instance bound to one ResultsBean:
                 * it can only be created through an existing row, such as row.new PicPathList(),
                 * and serializing it also serializes that enclosing row.
                 */
                public class PicPathList implements Serializable {

                    /**
                     * icon is the only field, a String that is null until setIcon is called.
                     */
                    private String icon;

                    public String getIcon() {
                        return icon;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }
                }
            }
        }
    }
}
