/*
 * Keeps the values of the logged-in session (server addresses, session id, staff id, area, user
 * name, tickets, role) in one process-wide instance, each also stored in a disk cache so it can be
 * read back after the process restarts. Each setter writes the field and then puts the same value
 * into the cache under a fixed key. Each getter returns the field, and only when the field is null
 * or empty reads the cache under that same key and keeps the result in the field. A value's getter
 * and setter must use the same key string, and every call needs a Context because the cache is
 * opened again on each call.
 */
package com.welvitor.androidlib.config;

import android.content.Context;
import android.text.TextUtils;

import com.welvitor.androidlib.cache.ACache;

/**
 * 用户数据管理类，使用此类保存用户的各种数据。
 */
public class DataSource {
    /**
     * TAG also names the ACache store opened by every getter and setter, so changing it would
     * point them all at a different store and leave values saved under the old name unreadable.
     */
    private static final String TAG = "DataSource";

    /**
     * 请求所用的IP和端口
     */
    public String mIpPort = "";

    /**
     * 一些通用接口地址的IP和端口
     */
    public String mIpPortCommon = "";

    /**
     * 保存用户登录之后返回的session id
     */
    private String mSessionId;

    /**
     * 保存当前登录用户的用户id
     */
    private String mStaffId;

    /**
     * 保存当前登录用户的区域id
     */
    private String mAreaID;

    /**
     * 保存当前登录用户的区域编码
     */
    private String mAreaNo;

    /**
     * 保存当前登录用户的区域名称
     */
    private String mAreaName;

    /**
     * 保存当前登录用户的用户名
     */
    private String mUserName;

    /**
     * 保存当前登录用户凭证
     */
    private String mTicket;

    /**
     * 保存当前登录用户新凭证
     */
    private String mNewTicket;

    /**
     * 保存当前登录用户的角色id
     */
    private String roleId;

    /**
     * 保存当前用户的角色名
     */
    private String roleName;

    /**
     * Holder class: instance is created by class initialisation on the first getInstance call,
     * which the JVM does once, so the instance is lazy and single without explicit locking.
     */
    private static class SingletonContainer {
        private static DataSource instance = new DataSource();
    }

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private DataSource() {
    }

    public static DataSource getInstance() {
        return DataSource.SingletonContainer.instance;
    }

    /**
     * Example: after a restart mIpPort is "", so the value stored under "ipPort" is read and kept;
     * later calls return the field directly. If the cached value is itself empty, each call reads
     * the cache again.
     */
    public String getIpPort(Context context) {
        if (TextUtils.isEmpty(mIpPort)) {
            ACache aCache = ACache.get(context, TAG);
            mIpPort = aCache.getAsString("ipPort");
        }
        return mIpPort;
    }

    /**
     * Field first, then cache, so later getter calls are served from the field and never need the
     * cache until the process restarts.
     */
    public void setIpPort(Context context, String ipPort) {
        mIpPort = ipPort;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("ipPort", mIpPort);
    }

    public String getIpPortCommon(Context context) {
        if (TextUtils.isEmpty(mIpPortCommon)) {
            ACache aCache = ACache.get(context, TAG);
            mIpPortCommon = aCache.getAsString("ipPortCommon");
        }
        return mIpPortCommon;
    }

    public void setIpPortCommon(Context context, String mIpPortCommon) {
        this.mIpPortCommon = mIpPortCommon;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("ipPortCommon", this.mIpPortCommon);
    }

    public String getSessionId(Context context) {
        if (TextUtils.isEmpty(mSessionId)) {
            ACache aCache = ACache.get(context, TAG);
            mSessionId = aCache.getAsString("sessionId");
        }
        return mSessionId;
    }

    public void setSessionId(Context context, String mSessionId) {
        this.mSessionId = mSessionId;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("sessionId", this.mSessionId);
    }

    public String getStaffId(Context context) {
        if (TextUtils.isEmpty(mStaffId)) {
            ACache aCache = ACache.get(context, TAG);
            mStaffId = aCache.getAsString("staffId");
        }
        return mStaffId;
    }

    public void setStaffId(Context context, String mStaffId) {
        this.mStaffId = mStaffId;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("staffId", this.mStaffId);
    }

    /**
     * The key "areaID" must stay spelled exactly as in setAreaID, or the getter reads a key that
     * was never written.
     */
    public String getAreaID(Context context) {
        if (TextUtils.isEmpty(mAreaID)) {
            ACache aCache = ACache.get(context, TAG);
            mAreaID = aCache.getAsString("areaID");
        }
        return mAreaID;
    }

    /**
     * The parameter shadows the field, so the put stores the parameter; it holds the same value
     * just assigned to the field.
     */
    public void setAreaID(Context context, String mAreaID) {
        this.mAreaID = mAreaID;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("areaID", mAreaID);
    }

    public String getAreaNo(Context context) {
        if (TextUtils.isEmpty(mAreaNo)) {
            ACache aCache = ACache.get(context, TAG);
            mAreaNo = aCache.getAsString("areaNo");
        }
        return mAreaNo;
    }

    public void setAreaNo(Context context, String mAreaNo) {
        this.mAreaNo = mAreaNo;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("areaNo", this.mAreaNo);
    }

    public String getAreaName(Context context) {
        if (TextUtils.isEmpty(mAreaName)) {
            ACache aCache = ACache.get(context, TAG);
            mAreaName = aCache.getAsString("areaName");
        }
        return mAreaName;
    }

    public void setAreaName(Context context, String mAreaName) {
        this.mAreaName = mAreaName;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("areaName", this.mAreaName);
    }

    public String getUserName(Context context) {
        if (TextUtils.isEmpty(mUserName)) {
            ACache aCache = ACache.get(context, TAG);
            mUserName = aCache.getAsString("userName");
        }
        return mUserName;
    }

    public void setUserName(Context context, String mUserName) {
        this.mUserName = mUserName;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("userName", this.mUserName);
    }

    public String getTicket(Context context) {
        if (TextUtils.isEmpty(mTicket)) {
            ACache aCache = ACache.get(context, TAG);
            mTicket = aCache.getAsString("ticket");
        }
        return mTicket;
    }

    public void setTicket(Context context, String mTicket) {
        this.mTicket = mTicket;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("ticket", this.mTicket);
    }

    /**
     * "newTicket" is a key separate from "ticket", so both values are kept side by side and
     * setting one never changes the other.
     */
    public void setNewTicket(Context context, String newTicket) {
        this.mNewTicket = newTicket;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("newTicket", this.mNewTicket);
    }

    public String getNewTicket(Context context) {
        if (TextUtils.isEmpty(mNewTicket)) {
            ACache aCache = ACache.get(context, TAG);
            mNewTicket = aCache.getAsString("newTicket");
        }
        return mNewTicket;
    }

    /**
     * roleId and roleName lack the m prefix but follow the same read-through, write-through
     * pattern under keys "roleId" and "roleName".
     */
    public String getRoleId(Context context) {
        if (TextUtils.isEmpty(roleId)) {
            ACache aCache = ACache.get(context, TAG);
            roleId = aCache.getAsString("roleId");
        }
        return roleId;
    }

    public void setRoleId(Context context, String roleId) {
        this.roleId = roleId;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("roleId", this.roleId);
    }

    public String getRoleName(Context context) {
        if (TextUtils.isEmpty(roleName)) {
            ACache aCache = ACache.get(context, TAG);
            roleName = aCache.getAsString("roleName");
        }
        return roleName;
    }

    public void setRoleName(Context context, String roleName) {
        this.roleName = roleName;
        ACache aCache = ACache.get(context, TAG);
        aCache.put("roleName", this.roleName);
    }
}
