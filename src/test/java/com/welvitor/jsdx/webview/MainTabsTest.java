/*
 * Covers the H5 login through the JavaScriptObject bridge and MainActivity's three tabs. The first
 * test starts from the package's launch intent. It checks that a rejected login stores nothing and
 * stays on the page, and that an accepted one stores the reply under LoginIn, opens MainActivity
 * and finishes. It then checks that each tab's fragment shows its title as its first visible text.
 * The second test starts MainActivity with tab 2 stored in preferences, then checks the fragment,
 * the selected icon and the text colour as tabs change. prefs, settle and texts are static
 * helpers.
 */
package com.welvitor.jsdx.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.activity.MainActivity;
import com.welvitor.jsdx.webview.activity.WebViewActivity;
import com.welvitor.jsdx.webview.bean.JavaScriptObject;
import com.welvitor.jsdx.webview.fragment.HomeFragment;
import com.welvitor.jsdx.webview.fragment.MsgFragment;
import com.welvitor.jsdx.webview.fragment.MyFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 登录（H5 经 JavaScriptObject 交回登录结果）与主界面三个页签；README 的“Start”运行的就是这个测试 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void h5LoginThroughBridgeOpensMainAndShowsTheThreeTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = prefs(context);
        // The launcher entry must resolve to WebViewActivity, which loads the login page as soon
        // as it is set up.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WebViewActivity.class.getName(), launch.getComponent().getClassName());
        WebViewActivity h5 = Robolectric.buildActivity(WebViewActivity.class, launch).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) h5.findViewById(R.id.web_view)).getView());
        assertEquals("http://203.0.113.22:8082/saat/jiangsu/assets/index.html", web.getLastLoadedUrl());
        // The bridge is called directly, as the page's script would call it, with the server's raw
        // login reply.
        JavaScriptObject bridge = (JavaScriptObject) web.getJavascriptInterface(WebViewActivity.JS_NAME);

        // 密码错误：不保存 LoginIn，停在登录页
        bridge.login(TestServer.toLogin("zhangsan", "wrong"));
        // Runs anything login posted to the main thread before preferences and started activities
        // are checked.
        ShadowLooper.idleMainLooper();
        assertNull(prefs.getString("LoginIn", null));
        assertNull(shadowOf(h5).getNextStartedActivity());

        // The exact reply string must be stored unchanged under LoginIn.
        String reply = TestServer.toLogin("zhangsan", "123456");
        bridge.login(reply);
        ShadowLooper.idleMainLooper();
        assertEquals(reply, prefs.getString("LoginIn", null));
        Intent next = shadowOf(h5).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(h5.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        String[] expected = {"主页", "消息", "我的"};
        // For each tab: switch to it, wait for its server calls, and collect its visible texts.
        // The first text must be the tab's title, and the full list is printed for diagnosis.
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentTab(i);
            settle();
            List<String> shown = texts(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView(), new ArrayList<String>());
            System.out.println("[" + tabs.getCurrentTabTag() + "] " + shown);
            assertEquals(expected[i], shown.get(0));
        }
    }

    @Test
    public void tabsSwapFragmentSelectedIconAndTextColourStartingFromTheStoredTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.loginAs(context, "zhangsan", "123456");
        // Stored before the activity is built, so MainActivity must open on tab index 2.
        prefs(context).edit().putInt(context.getString(R.string.preferences_current_tab), 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTab(main, 2, MyFragment.class);
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTab(0);
        assertTab(main, 0, HomeFragment.class);
        tabs.setCurrentTab(1);
        assertTab(main, 1, MsgFragment.class);
        // Waits for the calls started by the last tab switch before the test ends.
        settle();
    }

    /**
     * The arrays list the tabs in home, msg, my order. Only the selected index may have its icon
     * selected and its text coloured ZW_order_num; the other tabs must use gray2.
     */
    private static void assertTab(MainActivity main, int selected, Class<?> fragment) {
        assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
        int[] icons = {R.id.main_tab_home_item_icon, R.id.main_tab_msg_item_icon, R.id.main_tab_my_item_icon};
        int[] texts = {R.id.main_tab_home_item_text, R.id.main_tab_msg_item_text, R.id.main_tab_my_item_text};
        for (int i = 0; i < 3; i++) {
            assertEquals(i == selected, main.findViewById(icons[i]).isSelected());
            assertEquals(ContextCompat.getColor(main, i == selected ? R.color.ZW_order_num : R.color.gray2),
                    ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_key), Context.MODE_PRIVATE);
    }

    /** 等服务端的回复都到达并在主线程处理完 */
    public static void settle() throws Exception {
        TestServer.idleUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** 视图中可见的文字，按顺序；列表与网格逐行取 */
    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
