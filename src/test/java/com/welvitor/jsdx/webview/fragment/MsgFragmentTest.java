/*
 * Checks the message tab of MainActivity. A user with task messages is signed in, the stored
 * current tab is set to the message tab before the activity is built, and the list's texts are
 * compared in order. Each row gives a time followed by its message, running from the latest time
 * to the earliest. Tapping a row must then start TaskDetailActivity for that row's task.
 */
package com.welvitor.jsdx.webview.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.activity.MainActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.welvitor.jsdx.webview.MainTabsTest.prefs;
import static com.welvitor.jsdx.webview.MainTabsTest.settle;
import static com.welvitor.jsdx.webview.MainTabsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {

    @Test
    public void showsTheUsersTaskMessagesNewestFirstAndARowOpensItsTask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.loginAs(context, "lisi", "123456");
        // commit rather than apply makes the tab index land before the activity is built, so it
        // opens on tab 1.
        prefs(context).edit().putInt(context.getString(R.string.preferences_current_tab), 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        ListView list = (ListView) main.findViewById(R.id.task_msg_list);
        assertEquals(Arrays.asList("2024-06-12 09:00:00", "您有新的盘点任务【2024年综合部资产盘点】，请在2024-12-31前完成",
                "2024-06-10 09:00:00", "您有新的盘点任务【2024年办公设备季度盘点】，请在2024-12-31前完成",
                "2024-04-15 09:00:00", "您有新的盘点任务【2024年交换设备盘点】，请在2024-12-31前完成",
                "2024-04-01 09:00:00", "您有新的盘点任务【2024年蓄电池专项盘点】，请在2024-12-31前完成",
                "2023-10-01 09:00:00", "您有新的盘点任务【2023年综合部资产盘点】，请在2023-12-31前完成"),
                texts(list, new ArrayList<String>()));

        // Index 2 is the third message in the list, and its task id T2102 must be passed as the
        // taskId extra.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T2102", detail.getStringExtra("taskId"));
    }
}
