/*
 * Robolectric tests for the task center, the task list with its online/offline toggle, and the
 * task detail tabs, plus the SQLite rules in AssetInfoDBUtil that back offline work, all run
 * against TestServer. The shared fields hold the app context and its connectivity manager. Tests
 * simulate "no network" by setting a null active network and restore the saved one afterwards.
 * Each helper builds an activity and waits for asynchronous server replies through
 * TestServer.idleUntil. Rows are read by binding the adapter directly rather than through layout.
 * Every test except the first logs in before opening screens, because cached and offline data are
 * kept per logged-in staff member.
 */
package com.welvitor.jsdx.webview;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.DBModel.AssetInfoDBUtil;
import com.welvitor.jsdx.webview.DBModel.DBBaseHelper;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.TaskCenterActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.activity.TaskDoingActivity;
import com.welvitor.jsdx.webview.fragment.AssetsInfoFragment;
import com.welvitor.jsdx.webview.fragment.TaskDetailFragment;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean;
import com.welvitor.jsdx.webview.swipeRefreshView.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 任务中心、任务列表（离线切换）、任务详情，以及它们依赖的离线缓存规则 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * This is the network that is active when the test instance is created, kept so tests can put
     * it back after simulating no network with null.
     */
    private final NetworkInfo mobile = cm.getActiveNetworkInfo();
    /**
     * Some steps write or read through fresh AssetInfoDBUtil instances and check the results
     * through this one. Results therefore come from the database, not from per-instance state.
     */
    private final AssetInfoDBUtil db = new AssetInfoDBUtil();

    @Test
    public void taskCenterShowsCountsAndOpensEachState() throws Exception {
        // 没有登录记录时任务中心和任务列表照样打开
        Robolectric.buildActivity(TaskCenterActivity.class).setup();
        // With no login, the state "1" list still opens and ends up with 0 rows.
        tasks("1", 0);
        TestServer.loginAs(ctx, "zhangsan", "123456");
        Intent in = new Intent(ctx, TaskCenterActivity.class).putExtra("beingNum", "23").putExtra("todoNum", "3");
        TaskCenterActivity center = Robolectric.buildActivity(TaskCenterActivity.class, in).setup().get();
        final TextView todo = (TextView) center.findViewById(R.id.show_todo_list);
        // The to-do count starts at "0" and is replaced once loading finishes, so the wait ends
        // when it changes and the value must then be 3.
        TestServer.idleUntil(() -> !"0".equals(todo.getText().toString()));
        assertEquals("3", todo.getText().toString());
        assertEquals("23", ((TextView) center.findViewById(R.id.show_num_list)).getText().toString());
        int[] entries = {R.id.account_manage_todo, R.id.account_manage_doing, R.id.account_manage_done};
        // The three entries map in order to taskStatus "1", "2" and "3" (i + 1), and each one
        // opens TaskDoingActivity.
        for (int i = 0; i < 3; i++) {
            center.findViewById(entries[i]).performClick();
            Intent next = shadowOf(center).getNextStartedActivity();
            assertEquals(TaskDoingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), next.getStringExtra("taskStatus"));
        }
    }

    @Test
    public void taskListShowsStatePagesRefreshesSearchesAndFallsBackToCache() throws Exception {
        TestServer.loginAs(ctx, "zhangsan", "123456");
        // State "2" loads a first page of 20 rows, while the total label reports all 23.
        TaskDoingActivity list = tasks("2", 20);
        assertEquals("处理中任务", text(list.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("任务总数： 23", text(list.getWindow().getDecorView(), R.id.task_total));
        View row = row(recycler(list), 2);
        String[] shown = {"2024年秦淮第3批盘点", "PD2024-2003", "2024-04-04", "2024-12-31", "专项盘点", "请按时完成盘点",
                "按人员", "张三", "2", "50.00%", "在线转离线"};
        int[] ids = {R.id.task_doing_name, R.id.task_doing_code, R.id.task_doing_start_time, R.id.task_doing_end_time,
                R.id.task_doing_state, R.id.task_doing_remark, R.id.task_doing_send_type, R.id.task_doing_send_org,
                R.id.task_doing_card_num, R.id.task_doing_pro, R.id.task_doing_change};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
        }
        // The progress bar holds the integer form of the "50.00%" shown in the row.
        assertEquals(50, ((ProgressBar) row.findViewById(R.id.task_doing_progressBar)).getProgress());

        // Loading more appends the remaining 3 rows, so 20 + 3 = 23.
        refresh(list).beginLoadingMore();
        waitRows(recycler(list), 23);
        // 下拉刷新清空行时先通知列表，再装入第一页
        final List<Integer> seen = new ArrayList<>();
        // The observer records the item count on every onChanged. [0, 20] means the refresh
        // notified once with the list cleared and once after the first page loaded.
        recycler(list).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen.add(recycler(list).getAdapter().getItemCount());
            }
        });
        refresh(list).beginRefreshing();
        waitRows(recycler(list), 20);
        assertEquals(Arrays.asList(0, 20), seen);

        // With no active network, a newly opened list comes from the cached first page. It shows
        // the same 20 rows, the same total and the same row content.
        shadowOf(cm).setActiveNetworkInfo(null);
        TaskDoingActivity cached = Robolectric.buildActivity(TaskDoingActivity.class,
                new Intent(ctx, TaskDoingActivity.class).putExtra("taskStatus", "2")).setup().get();
        assertEquals(20, recycler(cached).getAdapter().getItemCount());
        assertEquals("任务总数： 23", text(cached.getWindow().getDecorView(), R.id.task_total));
        assertEquals("2024年秦淮第3批盘点", text(row(recycler(cached), 2), R.id.task_doing_name));

        shadowOf(cm).setActiveNetworkInfo(mobile);
        ((SearchView) list.findViewById(R.id.srv1)).setQuery("第2批", true);
        waitRows(recycler(list), 1);
        assertEquals("2024年建邺第2批盘点", text(row(recycler(list), 0), R.id.task_doing_name));
    }

    @Test
    public void offlineSwitchDownloadsTaskThenUploadsChecksAndStaysOnline() throws Exception {
        TestServer.loginAs(ctx, "lisi", "123456");
        // For lisi the list has two rows, and row 1 is task T2102. Its progress is kept to compare
        // after the offline checks are uploaded.
        TaskDoingActivity list = tasks("2", 2);
        View row = row(recycler(list), 1);
        assertEquals("PD2024-2102", text(row, R.id.task_doing_code));
        float before = progress(row);
        // 离线下载失败：任务仍为在线
        toggleFails(list, "离线下载失败");
        assertEquals("在线转离线", text(row(recycler(list), 1), R.id.task_doing_change));
        toOffline(list, 1, "T2102");
        assertEquals("离线转在线", text(row(recycler(list), 1), R.id.task_doing_change));

        // 离线盘点一条未盘点资产，如资产页离线确认时那样存入 TABLE_ASSET_BATCNCHECK_INFO
        OffLineAssetInfo pack = new Gson().fromJson(db.qryAssetInfo(ctx, "T2102"), OffLineAssetInfo.class);
        AstDetailBean check = null;
        for (AstSummaryBean s : pack.getBody().getData().getAstSummary()) {
            if (check == null && "未盘点".equals(s.getCheckState())) {
                check = s.getAstDetail().get(0);
            }
        }
        // A null callback is passed because the test reads the stored row directly.
        db.updateOfflineAsstItem(ctx, check, AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO, null);
        assertEquals(1, db.qryAssetInfoCheckJson(ctx, "T2102", AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO).size());
        // 提交失败：任务仍为离线
        toggleFails(list, "离线盘点结果提交失败");
        assertEquals("离线转在线", text(row(recycler(list), 1), R.id.task_doing_change));

        // With calls succeeding, switching back uploads the stored check, empties the batch check
        // rows and deletes the task's offline package.
        row(recycler(list), 1).findViewById(R.id.task_doing_change).performClick();
        TestServer.idleUntil(() -> db.qryAssetInfoCheckJson(ctx, "T2102", AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO).isEmpty());
        assertEquals("离线盘点结果提交完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isExit(ctx, "T2102", AssetInfoDBUtil.TABLE_NAME));

        // The reopened list shows the task online again, and its progress is above the earlier
        // value once the upload counts the checked asset.
        View again = row(recycler(tasks("2", 2)), 1);
        assertEquals("在线转离线", text(again, R.id.task_doing_change));
        assertTrue(progress(again) > before);

        // 什么也没盘点就转回在线，离线包同样去掉
        toOffline(list, 1, "T2102");
        row(recycler(list), 1).findViewById(R.id.task_doing_change).performClick();
        assertEquals("暂无需要离线盘点资产", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isExit(ctx, "T2102", AssetInfoDBUtil.TABLE_NAME));
    }

    @Test
    public void taskDetailListsSearchesPagesResetsAndOpensAssets() throws Exception {
        TestServer.loginAs(ctx, "lisi", "123456");
        // For T2001, the total label is the sum of the two tab counts. Tab "1" shows at most 20
        // rows until loading more brings in all u.
        TaskDetailActivity detail = detail("T2001");
        TaskDetailFragment unchecked = tab(detail, "1");
        TaskDetailFragment checked = tab(detail, "3");
        int u = count(unchecked);
        int c = count(checked);
        assertEquals("资产总数：" + (u + c), text(unchecked.getView(), R.id.task_detail_total));
        assertEquals(Math.min(u, 20), rows(unchecked).getAdapter().getItemCount());
        ((BGARefreshLayout) unchecked.getView().findViewById(R.id.refresh_layout)).beginLoadingMore();
        waitRows(rows(unchecked), u);

        SearchView search = (SearchView) checked.getView().findViewById(R.id.srv1);
        // Searching the exact asset code leaves exactly one row. The zcmc entry in the search
        // popup is clicked next, and the wait confirms the tab's count returns to the full checked
        // total.
        search.setQuery("ZC3201000011", true);
        waitCodes(rows(checked), "ZC3201000011");
        checked.getView().findViewById(R.id.search_img_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zcmc).performClick();
        final TaskDetailFragment all = checked;
        final int allChecked = c;
        TestServer.idleUntil(() -> count(all) == allChecked);
        // "开关电源（备用）" finds the asset named "通信开关电源（备用）", so the name search matches part of a
        // name.
        search.setQuery("开关电源（备用）", true);
        waitCodes(rows(checked), "ZC3201000012");
        assertEquals("通信开关电源（备用）", text(row(rows(checked), 0), R.id.task_detail_name));

        View shown = row(rows(checked), 0);
        // A row click opens the asset detail with the task and asset ids and netWorkType "0". The
        // state, user, date and result extras equal the texts shown in the row.
        shown.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(AssetsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T2001", open.getStringExtra("taskId"));
        assertEquals("A0012", open.getStringExtra("astId"));
        assertEquals("0", open.getStringExtra("netWorkType"));
        String[] keys = {"checkState", "check_user", "check_date", "checkResultDesc"};
        int[] ids = {R.id.task_detail_state, R.id.task_detail_people, R.id.task_detail_date, R.id.task_result_des};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(text(shown, ids[i]), open.getStringExtra(keys[i]));
        }
        assertEquals("已盘点", open.getStringExtra("checkState"));
        // 查无结果时不留上次的结果
        search.setQuery("无此资产", true);
        TestServer.idleUntil(() -> count(all) == 0);
        assertEquals(0, rows(checked).getAdapter().getItemCount());

        // 列表回复到达前离开任务详情，不崩溃
        ActivityController<TaskDetailActivity> left = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(ctx, TaskDetailActivity.class).putExtra("taskId", "T2001")).setup();
        TestServer.idleUntil(() -> left.get().getSupportFragmentManager().getFragments().size() == 2);
        MainTabsTest.settle();
        tab(left.get(), "1").flushData();
        left.pause().stop().destroy();
        MainTabsTest.settle();

        // 重置李四任务里的一条已盘点资产：确认后回到未盘点
        TaskDetailActivity own = detail("T2101");
        unchecked = tab(own, "1");
        checked = tab(own, "3");
        u = count(unchecked);
        c = count(checked);
        // The first checked row of T2101 is reset and confirmed. Its code must then move to the
        // unchecked tab, with the counts becoming u + 1 and c - 1.
        View reset = row(rows(checked), 0);
        String code = text(reset, R.id.task_detail_code);
        reset.findViewById(R.id.tv_reset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final TaskDetailFragment u1 = unchecked, c1 = checked;
        final int uAfter = u + 1, cAfter = c - 1;
        TestServer.idleUntil(() -> count(u1) == uAfter && count(c1) == cAfter);
        assertTrue(codes(rows(unchecked)).contains(code));
        assertFalse(codes(rows(checked)).contains(code));

        // 离线：列表来自 SQLite，点哪行打开哪行的资产
        toOffline(tasks("2", 2), 0, "T2101");
        // 离线包里的已盘点资产不带盘点结果（服务端不回空字段）时，行照样显示
        ContentValues pack = new ContentValues();
        pack.put("taskId", "T2101");
        // The package is rewritten without the "checkResult":"1" entries, then deleted and
        // reinserted. The offline tabs then have to bind checked assets that lack that field.
        pack.put("assetInfo", db.qryAssetInfo(ctx, "T2101").replace("\"checkResult\":\"1\",", ""));
        db.delteOfflineAsstItem(ctx, "T2101");
        assertTrue(db.insertAssetInfo(ctx, pack, AssetInfoDBUtil.TABLE_NAME));
        shadowOf(cm).setActiveNetworkInfo(null);
        TaskDetailActivity offline = detail("T2101");
        // Offline, each tab's first row opens the detail with netWorkType "1" and an
        // AstSummaryBean whose astCode matches that row's code.
        for (String state : new String[]{"1", "3"}) {
            RecyclerView rows = rows(tab(offline, state));
            View first = row(rows, 0);
            first.performClick();
            Intent next = shadowOf(offline).getNextStartedActivity();
            assertEquals("1", next.getStringExtra("netWorkType"));
            AstSummaryBean bean = (AstSummaryBean) next.getSerializableExtra("astSummaryBean");
            assertEquals(text(first, R.id.task_detail_code), bean.getAstCode());
        }
        assertEquals("任务总数：4", text(tab(offline, "1").getView(), R.id.task_detail_total));
    }

    @Test
    public void offlineCheckRowsAreKeptPerStaffTaskAndAssetAndClearedWithThePackage() throws Exception {
        TestServer.loginAs(ctx, "zhangsan", "123456");
        AssetsInfoFragment.isEditAseetInfo = false;// 别的测试改过的静态标记
        String batch = AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO;
        AstDetailBean bean = new AstDetailBean();
        bean.setTaskId("T9001");
        bean.setAstId("A9001");
        bean.setNotes("初盘");
        final int[] back = {0};
        AssetsInfoFragment.AssestCallBack callBack = () -> back[0]++;
        // The first confirm stores "初盘" and calls the callback.
        db.updateOfflineAsstItem(ctx, bean, batch, callBack);
        assertEquals("确认盘点", ShadowToast.getTextOfLatestToast());
        // The second confirm for the same asset is a duplicate, so the stored notes stay "初盘".
        bean.setNotes("复盘");
        new AssetInfoDBUtil().updateOfflineAsstItem(ctx, bean, batch, callBack);
        assertEquals("请不要重复盘点确认", ShadowToast.getTextOfLatestToast());
        assertEquals("初盘", storedNotes());
        // With the edit flag set, the write overwrites the notes and clears the flag. The callback
        // count is then 2: the first confirm and the edit, but not the duplicate.
        AssetsInfoFragment.isEditAseetInfo = true;
        db.updateOfflineAsstItem(ctx, bean, batch, callBack);
        assertEquals("复盘", storedNotes());
        assertFalse(AssetsInfoFragment.isEditAseetInfo);
        assertEquals(2, back[0]);

        TestServer.loginAs(ctx, "lisi", "123456");
        // The same task and asset saved under another staff member adds a second row instead of
        // replacing the first.
        db.updateOfflineAsstItem(ctx, bean, batch, null);
        assertEquals(2, db.qryAssetInfoCheck(ctx, "T9001", batch).size());
        ContentValues pack = new ContentValues();
        pack.put("taskId", "T9001");
        pack.put("assetInfo", "{}");
        assertTrue(db.insertAssetInfo(ctx, pack, AssetInfoDBUtil.TABLE_NAME));
        assertEquals("{}", db.qryAssetInfo(ctx, "T9001"));
        // Deleting the package as lisi removes lisi's check row. The row left has staffId 1001,
        // the one written under the first login, so other staff members' checks survive.
        new AssetInfoDBUtil().delteOfflineAsstItem(ctx, "T9001");
        List<AstDetailBean> left = db.qryAssetInfoCheck(ctx, "T9001", batch);
        assertEquals(1, left.size());
        assertEquals("1001", left.get(0).getStaffId());
        assertFalse(db.isExit(ctx, "T9001", AssetInfoDBUtil.TABLE_NAME));
    }

    @Test
    public void taskPagesAreCachedPerStaffStateFilterAndBegin() throws Exception {
        TestServer.loginAs(ctx, "zhangsan", "123456");
        // Cache rows are keyed by staff, state, name filter, code filter and begin. Four writes
        // leave 3 rows because the second write overwrites the first (same key, begin 1).
        db.updateOfflineTaskItem(ctx, "2", "", "", "第一页", 1);
        new AssetInfoDBUtil().updateOfflineTaskItem(ctx, "2", "", "", "第一页新", 1);
        db.updateOfflineTaskItem(ctx, "2", "", "", "第二页", 21);
        db.updateOfflineTaskItem(ctx, "1", "", "", "待办", 1);
        assertEquals(3, new DBBaseHelper(ctx).query(AssetInfoDBUtil.TABLE_TASKING_INFO, null, null, null, null).getCount());
        assertEquals("第一页新", db.qryTaskInfo(ctx, "", "", "2", 1));
        assertEquals("第二页", db.qryTaskInfo(ctx, "", "", "2", 21));
        assertEquals("待办", db.qryTaskInfo(ctx, "", "", "1", 1));
        // A key with nothing stored reads back as "", not null.
        assertEquals("", db.qryTaskInfo(ctx, "", "", "3", 1));
        // updateOfflineTaskItem takes (state, name, code, json, begin), but qryTaskInfo takes
        // (code, name, state, begin). "第2批" is therefore the name filter in both calls.
        db.updateOfflineTaskItem(ctx, "2", "第2批", "", "按名称", 1);
        db.updateOfflineTaskItem(ctx, "2", "", "PD2024-2002", "按编码", 1);
        assertEquals("按名称", db.qryTaskInfo(ctx, "", "第2批", "2", 1));
        assertEquals("按编码", db.qryTaskInfo(ctx, "PD2024-2002", "", "2", 1));
        assertEquals("", db.qryTaskInfo(ctx, "", "第3批", "2", 1));
        TestServer.loginAs(ctx, "lisi", "123456");
        // Another staff member sees none of zhangsan's cached pages.
        assertEquals("", db.qryTaskInfo(ctx, "", "", "2", 1));
    }

    @Test
    public void taskDetailGoesOfflineWithoutNetworkOrOnOtherNetworksForTasksInProgress() throws Exception {
        TestServer.loginAs(ctx, "zhangsan", "123456");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo other = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        // Each case gives a network, the stored taskType and the expected toast. With wifi, or
        // with another network and a to-do task, the checked tab loads "已完成盘点：3" with no toast.
        // With another network and an in-progress task, or with no network, the label stays empty
        // and the given toast appears.
        Object[][] cases = {{wifi, R.string.donging_task, null}, {other, R.string.to_do_task, null},
                {other, R.string.donging_task, "手机网不可用"}, {null, R.string.to_do_task, "没有网络"}};
        for (Object[] k : cases) {
            shadowOf(cm).setActiveNetworkInfo((NetworkInfo) k[0]);
            ctx.getSharedPreferences(ctx.getString(R.string.preferences_key), Context.MODE_PRIVATE).edit()
                    .putString("taskType", ctx.getString((Integer) k[1])).commit();
            // Resetting the toasts makes a null expectation mean that this case raised no toast,
            // instead of picking up one left from an earlier case.
            ShadowToast.reset();
            final TaskDetailFragment done = tab(open("T3001"), "3");
            if (k[2] == null) {
                TestServer.idleUntil(() -> !label(done).isEmpty());
                assertEquals("已完成盘点：3", label(done));
            } else {
                assertEquals("", label(done));
            }
            assertEquals(k[2], ShadowToast.getTextOfLatestToast());
        }
    }

    private TaskDoingActivity tasks(String state, int rows) throws Exception {
        // The list is built for the given taskStatus, and the method returns once exactly rows
        // items are bound.
        TaskDoingActivity list = Robolectric.buildActivity(TaskDoingActivity.class,
                new Intent(ctx, TaskDoingActivity.class).putExtra("taskStatus", state)).setup().get();
        waitRows(recycler(list), rows);
        return list;
    }

    /** 点“在线转离线”，等任务的离线包存进 table_asset_info */
    private void toOffline(TaskDoingActivity list, int position, final String taskId) throws Exception {
        // The row must show the online label first, so a task that is already offline fails here
        // rather than being switched back. The wait ends when the package row exists.
        View row = row(recycler(list), position);
        assertEquals("在线转离线", text(row, R.id.task_doing_change));
        row.findViewById(R.id.task_doing_change).performClick();
        TestServer.idleUntil(() -> db.isExit(ctx, taskId, AssetInfoDBUtil.TABLE_NAME));
    }

    /** 点第 2 行的切换，请求断开，等失败提示 */
    private static void toggleFails(TaskDoingActivity list, final String toast) throws Exception {
        // The click runs while TestServer.failingCalls is in effect, and it always targets row 1.
        // The wait ends only when the latest toast equals the expected text.
        TestServer.failingCalls(() -> row(recycler(list), 1).findViewById(R.id.task_doing_change).performClick());
        TestServer.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private TaskDetailActivity open(String taskId) throws Exception {
        // The wait ends once both detail fragments are attached. tab relies on this, because it
        // casts every fragment to TaskDetailFragment.
        final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(ctx, TaskDetailActivity.class).putExtra("taskId", taskId)).setup().get();
        TestServer.idleUntil(() -> detail.getSupportFragmentManager().getFragments().size() == 2);
        return detail;
    }

    /** 打开任务详情，等两个页签都显示了数量 */
    private TaskDetailActivity detail(String taskId) throws Exception {
        // Beyond open, this waits until both tabs show a non-empty count label, which count needs
        // in order to parse a number.
        final TaskDetailActivity detail = open(taskId);
        TestServer.idleUntil(() -> !label(tab(detail, "1")).isEmpty() && !label(tab(detail, "3")).isEmpty());
        return detail;
    }

    private static TaskDetailFragment tab(TaskDetailActivity detail, String checkStateId) {
        // The tab is matched by checkStateId. If no fragment matches, an AssertionError naming the
        // missing id is thrown.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (checkStateId.equals(((TaskDetailFragment) f).checkStateId)) {
                return (TaskDetailFragment) f;
            }
        }
        throw new AssertionError("no tab " + checkStateId);
    }

    private static String label(TaskDetailFragment tab) {
        return text(tab.getView(), R.id.task_detail_finish_total);
    }

    private static int count(TaskDetailFragment tab) {
        // All non-digits are stripped before parsing, so "已完成盘点：3" becomes 3. An empty label would
        // throw NumberFormatException.
        return Integer.parseInt(label(tab).replaceAll("\\D", ""));
    }

    private static RecyclerView rows(TaskDetailFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recyclerview);
    }

    private static RecyclerView recycler(TaskDoingActivity list) {
        return (RecyclerView) list.findViewById(R.id.recyclerview);
    }

    private static BGARefreshLayout refresh(TaskDoingActivity list) {
        return (BGARefreshLayout) list.findViewById(R.id.refresh_layout);
    }

    /** 列表的第 position 行，由列表自己的适配器建出并绑定 */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // A fresh holder is created and bound on every call, so this works without layout and
        // never returns a view the RecyclerView recycles.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            codes.add(text(row(list, i), R.id.task_detail_code));
        }
        return codes;
    }

    /** 等刷新、加载更多的延时（1 秒）过去，再等服务端的回复 */
    private static void waitRows(final RecyclerView list, final int rows) throws Exception {
        // The list must then reach exactly the given count, so both too few rows and too many keep
        // the wait going.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    private static void waitCodes(final RecyclerView list, final String code) throws Exception {
        // The bound codes must equal a one-element list, so extra rows also keep the wait going.
        TestServer.idleUntil(() -> codes(list).equals(Collections.singletonList(code)));
    }

    private static float progress(View row) {
        // The "%" is dropped before parsing, so "50.00%" becomes 50.0.
        return Float.parseFloat(text(row, R.id.task_doing_pro).replace("%", ""));
    }

    private String storedNotes() {
        // This reads the first stored check row of T9001 and returns its notes.
        String json = db.qryAssetInfoCheckJson(ctx, "T9001", AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO).get(0);
        return new Gson().fromJson(json, AstDetailBean.class).getNotes();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
