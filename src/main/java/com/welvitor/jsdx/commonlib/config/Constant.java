/*
 * Keeps session values (phone number, web URL prefix, region list, config list, chosen region) in
 * static fields mirrored to an ACache store. Each setter updates its field and writes the cache.
 * Each getter reads the cache only while the field is unset, so values survive a process restart
 * and later reads come from memory. The area-list setter also fills in a combined region ID for
 * the 全部 entry before storing.
 */
package com.welvitor.jsdx.commonlib.config;

import android.content.Context;
import android.text.TextUtils;

import com.welvitor.androidlib.cache.ACache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用数据存储静态类库
 */
public class Constant {

    /**
     * Doubles as the cache name, so all five values share one store named after the class's simple
     * name.
     */
    private static final String TAG = Constant.class.getSimpleName();

    public static String getPhoneNum(Context ctx) {
        // The string getters treat an empty string as unset and re-read the cache; the list and
        // map getters check only for null.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = ACache.get(ctx, TAG).getAsString("phoneNum");
        }
        return phoneNum;
    }

    public static void setPhoneNum(Context ctx, String phoneNum) {
        Constant.phoneNum = phoneNum;
        ACache.get(ctx, TAG).put("phoneNum", Constant.phoneNum);
    }

    public static String getUrlReqPre(Context ctx) {
        if (TextUtils.isEmpty(urlReqPre)) {
            urlReqPre = ACache.get(ctx, TAG).getAsString("urlReqPre");
        }
        return urlReqPre;
    }

    public static void setUrlReqPre(Context ctx, String urlReqPre) {
        Constant.urlReqPre = urlReqPre;
        ACache.get(ctx, TAG).put("urlReqPre", Constant.urlReqPre);
    }

    public static List<HashMap<String, String>> getAreaInfoList(Context ctx) {
        if(areaInfoList == null) {
            // The cached object is cast back to ArrayList, the type the setter stores.
            areaInfoList = (ArrayList<HashMap<String, String>>)ACache.get(ctx, TAG).getAsObject("resAreaInfoList");
        }
        return areaInfoList;
    }

    public static void setResAreaInfoList(Context ctx, ArrayList<HashMap<String, String>> resAreaInfoList) {
        //如果全区域的REGION_ID值为空，得到所有区域ID字符串
        for (HashMap<String, String> resAreaInfo : resAreaInfoList) {
            // Only the first 全部 entry is handled, and only when its REGION_ID is empty; the break
            // skips the remaining entries.
            if ("全部".equals(resAreaInfo.get("REGION_NAME"))) {
                if (TextUtils.isEmpty(resAreaInfo.get("REGION_ID"))) {
                    String regionIdList = "";
                    for (HashMap<String, String> tmp : resAreaInfoList) {
                       //去除'全部'项本身
                        if (!"全部".equals(tmp.get("REGION_NAME"))) {
                            // Example: other entries with IDs 11 and 12 build "11,12,", and the
                            // trailing comma is cut to give "11,12". If 全部 is the only entry, its
                            // ID stays empty.
                            regionIdList += tmp.get("REGION_ID") + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(regionIdList)) {
                        regionIdList = regionIdList.substring(0, regionIdList.length() - 1);
                    }
                    resAreaInfo.put("REGION_ID", regionIdList);
                }
                break;
            }
        }

        // The caller's list and maps are kept as they are, including the REGION_ID change made
        // above.
        Constant.areaInfoList = resAreaInfoList;
        ACache.get(ctx, TAG).put("resAreaInfoList", Constant.areaInfoList);
    }

    public static ArrayList<HashMap<String, String>> getConfigList(Context ctx) {
        if (configList == null) {
            configList = (ArrayList<HashMap<String, String>>) ACache.get(ctx, TAG).getAsObject("configList");
        }
        return configList;
    }

    public static void setConfigList(Context ctx, ArrayList<HashMap<String, String>> configList) {
        Constant.configList = configList;
        ACache.get(ctx, TAG).put("configList", Constant.configList);
    }

    public static HashMap<String, String> getChoiceRegion(Context ctx) {

        if(choiceRegion == null) {
            choiceRegion = (HashMap<String, String>) ACache.get(ctx, TAG).getAsObject("choiceRegion");
        }
        return choiceRegion;
    }

    public static void setChoiceRegion(Context ctx, HashMap<String, String> choiceRegion) {
        Constant.choiceRegion = choiceRegion;
        ACache.get(ctx, TAG).put("choiceRegion", Constant.choiceRegion);
    }

    //用户手机号
    private static String phoneNum;

    // webview 请求url前缀
    private static String urlReqPre;

    //区域信息
    private static ArrayList<HashMap<String, String>> areaInfoList;

    //区域配置参数
    private static ArrayList<HashMap<String, String>> configList;

    //选中区域
    private static HashMap<String, String> choiceRegion;

    //天气icon列表地址
    public static String WEARHER_ICON_ADDR = "http://weather-icons.example/";
    /**
     * Public and non-final, so any code can reassign this API base address.
     */
    public static String WEATHER_SENIVERSE = "https://api.seniverse.com/v3/";
}
