/*
 * Checks asset editing: the server-side edit lock taken while the editor is open, the picker
 * screens that fill the form, the fields sent on confirm, found-without-card (ywwk) records being
 * saved and deleted, the offline editor, and picker paging and search. The helpers chain together.
 * edit clicks the detail's edit button and builds the editor it started. pick clicks a picker
 * button, builds whichever picker the started intent names, walks its rows with choose, and hands
 * the result back to the caller as RESULT_OK. locked asks about the lock as user id 1002.
 */
package com.welvitor.jsdx.webview.asset;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.AssetsDetailEditActivity;
import com.welvitor.jsdx.webview.activity.ChoiceActivity;
import com.welvitor.jsdx.webview.activity.ChoiceDepartmentActivity;
import com.welvitor.jsdx.webview.activity.ChoicePeopleActivity;
import com.welvitor.jsdx.webview.activity.ChoiceUnitActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.activity.YWWKActivity;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.welvitor.jsdx.webview.asset.Assets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetEditTest {

    /** 李四查询编辑锁：被别人占用时服务端拒绝（回复没有 data） */
    static boolean locked(String astId) throws Exception {
        // The query uses handleType qry under another user id; going by the Javadoc, a reply with
        // "flag" means the lock is taken, so true means someone else holds it.
        return call("astEditHandle", "{\"astId\":\"" + astId + "\",\"editUserId\":\"1002\",\"editUserName\":\"李四\",\"handleType\":\"qry\"}")
                .has("flag");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the built activity through create, start and resume and makes it visible, so
        // its views can be found and clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 点资产详情的“编辑”，打开它启动的编辑页 */
    static AssetsDetailEditActivity edit(AssetsDetailActivity detail) {
        detail.findViewById(R.id.ass_info_edit_btn).performClick();
        return start(AssetsDetailEditActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    /** 选择页第 row 行：有下级的进入下级（等它加载），没有的把这一行交回调用方 */
    static Intent choose(Activity picker, int listId, int... rows) throws Exception {
        // For each row the helper waits until the adapter holds more than row+1 items; for
        // example, row 2 needs a count of at least 4. It then clicks with a null view and with the
        // row as both position and id.
        ListView list = (ListView) picker.findViewById(listId);
        for (int row : rows) {
            TestServer.idleUntil(() -> list.getAdapter().getCount() > row + 1);
            list.performItemClick(null, row, row);
        }
        // After the last row the picker must have finished; a row that only opened a lower level
        // would leave it running and fail here.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    /** 点编辑页的选择按钮，在它打开的选择页里选，把结果交回编辑页 */
    @SuppressWarnings("unchecked")
    static void pick(Activity caller, int button, int listId, int... rows) throws Exception {
        caller.findViewById(button).performClick();
        Intent request = shadowOf(caller).getNextStartedActivity();
        // The picker class is read from the started intent's component, so one helper serves every
        // picker; that cast is unchecked, hence the suppression.
        Activity picker = start((Class<Activity>) Class.forName(request.getComponent().getClassName()), request);
        // The original request intent is passed back so that the caller's result handling sees its
        // own request.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, choose(picker, listId, rows));
    }

    static void waitTotal(Activity a, int totalId, int total) throws Exception {
        // The text must match exactly, including the full-width colon and the space: a total of 4
        // expects "总数： 4".
        TestServer.idleUntil(() -> text(a, totalId).equals("总数： " + total));
    }

    @Test
    public void editLocksFillsTheFormWithPickersAndTheConfirmSendsTheChanges() throws Exception {
        login();
        AssetsDetailActivity detail = loaded(detailIntent("0", "A0016", TASK, "未盘点"));
        AssetsDetailEditActivity e = edit(detail);
        // Opening the editor should take the lock, which the other user then sees as held.
        TestServer.idleUntil(() -> locked("A0016"));

        ((TextView) e.findViewById(R.id.ass_detail_number)).setText("2");
        // Four row clicks go down four catalog levels; the leaf chosen is later sent as code
        // 03010101.
        pick(e, R.id.ass_detail_astCatalogCode_btn, R.id.choice_code_list, 2, 0, 0, 0);
        pick(e, R.id.ass_detail_astManageDept_btn, R.id.choice_department_list, 1, 0);
        pick(e, R.id.ass_detail_buMen_btn, R.id.choice_department_list, 1, 0);
        pick(e, R.id.ass_detail_astManager_btn, R.id.choice_people_list, 0);
        pick(e, R.id.ass_detail_bgy_btn, R.id.choice_people_list, 1);
        pick(e, R.id.ass_detail_namberUnit_btn, R.id.choice_unit_list, 1);
        assertEquals("台式机", text(e, R.id.ass_detail_astCatalog));

        e.findViewById(R.id.ass_detail_save_btn).performClick();
        // Saving should release the lock, so the other user's query stops reporting it held.
        TestServer.idleUntil(() -> !locked("A0016"));
        // The editor was started from e.getIntent(), so that intent serves as the request when its
        // result goes back to the detail.
        shadowOf(detail).receiveResult(e.getIntent(), Activity.RESULT_OK, shadowOf(e).getResultIntent());
        // The manager and the quantity were changed in the editor, so the detail is expected to
        // draw both in the red colour resource.
        int red = detail.getResources().getColor(R.color.red);
        for (int id : new int[]{R.id.ass_info_astManager, R.id.ass_info_pnumber}) {
            assertEquals(red, ((TextView) detail.findViewById(id)).getCurrentTextColor());
        }
        assertEquals("赵敏", text(detail, R.id.ass_info_astManager));
        assertEquals("2", text(detail, R.id.ass_info_pnumber));

        // Confirming after the edit sends the changed fields; the server-side record is read back
        // once the detail finishes.
        detail.findViewById(R.id.ass_info_confirm_btn).performClick();
        TestServer.idleUntil(detail::isFinishing);
        // 改过的字段随 modify 送到服务端
        JsonObject a = detail("A0016");
        // Changed fields make the server's result description read as a mismatch instead of a
        // match.
        assertEquals("账实不符", a.get("checkResultDesc").getAsString());
        String[] keys = {"astCatalogCode", "astManageDept", "useDept", "astManager", "astKeeper", "pNumer", "namberUint"};
        String[] sent = {"03010101", "资产管理室", "行政室", "赵敏", "孙丽", "2", "套"};
        for (int i = 0; i < keys.length; i++) {
            // The key is the assertion message, so a failure names the field that differs.
            assertEquals(keys[i], sent[i], a.get(keys[i]).getAsString());
        }
    }

    @Test
    public void anotherEditorsLockClosesTheEditorAndLeavingReleasesIt() throws Exception {
        login();
        String lisi = "{\"astId\":\"A0018\",\"editUserId\":\"1002\",\"editUserName\":\"李四\",\"handleType\":\"%s\"}";
        // The other user takes the lock with handleType edit before our editor opens.
        call("astEditHandle", String.format(lisi, "edit"));
        AssetsDetailActivity detail = loaded(detailIntent("0", "A0018", TASK, "未盘点"));
        AssetsDetailEditActivity busy = edit(detail);
        // With the lock held by someone else, the editor is expected to finish by itself.
        TestServer.idleUntil(busy::isFinishing);

        // Once the other user finishes, a new editor can take the lock.
        call("astEditHandle", String.format(lisi, "finish"));
        AssetsDetailEditActivity e = edit(detail);
        TestServer.idleUntil(() -> locked("A0018"));
        // Leaving through the back button must release the lock, which the final wait confirms.
        e.findViewById(R.id.navBack).performClick();
        assertTrue(e.isFinishing());
        TestServer.idleUntil(() -> !locked("A0018"));
    }

    @Test
    public void savingAnYwwkResultUpdatesItAndDeleteRemovesIt() throws Exception {
        login();
        // The ywwk record is created straight on the server, and the astId in the reply is used
        // for every later step.
        String astId = call("objNoAstResultHandle", "{\"taskId\":\"" + TASK + "\",\"handleType\":\"add\",\"dealUserId\":\"1001\","
                + "\"handleInfos\":{\"astName\":\"无卡机柜\"}}").get("astId").getAsString();
        AssetsDetailActivity detail = loaded(detailIntent("0", astId, TASK, "已盘点"));
        // The confirm button's text changing to "删除" shows that the detail has loaded this record
        // as a ywwk one.
        TestServer.idleUntil(() -> text(detail, R.id.ass_info_confirm_btn).equals("删除"));
        AssetsDetailEditActivity e = edit(detail);
        assertTrue(shown(e, R.id.ass_info_picPath_btn));
        ((TextView) e.findViewById(R.id.ass_detail_astName)).setText("无卡机柜（42U）");
        ((TextView) e.findViewById(R.id.ass_detail_number)).setText("3");
        e.findViewById(R.id.ass_detail_save_btn).performClick();
        TestServer.idleUntil(e::isFinishing);
        // ASSETINFO_REIVER 让资产信息页重新加载
        TestServer.idleUntil(() -> text(detail, R.id.ass_info_astName).equals("无卡机柜（42U）"));
        assertEquals("3", text(detail, R.id.ass_info_pnumber));

        detail.findViewById(R.id.ass_info_confirm_btn).performClick();
        TestServer.idleUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the test expects flag "001" from the detail query for that id.
        assertEquals("001", call("qryAstDetailInfoByTask", "{\"astId\":\"" + astId + "\",\"taskId\":\"" + TASK + "\"}")
                .get("flag").getAsString());
    }

    @Test
    public void anOfflineAssetWithoutAStateOpensInTheEditor() {
        // A bean with only its code set has no state, so the idle switch is expected to start
        // unchecked.
        OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean bean = new OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean();
        bean.setAstCode("ZC3201000101");
        // netWorkType "1" plus the bean passed directly is the offline way into the editor, with
        // no detail screen before it.
        AssetsDetailEditActivity e = start(AssetsDetailEditActivity.class, new Intent().putExtra("netWorkType", "1").putExtra("astDetailBean", bean));
        assertEquals("ZC3201000101", text(e, R.id.ass_detail_astCode));
        assertFalse(((Switch) e.findViewById(R.id.ass_detail_isLeavenused_switch)).isChecked());
    }

    @Test
    public void pickersDrillDownSearchLoadMoreAndReturnTheRow() throws Exception {
        // 没有登录记录时部门选择页照样打开
        start(ChoiceDepartmentActivity.class, new Intent());
        // Login happens only after the department picker has been opened without any login record.
        login();
        ChoiceActivity catalog = start(ChoiceActivity.class, new Intent());
        // Totals walk the catalog: 4 rows at the top, 2 under the first row, and 3 matches for the
        // search.
        waitTotal(catalog, R.id.choice_total, 4);
        ((ListView) catalog.findViewById(R.id.choice_code_list)).performItemClick(null, 0, 0);
        waitTotal(catalog, R.id.choice_total, 2);
        ((SearchView) catalog.findViewById(R.id.srv1)).setQuery("交换", true);
        waitTotal(catalog, R.id.choice_total, 3);
        // Row 2 of the search result is a leaf, so the picker finishes and returns its code and
        // name.
        Intent code = choose(catalog, R.id.choice_code_list, 2);
        assertEquals("01020101", code.getStringExtra("astCatalogCode"));
        assertEquals("局用交换机", code.getStringExtra("astCatalogName"));

        // 每页 20 条，点列表末尾的“更多”加载下一页
        ChoiceUnitActivity unit = start(ChoiceUnitActivity.class, new Intent().putExtra("attrTypeId", "4"));
        ListView units = (ListView) unit.findViewById(R.id.choice_unit_list);
        // Unit type 4 has 21 entries and a page holds 20, so position 20 is the "more" row,
        // reading 当前(20/21).
        waitTotal(unit, R.id.choice_unit_total, 21);
        TextView more = (TextView) units.getAdapter().getView(20, null, units).findViewById(R.id.tv_msg);
        assertEquals("当前(20/21) 更多", more.getText().toString());
        // 下一页请求失败时已显示的行留着
        TestServer.failingCalls(() -> units.getAdapter().getView(20, null, units).performClick());
        TestServer.idleUntil(() -> more.getText().toString().equals("更多"));
        assertEquals(21, units.getAdapter().getCount());
        // The retry succeeds, and the row shows 21 of 21 loaded.
        units.getAdapter().getView(20, null, units).performClick();
        TestServer.idleUntil(() -> more.getText().toString().equals("当前(21/21) 更多"));
        // After the second page, row 20 is the 21st unit, and choosing it returns its attrName.
        assertEquals("面", choose(unit, R.id.choice_unit_list, 20).getStringExtra("attrName"));

        // 翻页请求还在途中时提交的搜索照样查询
        ChoiceUnitActivity again = start(ChoiceUnitActivity.class, new Intent().putExtra("attrTypeId", "4"));
        waitTotal(again, R.id.choice_unit_total, 21);
        ListView rows = (ListView) again.findViewById(R.id.choice_unit_list);
        // The search is submitted without waiting for the page request, and it must still narrow
        // the total to 1.
        rows.getAdapter().getView(20, null, rows).performClick();
        ((SearchView) again.findViewById(R.id.srv1)).setQuery("面", true);
        waitTotal(again, R.id.choice_unit_total, 1);

        // 没有结果的搜索清空列表
        ChoicePeopleActivity people = start(ChoicePeopleActivity.class, new Intent());
        waitTotal(people, R.id.choice_people_total, 6);
        ((SearchView) people.findViewById(R.id.srv1)).setQuery("无此人", true);
        waitTotal(people, R.id.choice_people_total, 0);
        // With a total of 0 the adapter still reports a count of 1.
        assertEquals(1, ((ListView) people.findViewById(R.id.choice_people_list)).getAdapter().getCount());
    }

    @Test
    public void ywwkFromTheTaskDetailRegistersAFoundItemAndRefusesAnEmptyName() throws Exception {
        login();
        TaskDetailActivity task = task();
        // The checked count is taken before registering, so the final wait expects exactly one
        // more.
        int done = count(total(task, 1));
        tab(task, 0).findViewById(R.id.task_detail_fab).performClick();
        YWWKActivity ywwk = start(YWWKActivity.class, shadowOf(task).getNextStartedActivity());
        // Saving with an empty name is refused with a toast, and the screen stays open.
        ywwk.findViewById(R.id.ywwk_save_btn).performClick();
        assertEquals("请输入资产名称", ShadowToast.getTextOfLatestToast());
        assertFalse(ywwk.isFinishing());

        ((TextView) ywwk.findViewById(R.id.ywwk_astName)).setText("未贴标配线架");
        ((TextView) ywwk.findViewById(R.id.ywwk_standard)).setText("48口");
        ywwk.findViewById(R.id.ywwk_save_btn).performClick();
        TestServer.idleUntil(ywwk::isFinishing);
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        // TASK_DETAILACT_REIVER：已盘点列表多了这条有物无卡
        TestServer.idleUntil(() -> count(total(task, 1)) == done + 1);
    }
}
