/*
 * SQLiteOpenHelper for the offline inventory database, with three tables created together on first
 * open. Callers pass a table name plus parallel arrays of column names and values; buildWhere
 * joins the names into a "col=?" clause joined with AND, and the values bind in the same order.
 * Connections are opened lazily by getWritableDatabase or getReadableDatabase and closed through
 * closeDatabase.
 */
package com.welvitor.jsdx.webview.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线盘点数据库：离线资产包、离线盘点结果、离线任务列表三张表。
 * 条件都以列名数组和值数组给出，拼成 "列1=? AND 列2=?"。
 */
public class DBBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "jsdx_asset.db";
    /**
     * onCreate runs only when the database file does not yet exist, so an installed copy keeps the
     * tables it was first created with.
     */
    private static final int DB_VERSION = 1;

    /**
     * 离线资产包（astCheckQryByOffLine 的原始 JSON），按任务存放
     */
    private static final String CREATE_TABLE_ASSET_INFO = "CREATE TABLE IF NOT EXISTS "
            + AssetInfoDBUtil.TABLE_NAME + "("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "taskId TEXT, "
            + "assetInfo TEXT)";

    /**
     * 离线盘点结果：jsonInfo 为整条资产的 JSON，其余列与 AstDetailBean 同名
     */
    private static final String CREATE_TABLE_ASSET_BATCNCHECK_INFO = "CREATE TABLE IF NOT EXISTS "
            + AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO + "("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "staffId TEXT, "
            + "taskId TEXT, "
            + "astId TEXT, "
            + "jsonInfo TEXT, "
            + "checkResult TEXT, "
            + "astName TEXT, "
            + "astAddr TEXT, "
            + "pNumer TEXT, "
            + "standard TEXT, "
            + "astUsr TEXT, "
            + "notes TEXT, "
            + "isLossed TEXT, "
            + "errType TEXT, "
            + "picPath TEXT, "
            + "astState TEXT, "
            + "astManageDept TEXT, "
            + "useDept TEXT, "
            + "astManager TEXT, "
            + "namberUint TEXT, "
            + "astKeeper TEXT, "
            + "astCatalogCode TEXT)";

    /**
     * 离线、执行中的任务列表：按人员、状态、名称/编码和分页起点 begin 存整页 JSON
     */
    private static final String CREATE_TABLE_TASKING_INFO = "CREATE TABLE IF NOT EXISTS "
            + AssetInfoDBUtil.TABLE_TASKING_INFO + "("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "staffId TEXT, "
            + "taskStatus TEXT, "
            + "taskName TEXT, "
            + "taskCode TEXT, "
            + "begin INTEGER, "
            + "taskJson TEXT)";

    public DBBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ASSET_INFO);
        db.execSQL(CREATE_TABLE_ASSET_BATCNCHECK_INFO);
        db.execSQL(CREATE_TABLE_TASKING_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 插入一行，失败时返回 -1
     */
    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * 按条件查询整行；whereItems 为 null 时查全部
     */
    public Cursor query(String table, String[] whereItems, String[] whereArgs, String orderBy, String limit) {
        // Passing null columns returns every column; whereArgs must hold exactly one value per
        // entry in whereItems, in the same order.
        return getReadableDatabase().query(table, null, buildWhere(whereItems), whereArgs,
                null, null, orderBy, limit);
    }

    /**
     * 按条件更新，返回更新的行数
     */
    public int update(String table, ContentValues values, String[] whereItems, String[] whereArgs) {
        // With null or empty whereItems the clause is null, so every row of the table is updated.
        return getWritableDatabase().update(table, values, buildWhere(whereItems), whereArgs);
    }

    /**
     * 按条件删除，返回删除的行数
     */
    public int delete(String table, String[] whereItems, String[] whereArgs) {
        // With null or empty whereItems every row of the table is deleted.
        return getWritableDatabase().delete(table, buildWhere(whereItems), whereArgs);
    }

    public void closeDatabase() {
        close();
    }

    /**
     * Column names are concatenated into the SQL text, so they must be literal column names; only
     * the values go through "?" binding. Example: {"staffId", "taskId"} becomes "staffId=? AND
     * taskId=?".
     */
    private static String buildWhere(String[] whereItems) {
        if (whereItems == null || whereItems.length == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < whereItems.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(whereItems[i]).append("=?");
        }
        return where.toString();
    }
}
