/*
 * Walks the asset search flow against the test server after a stored login. The search form takes
 * a name and a management department picked in ChoiceDepartmentActivity, and passes them, with two
 * values the form supplies itself, to AssetRetrievalListActivity. That list loads cards 20 at a
 * time. A checked card then opens AssetsDetailActivity showing the same asset. The test ends by
 * refreshing with no network and checking that the emptied list scrolls without error.
 */
package com.welvitor.jsdx.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.activity.AssetRetrievalActivity;
import com.welvitor.jsdx.webview.activity.AssetRetrievalListActivity;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.ChoiceDepartmentActivity;
import com.welvitor.jsdx.webview.swipeRefreshView.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetSearchTest {

    /**
     * With a null root the lookup runs in the whole activity; otherwise it runs inside root, which
     * is how a single card is read.
     */
    static String text(Activity a, View root, int id) {
        return ((TextView) (root == null ? a.findViewById(id) : root.findViewById(id))).getText().toString();
    }

    @Test
    public void formConditionsListPagesAndCardOpensAssetWithItsChecks() throws Exception {
        // The form and list read the stored login reply, so the login must come before any
        // activity is built.
        TestServer.loginAs(RuntimeEnvironment.getApplication(), "zhangsan", "123456");
        AssetRetrievalActivity form = Robolectric.buildActivity(AssetRetrievalActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_z_name)).setText("设备");
        form.findViewById(R.id.linear_management_department).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ChoiceDepartmentActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("manager", picker.intent.getStringExtra("deptType"));
        // Only deptName comes back from the picker, and the form shows it as the department.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("deptName", "网络部"));
        assertEquals("网络部", text(form, null, R.id.tv_management_department));

        form.findViewById(R.id.btn_get).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals("设备", search.getStringExtra("asset_desc"));
        assertEquals("网络部", search.getStringExtra("managedepartment_name"));
        // Neither this value nor loc_area_id was entered on the form or returned by the picker.
        assertEquals("A010", search.getStringExtra("bukrs_name"));
        assertEquals("3201", search.getStringExtra("loc_area_id"));

        final AssetRetrievalListActivity list = Robolectric.buildActivity(AssetRetrievalListActivity.class, search).setup().get();
        final RecyclerView cards = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The list fetches off the main thread; this pumps the main looper until the first page of
        // cards has been added.
        TestServer.idleUntil(() -> cards.getAdapter().getItemCount() > 0);
        // The label and its trailing space are stripped to leave the number. The data must hold 21
        // to 40 hits, so the first page is full and one more page completes it.
        final int total = Integer.parseInt(text(list, null, R.id.task_total).replace("资产总数： ", ""));
        assertTrue(total > 20 && total <= 40);
        assertEquals(20, cards.getAdapter().getItemCount());
        ((BGARefreshLayout) list.findViewById(R.id.refresh_layout)).beginLoadingMore();
        // Runs main-looper tasks due within one second, so the load started by beginLoadingMore
        // gets going before the wait below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.idleUntil(() -> cards.getAdapter().getItemCount() == total);
        // 未盘点的资产不带盘点人：滚动时复用的卡片不显示上一张卡的盘点人
        for (int k = 0; k < total; k++) {
            // Each position is scrolled into view and laid out before its holder is read, because
            // findViewHolderForAdapterPosition yields null for a position that is not bound.
            cards.scrollToPosition(k);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            View shown = cards.findViewHolderForAdapterPosition(k).itemView;
            if ("未盘点".equals(text(list, shown, R.id.tv_check_status))) {
                assertEquals("", text(list, shown, R.id.tv_person));
            }
        }

        View card;
        int i = 0;
        // Scans from the top for the first checked card, so the data must hold at least one within
        // the list.
        do {
            cards.scrollToPosition(i);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            card = cards.findViewHolderForAdapterPosition(i++).itemView;
        } while (!"已盘点".equals(text(list, card, R.id.tv_check_status)));
        String code = text(list, card, R.id.task_doing_code);
        String state = text(list, card, R.id.tv_check_status);
        String user = text(list, card, R.id.tv_person);
        card.findViewById(R.id.largeLabel).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AssetsDetailActivity.class.getName(), open.getComponent().getClassName());
        // fromType "1" is the same extra RelationsTest.openAsset builds by hand for a search card.
        assertEquals("1", open.getStringExtra("fromType"));
        assertEquals(state, open.getStringExtra("checkState"));

        final AssetsDetailActivity detail = Robolectric.buildActivity(AssetsDetailActivity.class, open).setup().get();
        // The detail loads its asset asynchronously; this waits until the card's code is shown
        // before comparing the other fields.
        TestServer.idleUntil(() -> code.equals(text(detail, null, R.id.ass_info_astCode)));
        assertEquals(state, text(detail, null, R.id.ass_info_check_status));
        assertEquals(user, text(detail, null, R.id.ass_info_check_p));
        assertTrue(text(detail, null, R.id.ass_info_astName).contains("设备"));
        assertEquals("网络部", text(detail, null, R.id.ass_info_astManageDept));

        // 无网络时下拉刷新：列表清空后、重新布局前滚动不出错
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((BGARefreshLayout) list.findViewById(R.id.refresh_layout)).beginRefreshing();
        // Runs main-looper tasks one at a time and stops as soon as the adapter is empty, so the
        // scrolls below happen before the RecyclerView lays out the empty data.
        while (cards.getAdapter().getItemCount() > 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        cards.scrollBy(0, -3000);
        cards.scrollBy(0, 3000);
        assertEquals(0, cards.getChildCount());
    }
}
