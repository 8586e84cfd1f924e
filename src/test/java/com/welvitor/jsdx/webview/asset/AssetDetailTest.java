/*
 * Checks the asset detail screen, AssetsDetailActivity: which fields and action buttons appear for
 * an asset in a given check state, and what confirming a check does. Online, confirming from a
 * task's list refreshes both lists, and confirming after a scan marks the asset checked on the
 * server. Offline, confirming writes a row into a local batch-check table, and that row may be
 * written a second time only after an edit. Intents and lookups come from helpers statically
 * imported from Assets. Results are read from views, toasts, server calls and AssetInfoDBUtil.
 */
package com.welvitor.jsdx.webview.asset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.PrefUtils;
import com.welvitor.jsdx.webview.DBModel.AssetInfoDBUtil;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.AssetsDetailEditActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.fragment.AssetsInfoFragment;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.welvitor.jsdx.webview.asset.Assets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetDetailTest {
    /**
     * The three action buttons whose visibility depends on the user's scope and on the check
     * state; both visibility tests loop over all of them.
     */
    private static final int[] BUTTONS = {R.id.ass_info_confirm_btn, R.id.ass_info_edit_btn, R.id.ass_info_picPath_btn};

    @Test
    public void detailShowsFieldsStateAndTheButtonsAuthorityAllows() throws Exception {
        login();
        AssetsDetailActivity a = loaded(detailIntent("1", "A0014", null, "未盘点"));
        assertEquals("台式机", text(a, R.id.ass_info_astName));
        assertEquals("吴刚", text(a, R.id.ass_info_astManager));
        assertEquals("是", text(a, R.id.ass_info_isLeavenused));
        assertEquals("未盘点", text(a, R.id.ass_info_check_status));
        for (int id : BUTTONS) {
            // Each button is waited on separately, because the detail screen may show them only
            // after its loading finishes.
            TestServer.idleUntil(() -> shown(a, id));
        }
    }

    @Test
    public void outOfScopeOrCheckedAssetsGetNoButtons() throws Exception {
        login();
        AssetsDetailActivity other = loaded(detailIntent("1", "A0108", null, "未盘点"));
        // A0108 is outside the user's check scope, and the refusal toast is awaited before its
        // buttons are asserted hidden.
        TestServer.idleUntil(() -> ShadowToast.showedToast("该资产不在您的盘点范围内，不能盘点"));
        AssetsDetailActivity checked = loaded(detailIntent("0", "A0011", TASK, "已盘点"));
        assertEquals("账实相符", text(checked, R.id.ass_info_check_result));
        for (int id : BUTTONS) {
            // The || makes the assertion fail if either screen shows any of the three buttons.
            assertFalse(shown(other, id) || shown(checked, id));
        }
    }

    @Test
    public void confirmOnlineFromTaskRefreshesTheListsAndFromScanChecksFragmentarily() throws Exception {
        Context context = login();
        TaskDetailActivity task = task();
        // The count of the checked list, tab 1, is taken before confirming, so the later check
        // expects exactly one more.
        int done = count(total(task, 1));
        ((SearchView) tab(task, 0).findViewById(R.id.srv1)).setQuery("ZC3201000015", true);
        // Searching for one asset code narrows the unchecked list, tab 0, to a single row, which
        // the click below opens.
        TestServer.idleUntil(() -> count(total(task, 0)) == 1);
        // The main looper runs its posted work for 100 ms before the first row is read through
        // getChildAt(0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) tab(task, 0).findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.linear_root).performClick();

        // The detail is built from the intent that the row click started, so it gets the extras
        // the task list passes.
        AssetsDetailActivity detail = open(shadowOf(task).getNextStartedActivity());
        TestServer.idleUntil(() -> text(detail, R.id.ass_info_astCode).equals("ZC3201000015"));
        detail.findViewById(R.id.ass_info_confirm_btn).performClick();
        TestServer.idleUntil(detail::isFinishing);
        assertEquals("盘点成功", ShadowToast.getTextOfLatestToast());
        // TASK_DETAILACT_REIVER 让任务详情的两个列表重新加载
        TestServer.idleUntil(() -> count(total(task, 0)) == 0 && count(total(task, 1)) == done + 1);

        // 扫码（MyCustomScannerActivity 传的 extras），资产不在未结束的任务中：零星盘点
        PrefUtils.putString(Constants.SCANNER_TYPE, Constants.AssetScanner, context);
        Bundle scan = new Bundle();
        scan.putString("originalAstCode", "3120240106");
        scan.putString("netWorkType", "0");
        scan.putString("fromType", "2");
        AssetsDetailActivity scanned = loaded(new Intent(context, AssetsDetailActivity.class).putExtras(scan));
        TestServer.idleUntil(() -> shown(scanned, R.id.ass_info_confirm_btn));
        scanned.findViewById(R.id.ass_info_confirm_btn).performClick();
        TestServer.idleUntil(scanned::isFinishing);
        // The detail has finished by now, so the check state is read back through the server query
        // rather than from the screen.
        assertEquals("已盘点", call("qryAstDetailInfoByTask", "{\"originalAstCode\":\"3120240106\"}")
                .getAsJsonArray("results").get(0).getAsJsonObject().get("checkState").getAsString());
    }

    @Test
    public void confirmOfflineIsStoredOnceUnlessTheAssetWasEdited() throws Exception {
        Context context = login();
        AssetsInfoFragment.isEditAseetInfo = false; // 静态标记，别的测试的编辑会留下
        // The offline data is the server's raw reply for the task, parsed into the same
        // OffLineAssetInfo model whose summary beans are passed as extras.
        OffLineAssetInfo offline = new Gson().fromJson(raw("astCheckQryByOffLine", "{\"taskId\":\"" + TASK + "\"}"),
                OffLineAssetInfo.class);
        // TaskDetailFragment.toGoActivity 离线时传的 extras
        Bundle b = new Bundle();
        b.putString("taskId", TASK);
        b.putString("fromType", "0");
        for (OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean s : offline.getBody().getData().getAstSummary()) {
            // Only the A0017 summary is put into the bundle; any other asset in the reply is
            // skipped.
            if (s.getAstId().equals("A0017")) b.putSerializable("astSummaryBean", s);
        }
        b.putString("netWorkType", "1");
        Intent intent = new Intent(context, AssetsDetailActivity.class).putExtras(b);
        // The local database is read directly to see exactly which batch-check rows each confirm
        // leaves.
        AssetInfoDBUtil db = new AssetInfoDBUtil();

        AssetsDetailActivity first = open(intent);
        assertEquals("ZC3201000017", text(first, R.id.ass_info_astCode));
        assertEquals("未盘点", text(first, R.id.ass_info_check_status));
        assertTrue(shown(first, R.id.ass_info_confirm_btn) && shown(first, R.id.ass_info_edit_btn));
        first.findViewById(R.id.ass_info_confirm_btn).performClick();
        // The offline confirm gives a toast and finishes at once, so unlike the online path there
        // is nothing to wait for.
        assertEquals("确认盘点", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());
        List<String> rows = db.qryAssetInfoCheckJson(context, TASK, AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO);
        // One row for the task after the first confirm, holding the asset id and the confirm
        // result.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("\"astId\":\"A0017\"") && rows.get(0).contains("\"checkResult\":\"confirm\""));

        AssetsDetailActivity second = open(intent);
        second.findViewById(R.id.ass_info_confirm_btn).performClick();
        // Confirming the same unedited asset again is refused with a toast, and the screen stays
        // open.
        assertEquals("请不要重复盘点确认", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        second.findViewById(R.id.ass_info_edit_btn).performClick();
        Intent edit = shadowOf(second).getNextStartedActivity();
        AssetsDetailEditActivity editor = Robolectric.buildActivity(AssetsDetailEditActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.ass_detail_astName)).setText("OTN设备（已搬迁）");
        editor.findViewById(R.id.ass_detail_save_btn).performClick();
        // The editor's result goes back to the second detail as RESULT_OK; that is how the detail
        // learns of the edit before the next confirm.
        shadowOf(second).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        second.findViewById(R.id.ass_info_confirm_btn).performClick();
        assertTrue(second.isFinishing());
        rows = db.qryAssetInfoCheckJson(context, TASK, AssetInfoDBUtil.TABLE_ASSET_BATCNCHECK_INFO);
        // Still one row after the second confirm: the edited confirm replaces the earlier row, now
        // with checkResult modify and the new name.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("\"checkResult\":\"modify\"") && rows.get(0).contains("OTN设备（已搬迁）"));
    }
}
