package com.welvitor.jsdx.commonlib.config;

import com.welvitor.jsdx.commonlib.utils.Utils;

/**
 * webview加载url
 */

public class WebUrlConstant {

    /**
     * 资源信息查看
     */
    public static String RES_MANAGER_SHOW = Constant.getUrlReqPre(Utils.getContext()) + "/rm8/dynamicPropHtml.html?iOperation=2&resTypeId=%s&resId=%s";

    /**
     * 资源信息修改
     */
    public static String RES_MANAGER_MODIFY = Constant.getUrlReqPre(Utils.getContext()) + "/rm8/nmltDynamicPropHtml.html?iOperation=1&resTypeId=%s&resId=%s";

    /**
     * 资源信息新增
     */
    public static String RES_MANAGER_ADD = Constant.getUrlReqPre(Utils.getContext()) + "/rm8/dynamicPropHtml.html?iOperation=0&resTypeId=%s";


    /**
     * 资源统计
     */
    public static String RES_STATISTICS = Constant.getUrlReqPre(Utils.getContext()) + "/rm8/h5/vResStatistic/resStatisticDetail.htm?resTypeId=%s";
}
