/*
 * Holds a nested tree of plain serializable values. An outer record of result, message and service
 * name strings wraps a BodyBean, which wraps a DataBean carrying two integer counts and a list of
 * AstSummaryBean entries. Each summary entry in turn holds lists of AstDetailBean and
 * RecDetailBean records. No type here computes, validates or converts anything: every getter
 * returns its field as stored and every setter overwrites it, so callers fill and read the tree in
 * any order. Every level implements Serializable and every nested type is static, so standard Java
 * serialization can write a whole tree if the lists callers supply are serializable.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree; its three strings and its body are null until a setter runs, and getBody
 * returns null rather than an empty BodyBean in that case, so readers must null-check before
 * descending into body, data and the summary list.
 */
public class OffLineAssetInfo implements Serializable{

    private String result;
    private String msg;
    private String serviceName;
    /**
     * The only link from the root to the rest of the tree; calling setBody again replaces the
     * whole subtree reference, and the previous BodyBean is no longer reachable from this object.
     */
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

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * Assigns the caller's reference, not a copy, so later changes made through that same BodyBean
     * show up here; null is accepted and simply clears the link.
     */
    public void setBody(BodyBean body) {
        this.body = body;
    }
    /**
     * Being a static nested class, it keeps no hidden reference to an enclosing OffLineAssetInfo,
     * so it can be created, serialized and reused on its own without dragging a root object along.
     */
    public static class BodyBean implements Serializable {


        /**
         * Separate from the root's msg and from DataBean's msg: the three levels each keep their
         * own message string, and setting one leaves the other two untouched.
         */
        private String msg;
        /**
         * A free-form String; no set of allowed values is checked or enforced anywhere in these
         * classes.
         */
        private String flag;
        private DataBean data;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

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

        /**
         * Carries two counts and the summary list; like the levels above it holds data only and
         * never derives one field from another.
         */
        public static class DataBean implements Serializable{

            private String msg;
            private String result;
            /**
             * Both counts are primitive ints that default to 0, so a DataBean whose setters never
             * ran reports 0 for each, which a reader cannot tell apart from an explicit zero.
             */
            private int inventoryTotal;
            /**
             * Nothing ties total or inventoryTotal to the size of astSummary; for example total
             * can be 5 while the list holds 2 entries or is null, so readers must not index the
             * list by these counts.
             */
            private int total;
            private List<AstSummaryBean> astSummary;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }


            public int getInventoryTotal() {
                return inventoryTotal;
            }

            public void setInventoryTotal(int inventoryTotal) {
                this.inventoryTotal = inventoryTotal;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Returns the stored list instance itself, so adding to or removing from the returned
             * list changes this DataBean's content directly; null comes back if no list was ever
             * set.
             */
            public List<AstSummaryBean> getAstSummary() {
                return astSummary;
            }

            /**
             * Keeps the caller's list as given, with no copy and no null check; the same list
             * object may end up shared between several DataBean instances.
             */
            public void setAstSummary(List<AstSummaryBean> astSummary) {
                this.astSummary = astSummary;
            }

            /**
             * One summary entry: identity strings for an item, two independent sets of check
             * fields, an astState, a numeric checkStatusId, a description string, and two child
             * lists.
             */
            public static class AstSummaryBean implements Serializable {
                private String astId;
                private String astCode;
                private String astName;
                /**
                 * checkState, checkResult, checkDate and checkUsr form the camelCase set of check
                 * fields; each has its own accessors and nothing in this class copies them to or
                 * from the underscore set below.
                 */
                private String checkState;
                private String checkResult;
                private String checkDate;
                private String checkUsr;
                /**
                 * check_status, check_user, check_result and check_date are distinct fields from
                 * the camelCase ones above; for example setCheckResult("x") leaves
                 * getCheck_result() returning whatever it last held, possibly null.
                 */
                private String check_status;
                private String check_user;
                private String check_result;
                private String check_date;

                /**
                 * Reads astState, which is declared further down; Java resolves fields regardless
                 * of where they appear in the class body, so moving declarations does not change
                 * behaviour.
                 */
                public String getAstState() {
                    return astState;
                }

                public void setAstState(String astState) {
                    this.astState = astState;
                }

                private String astState;
                /**
                 * Declared with no access modifier, so it is package-private: other classes in
                 * com.welvitor.jsdx.webview.model can read or assign it directly without going
                 * through setCheckStatusId. As an int it defaults to 0.
                 */
                int checkStatusId;

                public int getCheckStatusId() {
                    return checkStatusId;
                }

                public void setCheckStatusId(int checkStatusId) {
                    this.checkStatusId = checkStatusId;
                }

                /**
                 * Writes the same checkResult field that getCheckResult reads further down; the
                 * two accessors are split apart in the file but form one property.
                 */
                public void setCheckResult(String checkResult) {
                    this.checkResult = checkResult;
                }

                public String getCheckDate() {
                    return checkDate;
                }

                public void setCheckDate(String checkDate) {
                    this.checkDate = checkDate;
                }

                /**
                 * Backed by checkResultDesc, declared just below; AstDetailBean keeps its own
                 * checkResultDesc, and the two are never synchronised.
                 */
                public String getCheckResultDesc() {
                    return checkResultDesc;
                }

                public void setCheckResultDesc(String checkResultDesc) {
                    this.checkResultDesc = checkResultDesc;
                }

                private String checkResultDesc;


                /**
                 * Both child lists start as null rather than empty; readers must check for null
                 * before iterating, since no accessor here substitutes an empty list.
                 */
                private List<AstDetailBean> astDetail;
                /**
                 * Holds RecDetailBean elements but its accessors are named getRscDetail and
                 * setRscDetail, so the bean property is rscDetail while the element type is
                 * RecDetailBean.
                 */
                private List<RecDetailBean> rscDetail;

                /**
                 * With the underscore kept after get, the JavaBeans naming pattern yields the
                 * property name check_status, matching the field name exactly.
                 */
                public String getCheck_status() {
                    return check_status;
                }

                public void setCheck_status(String check_status) {
                    this.check_status = check_status;
                }

                public String getCheck_user() {
                    return check_user;
                }

                public void setCheck_user(String check_user) {
                    this.check_user = check_user;
                }

                public String getCheck_result() {
                    return check_result;
                }

                public void setCheck_result(String check_result) {
                    this.check_result = check_result;
                }

                public String getCheck_date() {
                    return check_date;
                }

                public void setCheck_date(String check_date) {
                    this.check_date = check_date;
                }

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

                public String getCheckUsr() {
                    return checkUsr;
                }

                public void setCheckUsr(String checkUsr) {
                    this.checkUsr = checkUsr;
                }

                public String getCheckResult() {
                    return checkResult;
                }

                public String getCheckState() {
                    return checkState;
                }

                public void setCheckState(String checkState) {
                    this.checkState = checkState;
                }


                public String getAstName() {
                    return astName;
                }

                public void setAstName(String astName) {
                    this.astName = astName;
                }

                /**
                 * Returns the live list, so edits through the returned reference change this
                 * summary entry.
                 */
                public List<AstDetailBean> getAstDetail() {
                    return astDetail;
                }

                public void setAstDetail(List<AstDetailBean> astDetail) {
                    this.astDetail = astDetail;
                }

                /**
                 * Same live-list behaviour as getAstDetail; null is returned until setRscDetail
                 * has been called.
                 */
                public List<RecDetailBean> getRscDetail() {
                    return rscDetail;
                }

                public void setRscDetail(List<RecDetailBean> rscDetail) {
                    this.rscDetail = rscDetail;
                }

                /**
                 * A flat record of strings plus one double with no logic of its own; every String
                 * starts as null and costValue starts as 0.0.
                 */
                public static class AstDetailBean implements Serializable {
                    /**
                     * originalAstCode and astCode are separate fields with their own accessors;
                     * nothing here derives either from the other.
                     */
                    private String originalAstCode;
                    private String checkDate;
                    private String astNature;
                    private String astUsr;
                    private String notes;
                    /**
                     * These identity fields are independent of the same-named fields on the
                     * enclosing AstSummaryBean, and nothing here keeps a detail's astId or astCode
                     * equal to its summary's.
                     */
                    private String astCode;
                    private String staffId;
                    private String astName;
                    /**
                     * Typed as String, not boolean, so any text or null is stored as given;
                     * because the getter is getIsLossed rather than isLossed, the JavaBeans
                     * pattern maps it to a property named isLossed.
                     */
                    private String isLossed;
                    private String checkUsr;
                    private String checkResult;
                    private String checkResultDesc;
                    private String errType;
                    private String astState;
                    private String checkPosition;
                    private String useDeptCode;
                    /**
                     * Kept as a String; no parsing or format check happens here, so any text,
                     * including an empty one, is stored as given.
                     */
                    private String capitalDate;
                    private String namberUint;
                    private String astKeeper;
                    private String picPath;
                    private String standard;
                    private String astManageDept;
                    private String astId;
                    private String taskId;
                    private String checkState;
                    /**
                     * Accessed through getpNumer and setpNumer; with the lowercase p after get,
                     * the JavaBeans decapitalize rule gives the property name pNumer, whereas
                     * getPNumer would give PNumer.
                     */
                    private String pNumer;
                    private String astAddr;
                    private String astCatalog;
                    private String astManageDeptCode;
                    private String astManageDeptId;
                    private String useDeptId;
                    private String prjNo;
                    private String astCatalogCode;
                    /**
                     * A double that defaults to 0.0, so an unset cost reads the same as a zero
                     * cost; being binary floating point, sums callers build from it can drift, for
                     * example 0.1 + 0.2 gives 0.30000000000000004.
                     */
                    private double costValue;


                    public String getOriginalAstCode() {
                        return originalAstCode;
                    }

                    public void setOriginalAstCode(String originalAstCode) {
                        this.originalAstCode = originalAstCode;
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

                    public String getCheckDate() {
                        return checkDate;
                    }

                    public void setCheckDate(String checkDate) {
                        this.checkDate = checkDate;
                    }

                    public String getCheckState() {
                        return checkState;
                    }

                    public void setCheckState(String checkState) {
                        this.checkState = checkState;
                    }


                    public String getPicPath() {
                        return picPath;
                    }

                    public void setPicPath(String picPath) {
                        this.picPath = picPath;
                    }

                    /**
                     * capitalDate : 资产建账时间
                     */


                    public String getCapitalDate() {
                        return capitalDate;
                    }

                    public void setCapitalDate(String capitalDate) {
                        this.capitalDate = capitalDate;
                    }

                    public String getCheckPosition() {
                        return checkPosition;
                    }

                    public void setCheckPosition(String checkPosition) {
                        this.checkPosition = checkPosition;
                    }

                    public String getStaffId() {
                        return staffId;
                    }

                    public void setStaffId(String staffId) {
                        this.staffId = staffId;
                    }


                    /**
                     * Returns the raw string; callers comparing it to a flag value should compare
                     * text, since no boolean conversion happens here.
                     */
                    public String getIsLossed() {
                        return isLossed;
                    }

                    public void setIsLossed(String isLossed) {
                        this.isLossed = isLossed;
                    }

                    public String getCheckResult() {
                        return checkResult;
                    }

                    public void setCheckResult(String checkResult) {
                        this.checkResult = checkResult;
                    }

                    public String getErrType() {
                        return errType;
                    }

                    public void setErrType(String errType) {
                        this.errType = errType;
                    }

                    public String getNotes() {
                        return notes;
                    }

                    public void setNotes(String notes) {
                        this.notes = notes;
                    }


                    public String getTaskId() {
                        return taskId;
                    }

                    public void setTaskId(String taskId) {
                        this.taskId = taskId;
                    }


                    public String getStandard() {
                        return standard;
                    }

                    public void setStandard(String standard) {
                        this.standard = standard;
                    }

                    public String getAstUsr() {
                        return astUsr;
                    }

                    public void setAstUsr(String astUsr) {
                        this.astUsr = astUsr;
                    }
                    public String getAstManageDeptCode() {
                        return astManageDeptCode;
                    }

                    public void setAstManageDeptCode(String astManageDeptCode) {
                        this.astManageDeptCode = astManageDeptCode;
                    }

                    /**
                     * Pairs with setpNumer below on the single field pNumer.
                     */
                    public String getpNumer() {
                        return pNumer;
                    }

                    public void setpNumer(String pNumer) {
                        this.pNumer = pNumer;
                    }

                    public String getAstCatalog() {
                        return astCatalog;
                    }

                    public void setAstCatalog(String astCatalog) {
                        this.astCatalog = astCatalog;
                    }

                    public String getAstManageDept() {
                        return astManageDept;
                    }

                    public void setAstManageDept(String astManageDept) {
                        this.astManageDept = astManageDept;
                    }


                    /**
                     * Returns the primitive value, so there is no null case; an unset cost comes
                     * back as 0.0.
                     */
                    public double getCostValue() {
                        return costValue;
                    }

                    public void setCostValue(double costValue) {
                        this.costValue = costValue;
                    }

                    public String getAstNature() {
                        return astNature;
                    }

                    public void setAstNature(String astNature) {
                        this.astNature = astNature;
                    }


                    public String getAstAddr() {
                        return astAddr;
                    }

                    public void setAstAddr(String astAddr) {
                        this.astAddr = astAddr;
                    }

                    public String getNamberUint() {
                        return namberUint;
                    }

                    public void setNamberUint(String namberUint) {
                        this.namberUint = namberUint;
                    }

                    /**
                     * Backed by useDept, declared just below the setter; it is a separate field
                     * from useDeptCode and useDeptId.
                     */
                    public String getUseDept() {
                        return useDept;
                    }

                    public void setUseDept(String useDept) {
                        this.useDept = useDept;
                    }

                    private String useDept;

                    public String getAstName() {
                        return astName;
                    }

                    public void setAstName(String astName) {
                        this.astName = astName;
                    }

                    /**
                     * Backed by astManager, declared after its accessors; it is independent of
                     * astKeeper, astUsr and the astManageDept fields.
                     */
                    public String getAstManager() {
                        return astManager;
                    }

                    public void setAstManager(String astManager) {
                        this.astManager = astManager;
                    }

                    private String astManager;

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

                    public String getUseDeptCode() {
                        return useDeptCode;
                    }

                    public void setUseDeptCode(String useDeptCode) {
                        this.useDeptCode = useDeptCode;
                    }

                    public String getAstManageDeptId() {
                        return astManageDeptId;
                    }

                    public void setAstManageDeptId(String astManageDeptId) {
                        this.astManageDeptId = astManageDeptId;
                    }


                    public String getAstKeeper() {
                        return astKeeper;
                    }

                    public void setAstKeeper(String astKeeper) {
                        this.astKeeper = astKeeper;
                    }


                    public String getPrjNo() {
                        return prjNo;
                    }

                    public void setPrjNo(String prjNo) {
                        this.prjNo = prjNo;
                    }



                    /**
                     * Independent of the astState field on the enclosing AstSummaryBean; setting
                     * one leaves the other unchanged.
                     */
                    public String getAstState() {
                        return astState;
                    }

                    public void setAstState(String astState) {
                        this.astState = astState;
                    }

                    public String getUseDeptId() {
                        return useDeptId;
                    }

                    public void setUseDeptId(String useDeptId) {
                        this.useDeptId = useDeptId;
                    }

                    public String getAstCatalogCode() {
                        return astCatalogCode;
                    }

                    public void setAstCatalogCode(String astCatalogCode) {
                        this.astCatalogCode = astCatalogCode;
                    }
                }

                /**
                 * A flat record of seven strings with no logic; all start as null, and being
                 * static it carries no reference to the summary entry that lists it.
                 */
                public static class RecDetailBean implements Serializable {

                    private String modelName;
                    private String resName;
                    private String specName;
                    /**
                     * Stored as a String, so leading zeros and non-digit characters survive as
                     * given, for example "007" stays "007" rather than becoming 7.
                     */
                    private String resNo;
                    private String tmlName;
                    private String manufactorName;
                    private String addressName;

                    public String getModelName() {
                        return modelName;
                    }

                    public void setModelName(String modelName) {
                        this.modelName = modelName;
                    }

                    public String getResName() {
                        return resName;
                    }

                    public void setResName(String resName) {
                        this.resName = resName;
                    }

                    public String getSpecName() {
                        return specName;
                    }

                    public void setSpecName(String specName) {
                        this.specName = specName;
                    }

                    public String getResNo() {
                        return resNo;
                    }

                    public void setResNo(String resNo) {
                        this.resNo = resNo;
                    }

                    public String getTmlName() {
                        return tmlName;
                    }

                    public void setTmlName(String tmlName) {
                        this.tmlName = tmlName;
                    }

                    public String getManufactorName() {
                        return manufactorName;
                    }

                    public void setManufactorName(String manufactorName) {
                        this.manufactorName = manufactorName;
                    }

                    /**
                     * Returns the stored text as is, including null when setAddressName was never
                     * called.
                     */
                    public String getAddressName() {
                        return addressName;
                    }

                    public void setAddressName(String addressName) {
                        this.addressName = addressName;
                    }
                }
            }
        }
    }
}
