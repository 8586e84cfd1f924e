package com.welvitor.jsdx.commonlib.config;

/**
 * @描述 统计应用相关常量
 *
 */
public class AnalyticsConstant {
    /**
     * 功能入口事件
     */
    public static final String FUN_ENTER = "3";
    /**
     * 资源查询 监听查询事件
     */
    public static final String LISTENE_SEARCH_ACTION = "1";
    /**
     * 资源查询 输入查询事件
     */
    public static final String INPUT_SEARCH_ACTION = "4";
}
