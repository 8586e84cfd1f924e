package com.welvitor.jsdx.webview;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.MainActivity;
import com.welvitor.jsdx.webview.activity.WebViewActivity;
import com.welvitor.jsdx.webview.bean.JavaScriptObject;
import com.welvitor.jsdx.webview.fragment.HomeFragment;
import com.welvitor.jsdx.webview.fragment.MsgFragment;
import com.welvitor.jsdx.webview.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static final String LOGIN_REPLY = "{\"result\":\"000\",\"msg\":\"登录成功\",\"body\":{\"flag\":\"000\",\"msg\":\"成功\","
            + "\"data\":{\"staffId\":1001,\"staffNbr\":\"zhangsan\",\"staffName\":\"张三\",\"staffAreaId\":320100,"
            + "\"staffArea\":\"南京\",\"staffRole\":\"盘点员\"}}}";

    @Test
    public void launcherOpensH5AndBridgeLoginOpensMainTabs() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WebViewActivity.class.getName(), launch.getComponent().getClassName());
        WebViewActivity activity = (WebViewActivity) Robolectric.buildActivity(
                WebViewActivity.class, launch).setup().get();

        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals("http://203.0.113.22:8082/saat/jiangsu/assets/index.html", web.getLastLoadedUrl());
        JavaScriptObject bridge = (JavaScriptObject) web.getJavascriptInterface(WebViewActivity.JS_NAME);

        bridge.login(LOGIN_REPLY);
        ShadowLooper.idleMainLooper();

        assertEquals(LOGIN_REPLY, context.getSharedPreferences(context.getString(R.string.preferences_key),
                Context.MODE_PRIVATE).getString("LoginIn", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        Class<?>[] shown = {HomeFragment.class, MsgFragment.class, MyFragment.class};
        for (int i = 2; i >= 0; i--) {
            tabs.setCurrentTab(i);
            ShadowLooper.idleMainLooper();
            assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
        }
    }
}
