/*
 * Exposes methods to JavaScript running in a WebView hosted by WebViewActivity. Each
 * @JavascriptInterface method either forwards to that activity or calls a platform or JPush API on
 * it. Arguments arrive as JSON text and are parsed with org.json. A parse failure is logged and
 * the call does nothing, except location, which then returns an empty string.
 */
package com.welvitor.jsdx.webview.bean;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;

import com.welvitor.jsdx.webview.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptObject {
    private WebViewActivity activity;

    public JavaScriptObject(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Both scan entry points call activity.scan and differ only in the request code, 100 here and
     * 101 in scanToResDetail.
     */
    @JavascriptInterface
    public void scanToAssetsDetail() {
        activity.scan(100);
    }

    @JavascriptInterface
    public void scanToResDetail() {
        activity.scan(101);
    }

    /**
     * @param params （{versionInfos:'[{\"versionType\":\"android\",\"updateType\":\"2\"}]',showToastIfNoUpdate: '0'}
     */
    @JavascriptInterface
    public void checkAppUpdate(String params) {
        try {
            // Example input: versionInfos is itself a JSON string holding an array, so it is
            // parsed a second time.
            JSONObject jsonObject = new JSONObject(params);
            String versionInfos = jsonObject.optString("versionInfos");
            // If versionInfos is absent, optString yields an empty string, JSONArray throws, and
            // the catch below skips the update check.
            JSONArray jsonArray = new JSONArray(versionInfos);
            boolean updateType = false;
            if (jsonArray != null && jsonArray.length() > 0) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Only the first entry whose versionType is android counts; updateType becomes
                    // true only for "1", so the documented "2" gives false.
                    if ("android".equals(object.optString("versionType"))) {
                        updateType = "1".equals(object.optString("updateType"));
                        break;
                    }
                }
            }

            // optInt accepts either the string '0' or a number; a missing key also gives 0,
            // meaning no toast when nothing is new.
            int showToastIfNoUpdate = jsonObject.optInt("showToastIfNoUpdate");

            activity.checkAppUpdate(updateType, showToastIfNoUpdate != 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goBack() {
        activity.finish();
    }

    @JavascriptInterface
    public String getJPushId() {
        return JPushInterface.getRegistrationID(activity);
    }

    @JavascriptInterface
    public String location(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing queryCount becomes 0 before it reaches getLocation.
            int queryCount = jsonObject.optInt("queryCount");
            return activity.getLocation(queryCount);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable ignore) {
        }
        return "";
    }

    @JavascriptInterface
    public void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, in which case there is no
        // token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @JavascriptInterface
    public void setJPushAlias(String alias) {
        activity.setJPushAlias(alias);
    }

    @JavascriptInterface
    public void login(String loginIn) {
        activity.login(loginIn);
    }
}
