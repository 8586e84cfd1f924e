/*
 * Stores and reads offline asset-check data and cached task lists in SQLite tables through one
 * DBBaseHelper that is created on first use. Every query, update and upsert method calls
 * iniAssetInfoDBHelper before it touches the database, and most of them do their reads and writes
 * inside a block synchronized on the shared static Lockobj. The staff id comes from the LoginIn
 * JSON saved in SharedPreferences and parsed with Gson, and many methods add it to their filters.
 * The two upsert methods call hasRecord with the same column/value pairs they later use as the
 * update filter, then either update or insert. Cursor results are walked with one loop pattern
 * that either keeps only the last row's value or collects every row into a list.
 */
package com.welvitor.jsdx.webview.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.webview.fragment.AssetsInfoFragment;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.TaskDoingListInfo;

import java.util.ArrayList;
import java.util.List;

public class AssetInfoDBUtil {
    /**
     * Built by iniAssetInfoDBHelper on first use and reused afterwards. closeDB closes the
     * database but keeps this reference, so later calls go through the same helper object instead
     * of building a new one.
     */
    private DBBaseHelper db;
    /**
     * Static, so calls guarded by this monitor are serialized across every instance of this class,
     * not only within one instance.
     */
    private static Object Lockobj = new Object();
    public static final String TABLE_NAME = "table_asset_info";//临时表
    public final String TABLE_ASSET_LIST = "table_asset_list";
    public static final String TABLE_ASSET_BATCNCHECK_INFO = "TABLE_ASSET_BATCNCHECK_INFO";//离线资源盘点表
    public static final String TABLE_TASKING_INFO = "TABLE_TASKING_INFO";//离线、执行中的任务表
    /**
     * Column names shared by several queries. TASKID is the usual filter column, ASSETINFO is read
     * by qryAssetInfo, and TASKJSON is written by updateOfflineTaskItem and read back by
     * qryTaskInfo(String...).
     */
    public static final String TASKID = "taskId";
    public static final String ASSETINFO = "assetInfo";
    public static final String TASKJSON = "taskJson";

    /**
     * 初始化资产DB Helper类
     *
     * @param context
     */
    public void iniAssetInfoDBHelper(Context context) {
        // The helper is built only once, so calling this at the start of every method costs only a
        // null check after the first call.
        if (db == null) {
            if (context == null) {
                // A null context ends the process here rather than being passed to the
                // DBBaseHelper constructor.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            db = new DBBaseHelper(context);
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Does nothing if no helper has been created yet.
        if (db != null) {
            db.closeDatabase();
        }
    }

    /**
     * 插入资产信息
     *
     * @param context
     * @param cv
     * @return
     */
    public boolean insertAssetInfo(Context context, ContentValues cv, String tablename) {
        // A null ContentValues returns false without touching the database, the same result a
        // failed insert gives.
        if (null == cv) {
            return false;
        }
        // The lazy init runs before the lock, so the helper exists by the time the guarded insert
        // uses it.
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            long num = db.insert(tablename, cv);
            // The helper's insert result of -1 is taken as failure and any other value as success.
            if (num == -1) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the ASSETINFO text of the TABLE_NAME row for a task. A null taskId, no match or a
     * query exception all give an empty string.
     */
    public String qryAssetInfo(Context context, String taskId) {
        if (null == taskId) {
            return "";
        }
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            Cursor cursor = null;
            String str = "";
            try {
                cursor = db.query(TABLE_NAME, new String[]{TASKID}, new String[]{taskId}, null, null);
                // The getCount check keeps the loop from reading an empty cursor. moveToFirst
                // followed by moveToNext until it returns false visits each row once.
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); ; ) {
                        // str is overwritten on each row, so with several matches the last row's
                        // value is returned.
                        str = cursor.getString(cursor.getColumnIndex(ASSETINFO));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when reading a column throws.
                if (cursor != null) cursor.close();
            }
            return str;
        }
    }

    /**
     * whereItems and whereArgs are parallel arrays: the value at each index belongs to the column
     * at the same index. The helper's update result is discarded, so callers cannot tell how many
     * rows changed.
     */
    public void updateAssetInfo(Context context, ContentValues cv, String[] whereItems, String[] whereArgs, String tablename) {
        if (null == cv) {
            return;
        }
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            db.update(tablename, cv, whereItems, whereArgs);
        }
    }

    /**
     * Turns every row of tablename whose taskId equals whereArgs into a ResultsBean by copying
     * columns by name. No match or a failed query gives an empty list. If an exception is thrown
     * partway through the loop, the rows already read stay in the list.
     */
    public List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> qryTaskInfo(Context context, String whereArgs, String tablename) {
        List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> resultsBeen = new ArrayList<>();
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            Cursor cursor = null;
            try {
                cursor = db.query(tablename, new String[]{TASKID}, new String[]{whereArgs}, null, null);
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); ; ) {
                        TaskDoingListInfo.BodyBean.DataBean.ResultsBean taskInfo = new TaskDoingListInfo.BodyBean.DataBean.ResultsBean();
                        String taskId = cursor.getString(cursor.getColumnIndex("taskId"));
                        taskInfo.setTaskId(taskId);
                        String staffId = cursor.getString(cursor.getColumnIndex("staffId"));
                        taskInfo.setStaffId(staffId);
                        // checkedAstCnt and astCnt are read as ints. Every other field is read as
                        // text.
                        int checkedAstCnt = cursor.getInt(cursor.getColumnIndex("checkedAstCnt"));
                        taskInfo.setCheckedAstCnt(checkedAstCnt);
                        String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
                        taskInfo.setStartDate(startDate);
                        String finishRate = cursor.getString(cursor.getColumnIndex("finishRate"));
                        taskInfo.setFinishRate(finishRate);
                        String taskType = cursor.getString(cursor.getColumnIndex("taskType"));
                        taskInfo.setTaskType(taskType);
                        String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
                        taskInfo.setEndDate(endDate);
                        String taskCode = cursor.getString(cursor.getColumnIndex("taskCode"));
                        taskInfo.setTaskCode(taskCode);
                        String taskName = cursor.getString(cursor.getColumnIndex("taskName"));
                        taskInfo.setTaskName(taskName);
                        String distributeObj = cursor.getString(cursor.getColumnIndex("distributeObj"));
                        taskInfo.setDistributeObj(distributeObj);
                        String taskStatus = cursor.getString(cursor.getColumnIndex("taskStatus"));
                        taskInfo.setTaskStatus(taskStatus);
                        String distributeType = cursor.getString(cursor.getColumnIndex("distributeType"));
                        taskInfo.setDistributeType(distributeType);
                        String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
                        taskInfo.setCreateDate(createDate);
                        String notes = cursor.getString(cursor.getColumnIndex("notes"));
                        taskInfo.setNotes(notes);
                        int astCnt = cursor.getInt(cursor.getColumnIndex("astCnt"));
                        taskInfo.setAstCnt(astCnt);
                        // The column is named isOffline, while the local variable is offLine.
                        String offLine = cursor.getString(cursor.getColumnIndex("isOffline"));
                        taskInfo.setIsOffline(offLine);
                        resultsBeen.add(taskInfo);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }

            return resultsBeen;
        }

    }


    /**
     * Returns the taskJson for the logged-in staff member, a task status and a page offset begin.
     * Which of args (a task code) and argsName (a task name) is empty decides the filter. The
     * value stays empty if nothing matches or the query throws.
     */
    public String qryTaskInfo(Context context, String args, String argsName, String status, int begin) {
        SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String loginInfo = sp.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn loginIn = gson.fromJson(loginInfo, LoginIn.class);
        // The staff id always joins the filter, so one staff member never reads another's cached
        // task pages.
        String staffId = String.valueOf(loginIn.getBody().getData().getStaffId());
        String taskJson = "";
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            Cursor cursor = null;
            try {
                // These three branches match the key choice in updateOfflineTaskItem, so a page
                // saved there is found here. Example: args "" and argsName "repair" filter on
                // taskStatus, taskName, staffId and begin. When both are empty, or both are
                // filled, only taskStatus, staffId and begin are used.
                if (args.equals("") && !argsName.equals("")) {
                    // begin is passed as text through String.valueOf, so 20 is compared as "20".
                    cursor = db.query(TABLE_TASKING_INFO, new String[]{"taskStatus", "taskName", "staffId", "begin"}, new String[]{status, argsName, staffId, String.valueOf(begin)}, null, null);

                } else if (!args.equals("") && argsName.equals("")) {
                    cursor = db.query(TABLE_TASKING_INFO, new String[]{"taskStatus", "taskCode", "staffId", "begin"}, new String[]{status, args, staffId, String.valueOf(begin)}, null, null);

                } else {
                    cursor = db.query(TABLE_TASKING_INFO, new String[]{"taskStatus", "staffId", "begin"}, new String[]{status, staffId, String.valueOf(begin)}, null, null);

                }
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); ; ) {
                        // If several rows match, the last one's JSON is returned.
                        taskJson = cursor.getString(cursor.getColumnIndex(TASKJSON));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        return taskJson;
    }

    /**
     * 查询电子对账本查询结果
     *
     * @param context
     * @param whereArgs
     * @param tablename
     * @return
     */
    public List<String> qryAssetInfoCheckJson(Context context, String whereArgs, String tablename) {
        // Collects the jsonInfo column of every row matching the task id. This is the per-asset
        // JSON that updateOfflineAsstItem writes, returned undecoded and in cursor order.
        List<String> strs = new ArrayList<String>();
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            Cursor cursor = null;
            try {
                cursor = db.query(tablename, new String[]{TASKID}, new String[]{whereArgs}, null, null);
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); ; ) {
                        String str = cursor.getString(cursor.getColumnIndex("jsonInfo"));
                        strs.add(str);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return strs;
    }

    /**
     * 查询电子对帐本查询结果
     *
     * @param context
     * @param whereArgs
     * @param tablename
     * @return
     */

    public List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean> qryAssetInfoCheck(Context context, String whereArgs, String tablename) {
        // Unlike qryAssetInfoCheckJson, this rebuilds each AstDetailBean from separate columns
        // instead of stored JSON. Values are looked up by column name, so spellings such as pNumer
        // and namberUint must match the table exactly. An exception stops the loop and keeps the
        // beans built so far.
        List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean> RealasstitemList = new ArrayList<>();
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            Cursor cursor = null;
            try {
                cursor = db.query(tablename, new String[]{"taskId"}, new String[]{whereArgs}, null, null);
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); ; ) {
                        OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean astDetailBean = new OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean();
                        String taskId = cursor.getString(cursor.getColumnIndex("taskId"));
                        astDetailBean.setTaskId(taskId);
                        String astId = cursor.getString(cursor.getColumnIndex("astId"));
                        astDetailBean.setAstId(astId);
                        String checkResult = cursor.getString(cursor.getColumnIndex("checkResult"));
                        astDetailBean.setCheckResult(checkResult);
                        String astName = cursor.getString(cursor.getColumnIndex("astName"));
                        astDetailBean.setAstName(astName);
                        String astAddr = cursor.getString(cursor.getColumnIndex("astAddr"));
                        astDetailBean.setAstAddr(astAddr);
                        String pNumer = cursor.getString(cursor.getColumnIndex("pNumer"));
                        astDetailBean.setpNumer(pNumer);
                        String standard = cursor.getString(cursor.getColumnIndex("standard"));
                        astDetailBean.setStandard(standard);
                        String astUsr = cursor.getString(cursor.getColumnIndex("astUsr"));
                        astDetailBean.setAstUsr(astUsr);
                        String notes = cursor.getString(cursor.getColumnIndex("notes"));
                        astDetailBean.setNotes(notes);
                        String isLossed = cursor.getString(cursor.getColumnIndex("isLossed"));
                        astDetailBean.setIsLossed(isLossed);
                        String errType = cursor.getString(cursor.getColumnIndex("errType"));
                        astDetailBean.setErrType(errType);
                        String staffId = cursor.getString(cursor.getColumnIndex("staffId"));
                        astDetailBean.setStaffId(staffId);
                        String picPath = cursor.getString(cursor.getColumnIndex("picPath"));
                        astDetailBean.setPicPath(picPath);
                        String astState = cursor.getString(cursor.getColumnIndex("astState"));
                        astDetailBean.setAstState(astState);
                        String astManageDept = cursor.getString(cursor.getColumnIndex("astManageDept"));
                        astDetailBean.setAstManageDept(astManageDept);
                        String useDept = cursor.getString(cursor.getColumnIndex("useDept"));
                        astDetailBean.setUseDept(useDept);
                        String astManager = cursor.getString(cursor.getColumnIndex("astManager"));
                        astDetailBean.setAstManager(astManager);
                        String namberUint = cursor.getString(cursor.getColumnIndex("namberUint"));
                        astDetailBean.setNamberUint(namberUint);
                        String astKeeper = cursor.getString(cursor.getColumnIndex("astKeeper"));
                        astDetailBean.setAstKeeper(astKeeper);
                        String astCatalogCode = cursor.getString(cursor.getColumnIndex("astCatalogCode"));
                        astDetailBean.setAstCatalogCode(astCatalogCode);
                        RealasstitemList.add(astDetailBean);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return RealasstitemList;
    }

    /**
     * 查询任务个数
     *
     * @param context
     * @param whereArgs
     * @return
     */
    public int qryTaskCount(Context context, String whereArgs) {
        // Counts the TABLE_NAME rows for a task. A null id gives 0, and since there is no try
        // block, a query exception reaches the caller.
        if (null == whereArgs) {
            return 0;
        }
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            Cursor cursor = db.query(TABLE_NAME, new String[]{"taskId"}, new String[]{whereArgs}, null, null);
            int num = 0;
            if (null != cursor) {
                num = cursor.getCount();
                if (cursor != null) cursor.close();
            }
            return num;
        }
    }

    /**
     * 查询是否存在
     *
     * @param context
     * @param whereArgs
     * @return
     */
    public boolean isExit(Context context, String whereArgs, String tablename) {
        // A null taskId is reported as not existing. Unlike hasRecord, a query failure here is not
        // caught.
        if (null == whereArgs) {
            return false;
        }
        this.iniAssetInfoDBHelper(context);
        synchronized (Lockobj) {
            Cursor cursor = db.query(tablename, new String[]{"taskId"}, new String[]{whereArgs}, null, null);
            boolean isExit = false;
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    isExit = true;
                }
                if (cursor != null) cursor.close();
            }
            return isExit;
        }
    }

    /**
     * 更新离线资产信息或者插入数据
     *
     * @param context
     * @param adtail
     */
    public void updateOfflineAsstItem(Context context, OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean adtail, String tablename, AssetsInfoFragment.AssestCallBack assestCallBack) {
        // Upserts one confirmed asset check. The asset bean is stored whole as JSON, keyed by the
        // staff id, its task id and its asset id, and the result is reported with a toast and the
        // optional callback.
        SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String loginInfo = sp.getString("LoginIn", "");
        Gson gson = new Gson();
        // Gson serializes the whole bean, so jsonInfo holds every field. qryAssetInfoCheckJson
        // later returns exactly this string.
        String offlineString = gson.toJson(adtail);//将bean对象转化成string
        Log.i("json-------", offlineString);
        if (offlineString == null) {
            return;
        }
        LoginIn loginIn = gson.fromJson(loginInfo, LoginIn.class);
        String staffId = String.valueOf(loginIn.getBody().getData().getStaffId());
        ContentValues cv = new ContentValues();
        cv.put("staffId", staffId);
        cv.put("astId", adtail.getAstId());
        cv.put("jsonInfo", offlineString);
        cv.put("taskId", adtail.getTaskId());
        // These three columns form the row's identity. They are also the key values put in cv, so
        // an update rewrites the row with the same key values plus the new jsonInfo.
        String[] whereItems = {"staffId", "taskId", "astId"};
        String[] whereValues = {staffId, adtail.getTaskId(), adtail.getAstId()};
        // The helper must exist before hasRecord, because hasRecord uses db without initializing
        // it.
        this.iniAssetInfoDBHelper(context);
        try {
            // An existing row is overwritten only while AssetsInfoFragment.isEditAseetInfo is set.
            // The flag is cleared right after, so a second confirm of the same asset gets the
            // repeat-check toast unless the fragment sets the flag again.
            if (hasRecord(whereItems, whereValues, tablename)) {
                if (AssetsInfoFragment.isEditAseetInfo) {
                    updateAssetInfo(context, cv, whereItems, whereValues, tablename);
                    AssetsInfoFragment.isEditAseetInfo = false;
                    CommonTools.showShortToast(context, "确认盘点");
                    if (assestCallBack != null) {
                        assestCallBack.doBack();
                    }
                } else {
                    CommonTools.showShortToast(context, "请不要重复盘点确认");
                }
            } else {
                // The boolean from insertAssetInfo is not checked, so the confirm toast and the
                // callback follow the insert either way.
                insertAssetInfo(context, cv, tablename);
                CommonTools.showShortToast(context, "确认盘点");
                if (assestCallBack != null) {
                    assestCallBack.doBack();
                }
            }
            // This success line is logged whenever no exception was thrown, including the branch
            // that refused a repeated confirm.
            Log.i("DB", String.format("UpdateDataToDB %s success! ", tablename));
        } catch (Exception e) {
            Log.w("DB", String.format("UpdateDataToDB %s failed! %s", tablename, e.toString()));
        }

    }

    /**
     * Upserts one cached task-list page for the logged-in staff member. It is keyed by status,
     * page offset begin and, depending on which is filled, the task name or the task code, the
     * same rule qryTaskInfo(String...) uses to read it back.
     */
    public void updateOfflineTaskItem(Context context, String task_status, String taskName, String taskCode, String taskString, int begin) {
        SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String loginInfo = sp.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn loginIn = gson.fromJson(loginInfo, LoginIn.class);
        String staffId = String.valueOf(loginIn.getBody().getData().getStaffId());
        ContentValues cv = new ContentValues();
        cv.put("staffId", staffId);
        cv.put("taskStatus", task_status);
        cv.put("taskJson", taskString);
        cv.put("taskName", taskName);
        cv.put("taskCode", taskCode);
        // begin is stored as an int here, while the filters below compare it as
        // String.valueOf(begin).
        cv.put("begin", begin);
        String[] whereItems = null;
        String[] whereValues = null;
        // Example: taskCode "T01" with taskName "" keys on staffId, taskStatus, taskCode and
        // begin. When both are filled or both are empty, only staffId, taskStatus and begin are
        // used, so pages with the same offset replace each other.
        if (taskCode.equals("") && !taskName.equals("")) {
            whereItems = new String[]{"staffId", "taskStatus", "taskName", "begin"};
            whereValues = new String[]{staffId, task_status, taskName, String.valueOf(begin)};

        } else if (!taskCode.equals("") && taskName.equals("")) {
            whereItems = new String[]{"staffId", "taskStatus", "taskCode", "begin"};
            whereValues = new String[]{staffId, task_status, taskCode, String.valueOf(begin)};

        } else {
            whereItems = new String[]{"staffId", "taskStatus", "begin"};
            whereValues = new String[]{staffId, task_status, String.valueOf(begin)};

        }
        this.iniAssetInfoDBHelper(context);
        try {
            // hasRecord gets the same arrays that become the update filter, so the row it found is
            // the row that gets updated.
            if (hasRecord(whereItems, whereValues, TABLE_TASKING_INFO)) {
                updateAssetInfo(context, cv, whereItems, whereValues, TABLE_TASKING_INFO);
            } else {
                insertAssetInfo(context, cv, TABLE_TASKING_INFO);

            }
            Log.i("DB", String.format("UpdateDataToDB %s success! ", TABLE_TASKING_INFO));
        } catch (Exception e) {
            Log.w("DB", String.format("UpdateDataToDB %s failed! %s", TABLE_TASKING_INFO, e.toString()));
        }
    }


    public void delteOfflineAsstItem(Context context, String taskid) {
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String loginInfo = sp.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn loginIn = gson.fromJson(loginInfo, LoginIn.class);
        // The staff id from the stored login scopes the first delete.
        String staffId = String.valueOf(loginIn.getBody().getData().getStaffId());
        // This removes every checked-asset row of this task for the current staff member only.
        // Other staff members' rows for the same task are kept. The task's offline asset package
        // goes too, so the next load shows the task online.
        String[] whereItems = {"staffId", "taskId"};
        String[] whereValues = {staffId, taskid};
        this.iniAssetInfoDBHelper(context);
        db.delete(TABLE_ASSET_BATCNCHECK_INFO, whereItems, whereValues);
        db.delete(TABLE_NAME, new String[]{TASKID}, new String[]{taskid});
    }


    /**
     * Reports whether any row of tablename matches the paired columns and values. It neither
     * initializes the helper nor takes Lockobj, so callers must call iniAssetInfoDBHelper first.
     */
    public boolean hasRecord(String[] whereItems, String[] whereValues, String tablename) {
        Cursor cursor = null;
        int recordCount = 0;
        try {
            cursor = db.query(tablename, whereItems, whereValues, null, null);
            Log.i("DB", "query T_MOBILE_HISTORY successful! ");
        } catch (Exception e) {
            // A failed query is only logged. The cursor stays null, the count stays 0 and the
            // method returns false, so the upsert callers then try an insert.
            Log.w("DB", "query T_MOBILE_HISTORY failed! " + e.toString());
        }
        if (cursor != null) {
            recordCount = cursor.getCount();
            cursor.close();
        }
        boolean isExit = false;
        // Any count above zero means the record exists. Duplicate rows are not told apart from a
        // single row.
        if (recordCount > 0) {
            isExit = true;
        }
        return isExit;
    }

}
