/*
 * Robolectric tests of the home tab of MainActivity. Each test signs a user in through TestServer,
 * builds the activity and calls settle, then checks the menu badge, the doing-task list with its
 * paging footer, and which screen a tap on a row or menu entry starts. The helpers read views from
 * the main field, so open must run before footer, badge or clickMenu. The expected counts follow
 * from each user's data on the test server.
 */
package com.welvitor.jsdx.webview.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.activity.AssetRetrievalActivity;
import com.welvitor.jsdx.webview.activity.MainActivity;
import com.welvitor.jsdx.webview.activity.MyCustomScannerActivity;
import com.welvitor.jsdx.webview.activity.TaskCenterActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.model.TaskDoingListInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.welvitor.jsdx.webview.MainTabsTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by open; each test calls open before using any helper that reads it.
     */
    private MainActivity main;

    private void open(String staffNbr, String password) throws Exception {
        TestServer.loginAs(RuntimeEnvironment.getApplication(), staffNbr, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle is called after setup so the requests the screen starts can complete before the
        // first assertion.
        settle();
    }

    private String footer() {
        return ((TextView) main.findViewById(R.id.tv_msg)).getText().toString();
    }

    private String badge() {
        GridView grid = (GridView) main.findViewById(R.id.toolMenuGridView);
        // The cell is built from the adapter rather than taken from the grid's children, so the
        // badge reflects the adapter's current data even before layout.
        View item = grid.getAdapter().getView(0, null, grid);
        TextView num = (TextView) item.findViewById(R.id.show_num);
        // A hidden badge is reported as an empty string, which lets a test tell a hidden badge
        // from a shown 0.
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    private Intent clickMenu(int position) {
        GridView grid = (GridView) main.findViewById(R.id.toolMenuGridView);
        // The position doubles as the item id; getNextStartedActivity returns null if the click
        // started nothing.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void badgeCountsTodoAndDoingAndFooterPagesTheUsersDoingTasks() throws Exception {
        open("zhangsan", "123456");
        // 张三：待盘点 3 个，盘点中 23 个
        assertEquals("26", badge());
        // The first page holds 20 of the 23 doing tasks, hence 20/23.
        assertEquals("当前(20/23) 更多", footer());
        ListView list = (ListView) main.findViewById(R.id.task_doing_list_home);
        // Each row on the first page must belong to the signed-in user's staff id and still be in
        // progress.
        for (int i = 0; i < 20; i++) {
            TaskDoingListInfo.BodyBean.DataBean.ResultsBean row = (TaskDoingListInfo.BodyBean.DataBean.ResultsBean) list.getItemAtPosition(i);
            assertEquals("1001", row.getStaffId());
            assertEquals("盘点中", row.getTaskStatus());
        }
        // The click goes to the parent row of tv_msg, not to the text view itself.
        View footer = (View) main.findViewById(R.id.tv_msg).getParent();
        footer.performClick();
        settle();
        assertEquals("当前(23/23) 更多", footer());
        // The 23 rows plus the footer view, which ListView counts, give 24.
        assertEquals(24, list.getCount());
        // 已全部加载：再点不再请求
        footer.performClick();
        // Checked right after the click and before any settle, so a request started by that click
        // would still be counted as running.
        assertEquals(0, OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount());
        assertEquals("26", badge());

        // 回到主页时已没有盘点中的任务（换成没有任务的赵六），旧的行不留
        TestServer.loginAs(RuntimeEnvironment.getApplication(), "zhaoliu", "123456");
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        // Switching to tab 1 and back to tab 0 is what the test uses to make the home tab load
        // again.
        tabs.setCurrentTab(0);
        settle();
        assertEquals("加载完成", footer());
        // A count of 1 is the footer alone, so none of the previous user's rows remain.
        assertEquals(1, ((ListView) main.findViewById(R.id.task_doing_list_home)).getCount());
    }

    @Test
    public void userWithoutTasksSeesLoadCompleteAndNoBadge() throws Exception {
        open("zhaoliu", "123456");
        assertEquals("加载完成", footer());
        // With no tasks, the badge shows 0 rather than hiding, since badge returns an empty string
        // only for a hidden view.
        assertEquals("0", badge());
        assertEquals(1, ((ListView) main.findViewById(R.id.task_doing_list_home)).getCount());
    }

    @Test
    public void rowOpensTaskDetailAndMenuEntriesOpenTheirScreens() throws Exception {
        // Granting the camera permission up front lets the scanner entry open directly instead of
        // requesting it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open("zhangsan", "123456");
        ListView list = (ListView) main.findViewById(R.id.task_doing_list_home);
        // The task id is read from the adapter before the click so the extra can be compared with
        // the row actually tapped.
        String taskId = ((TaskDoingListInfo.BodyBean.DataBean.ResultsBean) list.getItemAtPosition(3)).getTaskId();
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(taskId, detail.getStringExtra("taskId"));

        Intent center = clickMenu(0);
        assertEquals(TaskCenterActivity.class.getName(), center.getComponent().getClassName());
        // beingNum carries the doing count, 23 for this user, as a string.
        assertEquals("23", center.getStringExtra("beingNum"));
        assertEquals(AssetRetrievalActivity.class.getName(), clickMenu(1).getComponent().getClassName());
        assertEquals(MyCustomScannerActivity.class.getName(), clickMenu(2).getComponent().getClassName());
    }

    @Test
    public void scannerOpensAfterTheCameraGrantAndNotAfterADenial() throws Exception {
        open("zhangsan", "123456");
        String[] camera = {Manifest.permission.CAMERA};
        // The denial comes first and the grant second, so one run covers both branches.
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Intent asked = clickMenu(2);
            // Without the permission, the scanner entry requests it, and Robolectric records that
            // request as a started intent naming the camera permission.
            assertArrayEquals(camera, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
            if (grant == PackageManager.PERMISSION_GRANTED) {
                // The grant is recorded on the application before the result is delivered, so a
                // permission check made in the result callback sees it.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
            }
            // 系统权限页的回复
            shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, camera)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
        }
        // Read after the loop, so the grant round must not replace the denial's toast for this to
        // pass.
        assertEquals("未获得访问相机权限", ShadowToast.getTextOfLatestToast());
        // Both permission-request intents were already taken from the queue, so the next started
        // activity is the one opened after the grant.
        assertEquals(MyCustomScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
