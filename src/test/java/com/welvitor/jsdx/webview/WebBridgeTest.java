/*
 * Exercises each native call that the H5 bridge of WebViewActivity offers, in one Robolectric test
 * on one activity. The bridge object is read from the Robolectric shadow of the platform WebView
 * under WebViewActivity.JS_NAME, and every later step calls it directly. Each result is then
 * checked somewhere else: the web view's last loaded URL, the returned string, the shadow log,
 * JPushInterface, the input method manager or the activity itself. goBack must stay last, because
 * it finishes the activity that the earlier steps use.
 */
package com.welvitor.jsdx.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tencent.smtt.sdk.WebView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.commonlib.utils.ZTECoordinateConverter;
import com.welvitor.jsdx.webview.activity.MyCustomScannerActivity;
import com.welvitor.jsdx.webview.activity.WebViewActivity;
import com.welvitor.jsdx.webview.bean.JavaScriptObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void h5BridgeScansLocatesChecksUpdateAndReachesPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted before setup, because the scan step starts the scanner
        // activity and its capture fragment.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView x5 = (WebView) activity.findViewById(R.id.web_view);
        // The widget wraps a platform WebView, and getView's result is cast so that Robolectric's
        // ShadowWebView can expose the registered interfaces and the loaded URLs.
        ShadowWebView web = shadowOf((android.webkit.WebView) x5.getView());
        final JavaScriptObject bridge = (JavaScriptObject) web.getJavascriptInterface(WebViewActivity.JS_NAME);

        // 资产扫码：扫码页（默认资源模式）扫到的码载入资产详情路由
        bridge.scanToAssetsDetail();
        // scanToAssetsDetail starts the scanner for a result, and the recorded intent is replayed
        // so the scanner is built with the same extras.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        MyCustomScannerActivity scanner = Robolectric.buildActivity(MyCustomScannerActivity.class, scan.intent).setup().get();
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container))
                .getAnalyzeCallback().onAnalyzeSuccess(null, "A0001");
        // Feeding the scanner's result back as RESULT_OK runs the activity's result handling; with
        // code A0001 the expected URL is H5_URL plus
        // "#/ScanAssetsDetail/A0001?ifModify=true&ifFromScanAssets=true".
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(WebViewActivity.H5_URL + "#/ScanAssetsDetail/A0001?ifModify=true&ifFromScanAssets=true",
                web.getLastLoadedUrl());

        // 定位：第一次查询发起定位，之后返回最近一次的 "经度,纬度"（WGS84）
        BDLocation here = new BDLocation();
        here.setLatitude(32.06);
        here.setLongitude(118.79);
        // The device location is static on LocationClient, so the finally block clears it with
        // null and later tests start without it.
        LocationClient.setDeviceLocation(here);
        try {
            // The first query, with queryCount 0, is expected to return an empty string because no
            // fix has been reported yet.
            assertEquals("", bridge.location("{\"queryCount\":0}"));
            final String[] fix = {""};
            // A one-element array lets the lambda keep the last reply, so the first non-empty
            // reply is the one asserted below.
            TestServer.idleUntil(() -> !(fix[0] = bridge.location("{\"queryCount\":1}")).isEmpty());
            // The expected text comes from the same converter applied to the input latitude and
            // longitude, so the test checks the "x,y" format and that the conversion was applied,
            // not fixed numbers.
            ZTECoordinateConverter.ZTEPoint wgs = ZTECoordinateConverter.gcj_To_Gps84(32.06, 118.79);
            assertEquals(wgs.getX() + "," + wgs.getY(), fix[0]);
        } finally {
            LocationClient.setDeviceLocation(null);
        }

        // 版本检查：android 的 updateType 为 "1" 时强制更新
        bridge.checkAppUpdate("{\"versionInfos\":\"[{\\\"versionType\\\":\\\"android\\\",\\\"updateType\\\":\\\"1\\\"}]\","
                + "\"showToastIfNoUpdate\":\"1\"}");
        // The update decision can only be seen in the log under this tag, and only its last entry
        // is checked; with no entry at all, get throws.
        List<ShadowLog.LogItem> update = ShadowLog.getLogsForTag("PgyUpdateManager");
        assertTrue(update.get(update.size() - 1).msg.contains("forced=true"));

        // The registration id is read from JPushInterface itself, so the test does not depend on
        // its value.
        assertEquals(JPushInterface.getRegistrationID(app), bridge.getJPushId());
        bridge.setJPushAlias("zhangsan");
        assertEquals("zhangsan", JPushInterface.getAlias(app));

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that hideKeyboard has a visible input to hide.
        imm.showSoftInput(x5, 0);
        bridge.hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        bridge.goBack();
        assertTrue(activity.isFinishing());
    }
}
