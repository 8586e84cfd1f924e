/*
 * Tests links between assets and resources against the test server, logging in before each test.
 * It covers five things: the resource list reached from a resource scan, and how a row opens an
 * asset on the resource tab; an asset's relations tab, paged through its footer; the edit screen
 * keeping ticks while scrolling; adding resources found by scan and by code, then deleting them;
 * and the add screen refusing empty, unknown and already linked codes. Static helpers find the
 * relations fragment, open an asset as a search card does, read totals, follow started activities
 * and tick rows.
 */
package com.welvitor.jsdx.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.PrefUtils;
import com.welvitor.jsdx.webview.activity.AddAssetRelationActivity;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.EditAssetRelationActivity;
import com.welvitor.jsdx.webview.activity.MyCustomScannerActivity;
import com.welvitor.jsdx.webview.activity.RelSelectListActivity;
import com.welvitor.jsdx.webview.fragment.AssetsRelFragment;
import com.welvitor.jsdx.webview.swipeRefreshView.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelationsTest {

    @Before
    public void login() throws Exception {
        // Every screen here reads the stored login reply, so each test starts logged in.
        TestServer.loginAs(RuntimeEnvironment.getApplication(), "zhangsan", "123456");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 资产详情的“关联的资源”页 */
    static View relTab(AssetsDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof AssetsRelFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** 检索卡片打开资产详情时带的参数 */
    static AssetsDetailActivity openAsset(String astId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetsDetailActivity.class).putExtra("astId", astId)
                .putExtra("netWorkType", "0").putExtra("fromType", "1").putExtra("checkState", "未盘点");
        return Robolectric.buildActivity(AssetsDetailActivity.class, i).setup().get();
    }

    /**
     * Waits until the label starts with 资源总数：, then strips that prefix and the spaces around the
     * number. For example, "资源总数： 21" gives 21. It is also called inside idleUntil conditions,
     * which may throw.
     */
    static int total(View root, int id) throws Exception {
        TestServer.idleUntil(() -> text(root, id).startsWith("资源总数："));
        return Integer.parseInt(text(root, id).replace("资源总数：", "").trim());
    }

    /**
     * Asserts that the next started activity has the given class, then builds it from that same
     * intent so its extras pass through.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** 滚到该资源所在行，勾选它 */
    static void check(ListView list, String code) {
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(text(list.getAdapter().getView(i, null, list), R.id.ass_rel_code))) {
                list.setSelection(i);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.checkbox_btn).performClick();
                return;
            }
        }
        throw new AssertionError(code + " not listed");
    }

    @Test
    public void resourceListPagesAndARowOpensItsAssetOnTheResourceTab() throws Exception {
        // The scanner type preference is set to RelScanner before the list is built.
        PrefUtils.putString(Constants.SCANNER_TYPE, Constants.RelScanner, RuntimeEnvironment.getApplication());
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), RelSelectListActivity.class).putExtra("resNo", "RES-3201-00")
                .putExtra("scanType", MyCustomScannerActivity.RES).putExtra("netWorkType", "0").putExtra("fromType", "2");
        RelSelectListActivity list = Robolectric.buildActivity(RelSelectListActivity.class, scanned).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The first page holds 20 of the 30 resources, as the header asserted next shows.
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("资源总数： 30", text(list.getWindow().getDecorView(), R.id.task_total));
        BGARefreshLayout refresh = (BGARefreshLayout) list.findViewById(R.id.refresh_layout);
        // The first load-more fetches the last 10. The second, given two seconds, must add nothing
        // because all 30 are already listed.
        refresh.beginLoadingMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 30);
        refresh.beginLoadingMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(30, rows.getAdapter().getItemCount());

        rows.scrollToPosition(29);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Row 29 is scrolled in and laid out first, since its holder is null otherwise; it must
        // hold the last code.
        View row = rows.findViewHolderForAdapterPosition(29).itemView;
        assertEquals("RES-3201-0030", text(row, R.id.ass_rel_code));
        row.findViewById(R.id.largeLabel).performClick();
        AssetsDetailActivity detail = next(list, AssetsDetailActivity.class);
        // Opening from a resource row selects pager page 1, the resource information tab, rather
        // than the first page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.assets_view_pager)).getCurrentItem());
        assertEquals("资源信息", ((TabLayout) detail.findViewById(R.id.assets_tab_layout)).getTabAt(1).getText());
        View tab = relTab(detail);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.liear_grel_layout).getVisibility());
        assertEquals("RES-3201-0030", text(tab, R.id.ass_rel_code));
        assertEquals("光传输板卡", text(tab, R.id.ass_rel_name));
        assertEquals("是", text(tab, R.id.tv_isRelAst));
        View decor = detail.getWindow().getDecorView();
        // The asset information page loads separately, so the test waits for its code.
        TestServer.idleUntil(() -> "ZC3201000107".equals(text(decor, R.id.ass_info_astCode)));

        // 无网络时下拉刷新：列表清空后、重新布局前滚动不出错
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh.beginRefreshing();
        // Runs one main-looper task at a time until the list is empty, so the scroll below happens
        // before a new layout.
        while (rows.getAdapter().getItemCount() > 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        rows.scrollBy(0, -3000);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void relationsTabPagesTheAssetsResourcesAndEditKeepsTicksOnScroll() throws Exception {
        AssetsDetailActivity detail = openAsset("A0107");
        View tab = relTab(detail);
        // 21 resources means the first page of 20 is full and one more remains.
        assertEquals(21, total(tab, R.id.ass_rel_total));
        ListView list = (ListView) tab.findViewById(R.id.ass_rel_list);
        // The adapter's last item is the footer, which is counted in getCount and shows
        // current/total.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("当前(20/21) 更多", text(footer, R.id.tv_msg));
        footer.performClick();
        // After the click the adapter holds 21 rows plus the footer, 22 in all. The footer object
        // fetched earlier must itself now read 21/21, so the adapter updates one footer view
        // rather than making a new one.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 22);
        assertEquals("当前(21/21) 更多", text(footer, R.id.tv_msg));

        tab.findViewById(R.id.edit_relation).performClick();
        EditAssetRelationActivity edit = next(detail, EditAssetRelationActivity.class);
        View root = edit.getWindow().getDecorView();
        assertEquals("资源总数： 21", text(root, R.id.edit_rel_total));
        ListView rows = (ListView) edit.findViewById(R.id.edit_rel_list);
        check(rows, "RES-3201-0001");
        assertEquals("删除(1)", text(root, R.id.edit_rel_delete_btn));
        // Scrolling to the bottom and back rebinds the first row's view. Both the delete count and
        // the box's tick must be restored after that.
        rows.setSelection(20);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        rows.setSelection(0);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals("删除(1)", text(root, R.id.edit_rel_delete_btn));
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox_btn)).isChecked());
    }

    @Test
    public void editAddsResourcesFoundByScanAndCodeThenDeletesThem() throws Exception {
        AssetsDetailActivity detail = openAsset("A0106");
        View tab = relTab(detail);
        int before = total(tab, R.id.ass_rel_total);
        tab.findViewById(R.id.edit_relation).performClick();
        EditAssetRelationActivity edit = next(detail, EditAssetRelationActivity.class);
        edit.findViewById(R.id.edit_rel_add_btn).performClick();
        AddAssetRelationActivity add = next(edit, AddAssetRelationActivity.class);

        // Camera permission is granted before the scan button is pressed, so the button starts the
        // scanner for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.add_rel_scan_btn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        MyCustomScannerActivity scanner = Robolectric.buildActivity(MyCustomScannerActivity.class, scan.intent).setup().get();
        // The decoded code is fed straight to the scanner's callback, with null passed for the
        // first argument.
        ScannerTest.camera(scanner).onAnalyzeSuccess(null, "RES-3201-0027");
        // The scanner's own result code and data are handed to the add screen, as happens when the
        // scanner returns.
        shadowOf(add).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        View panel = add.findViewById(R.id.liear_grel_layout);
        TestServer.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("RES-3201-0027", text(panel, R.id.ass_rel_code));
        // 否 means the scanned resource is not yet linked, so it can be ticked and the add button
        // counts it.
        assertEquals("否", text(panel, R.id.tv_is_rel));
        add.findViewById(R.id.checkbox_btn).performClick();
        assertEquals("添加关联(1)", ((Button) add.findViewById(R.id.add_rel_add_btn)).getText().toString());

        ((EditText) add.findViewById(R.id.add_rel_code_edit)).setText("RES-3201-002");
        add.findViewById(R.id.add_rel_search_btn).performClick();
        ListView found = (ListView) add.findViewById(R.id.add_rel_list);
        TestServer.idleUntil(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 10);
        check(found, "RES-3201-0021");
        check(found, "RES-3201-0022");
        add.findViewById(R.id.add_rel_add_btn).performClick();
        TestServer.idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The total rises by exactly two, so only the two codes ticked in the search list are
        // added. Both the detail's relations tab and the still-open edit screen must show the new
        // total.
        TestServer.idleUntil(() -> total(tab, R.id.ass_rel_total) == before + 2);
        View root = edit.getWindow().getDecorView();
        TestServer.idleUntil(() -> text(root, R.id.edit_rel_total).equals("资源总数： " + (before + 2)));

        ListView rows = (ListView) edit.findViewById(R.id.edit_rel_list);
        check(rows, "RES-3201-0021");
        check(rows, "RES-3201-0022");
        // After deleting, the detail's relations tab must return to the count it had before the
        // add.
        edit.findViewById(R.id.edit_rel_delete_btn).performClick();
        TestServer.idleUntil(() -> text(tab, R.id.ass_rel_total).equals("资源总数： " + before));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // 全删后第一页为空，旧行也不再显示（只剩页脚）
        assertEquals(1, ((ListView) tab.findViewById(R.id.ass_rel_list)).getCount());
    }

    @Test
    public void addScreenRefusesEmptyAndUnknownCodesAndLinkedResources() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddAssetRelationActivity.class).putExtra("astId", "A0106");
        // Built directly with only astId, without the detail or edit screens behind it.
        AddAssetRelationActivity add = Robolectric.buildActivity(AddAssetRelationActivity.class, i).setup().get();
        View root = add.getWindow().getDecorView();
        EditText code = (EditText) add.findViewById(R.id.add_rel_code_edit);
        add.findViewById(R.id.add_rel_search_btn).performClick();
        // Checked without idling, so an empty code is refused on the spot.
        assertEquals("请输入资源编码", ShadowToast.getTextOfLatestToast());

        code.setText("RES-0000");
        add.findViewById(R.id.add_rel_search_btn).performClick();
        // An unknown code yields a total of 0 plus a toast.
        TestServer.idleUntil(() -> "资源总数： 0".equals(text(root, R.id.add_rel_total)));
        assertEquals("未查到该资源", ShadowToast.getTextOfLatestToast());

        code.setText("RES-3201-0001");
        add.findViewById(R.id.add_rel_search_btn).performClick();
        TestServer.idleUntil(() -> "资源总数： 1".equals(text(root, R.id.add_rel_total)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.liear_grel_layout).getVisibility());
        assertEquals("是", text(root, R.id.tv_is_rel));
        // An already linked resource is shown, but its checkbox is hidden and the add button stays
        // disabled, so it cannot be linked twice.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.checkbox_btn).getVisibility());
        assertFalse(add.findViewById(R.id.add_rel_add_btn).isEnabled());
    }
}
