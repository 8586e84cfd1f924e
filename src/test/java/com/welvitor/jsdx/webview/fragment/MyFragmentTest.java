/*
 * Tests the profile tab of MainActivity. The signed-in user's details must be listed, and
 * confirming the switch-account dialog must open WebViewActivity only after settle has let the
 * sign-out reply be handled. A second activity is then left before that reply arrives, to check
 * that the app does not crash when the reply comes after the screen is destroyed.
 */
package com.welvitor.jsdx.webview.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.activity.MainActivity;
import com.welvitor.jsdx.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static com.welvitor.jsdx.webview.MainTabsTest.prefs;
import static com.welvitor.jsdx.webview.MainTabsTest.settle;
import static com.welvitor.jsdx.webview.MainTabsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void showsTheUserAndSwitchLogsOutAndOpensTheLoginPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.loginAs(context, "wangwu", "654321");
        // Tab 2 is stored as the current tab before the activity is built, so it opens on the
        // profile tab.
        prefs(context).edit().putInt(context.getString(R.string.preferences_current_tab), 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Texts of the tab fragment's views in view order; the user's name appears twice.
        assertEquals(Arrays.asList("我的", "王五", "账号：wangwu", "王五", "苏州市分公司", "资产盘点员", "关于", "切换账号"),
                texts(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView(), new ArrayList<String>()));

        main.findViewById(R.id.my_list_changelogin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认切换？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Nothing is started right after confirming; the next screen opens only once settle has
        // let the sign-out reply be processed.
        assertNull(shadowOf(main).getNextStartedActivity());
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        // 登出回复到达前离开，不崩溃
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        left.get().findViewById(R.id.my_list_changelogin).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Destroyed before settle, so the sign-out reply arrives after the activity is gone; the
        // test passes as long as nothing throws.
        left.pause().stop().destroy();
        settle();
    }
}
