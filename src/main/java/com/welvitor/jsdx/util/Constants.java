/*
 * Shared string constants: the preference key for the scanner type and its two allowed values, the
 * extra value that marks AddAssetRelationActivity as the scanner's caller, and the action strings
 * of three refresh broadcasts, which senders and receivers must match exactly.
 */
package com.welvitor.jsdx.util;

public class Constants {

    /**
     * 扫一扫类型（PrefUtils 中的 key），值为 AssetScanner 或 RelScanner
     */
    public static final String SCANNER_TYPE = "scanner_type";
    /**
     * 资产条形码扫描
     */
    public static final String AssetScanner = "AssetScanner";
    /**
     * 资源二维码扫描（关联扫一扫）
     */
    public static final String RelScanner = "RelScanner";

    /**
     * 扫一扫页面的来源（intent 参数 isFromPage 的值）
     */
    public static final String AddAssetRelationActivity = "AddAssetRelationActivity";

    /**
     * 资产信息刷新广播
     */
    public static final String ASSETINFO_REIVER = "com.welvitor.jsdx.action.ASSETINFO_REIVER";
    /**
     * 任务详情刷新广播
     */
    public static final String TASK_DETAILACT_REIVER = "com.welvitor.jsdx.action.TASK_DETAILACT_REIVER";
    /**
     * 关联资源刷新广播
     */
    public static final String ASSETRELFRAGMENT_REIVER = "com.welvitor.jsdx.action.ASSETRELFRAGMENT_REIVER";
}
