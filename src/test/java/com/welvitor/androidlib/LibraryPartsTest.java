/*
 * Runs Robolectric tests of shared pieces: lazy loading of pager fragments, how errors become
 * toast text, area and URL settings, the confirm dialog and a feedback overlay view. Each test
 * builds its own activity or uses the test Application, drives the main looper by hand with
 * ShadowLooper.idleMainLooper, and checks results through shadows such as ShadowToast,
 * ShadowDialog and the Canvas shadow. The assertions fix exact user-facing strings, so changing
 * any of those texts means updating this file too.
 */
package com.welvitor.androidlib;

import android.app.Application;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.feedback.a.g;
import com.welvitor.androidlib.net.BusinessException;
import com.welvitor.androidlib.net.ErrorHandler;
import com.welvitor.androidlib.net.Result;
import com.welvitor.androidlib.net.ServerException;
import com.welvitor.androidlib.util.RxUtils;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.commonlib.component.CommonDialog;
import com.welvitor.jsdx.commonlib.config.Constant;
import com.welvitor.jsdx.commonlib.config.WebUrlConstant;
import com.welvitor.jsdx.webview.adapter.MyFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Minimal page whose hooks do nothing except count calls to firstInLoad, so the test can see
     * how often each page loaded; getLayoutId returns a small existing layout so a view can be
     * inflated.
     */
    public static class Page extends BaseLazyLoadFragment {
        /**
         * Package-private so assertLoads can read the count directly.
         */
        int loads;

        @Override
        protected int getLayoutId() {
            return R.layout.list_footer;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initEvents() {
        }

        @Override
        protected void firstInLoad() {
            loads++;
        }
    }

    @Test
    public void pagerPagesLoadOnceWhenPreparedAndVisible() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // Four pages, so that with ViewPager's default offscreen limit of one page per side,
        // jumping from 0 to 3 takes both page 0 and page 1 out of range.
        List<Fragment> pages = new ArrayList<Fragment>(Arrays.asList(new Page(), new Page(), new Page(), new Page()));
        pager.setAdapter(new MyFragmentPagerAdapter(activity.getSupportFragmentManager(), pages));
        // Runs pending main-thread work so fragment attach and visibility callbacks have happened
        // before the check.
        ShadowLooper.idleMainLooper();
        // At the start only page 0 is visible; page 1 is set up beside it but must not load yet.
        assertLoads(pages, 1, 0, 0, 0);
        // 可见的页 3 加载一次；已加载的页 0 重建视图不再加载
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        // Passing false skips the scroll animation, so each switch is complete after the following
        // idleMainLooper.
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertLoads(pages, 1, 0, 0, 1);
        // 页 1 的视图建过又销毁但从未可见，之后可见时仍加载一次
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertLoads(pages, 1, 1, 0, 1);

        // showProgress and dismissProgress come from the base fragment; the test only expects the
        // latest dialog to be shown and then hidden.
        Page page = (Page) pages.get(0);
        page.showProgress();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.dismissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks page i against loads[i] for as many values as are given, with "page i" as the failure
     * message so a mismatch names the page.
     */
    private static void assertLoads(List<Fragment> pages, int... loads) {
        for (int i = 0; i < loads.length; i++) {
            assertEquals("page " + i, loads[i], ((Page) pages.get(i)).loads);
        }
    }

    @Test
    public void errorsShowTheirMessageOrTheServerErrorText() {
        final Application app = RuntimeEnvironment.getApplication();
        // Server and business exceptions show their own message, while a socket timeout and a
        // plain IOException both fall back to the same generic text; SocketTimeoutException is
        // itself an IOException subclass.
        ErrorHandler.handleError(app, new ServerException("服务端维护中"));
        assertEquals("服务端维护中", ShadowToast.getTextOfLatestToast());
        ErrorHandler.handleError(app, new BusinessException("任务已结束"));
        assertEquals("任务已结束", ShadowToast.getTextOfLatestToast());
        ErrorHandler.handleError(app, new SocketTimeoutException());
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        ErrorHandler.handleError(app, new IOException());
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());

        // 失败的 Result 以其 msg（为空时按返回码的固定文字）结束
        String[][] replies = {{"{\"result\":1003,\"msg\":\" \"}", "用户不存在或者密码错误"},
                {"{\"result\":1004}", "会话不存在"}, {"{\"result\":1005}", "未知错误>_<"},
                {"{\"result\":1001,\"msg\":\"库存服务不可用\"}", "库存服务不可用"}};
        // Each pair is a JSON reply and the toast it should end in: code 1003 with a single-space
        // msg still gets its fixed text, so a blank msg counts as empty, and 1001 with a real msg
        // shows that msg.
        for (String[] reply : replies) {
            // The anonymous TypeToken subclass keeps the generic Result<JsonObject> type that Gson
            // needs, which a plain Result.class would lose.
            Result<JsonObject> result = new Gson().fromJson(reply[0], new TypeToken<Result<JsonObject>>() {
            }.getType());
            // Actions.empty ignores any value since only the error path matters; the assertion
            // right after subscribe relies on the error arriving on the calling thread before
            // subscribe returns.
            RxUtils.flatResult(result).subscribe(Actions.empty(), new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    ErrorHandler.handleError(app, e);
                }
            });
            // The reply JSON is the assertion message, so a failure names the reply that produced
            // the wrong toast.
            assertEquals(reply[0], reply[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void commonlibConfigDialogAndFeedbackView() {
        Application app = RuntimeEnvironment.getApplication();
        // "全部" 的空 REGION_ID 填为其余区域的 ID；已有 ID 的不改
        ArrayList<HashMap<String, String>> areas = new ArrayList<HashMap<String, String>>();
        // Rows of name and id; the middle row has an empty id.
        for (String[] a : new String[][]{{"南京", "11"}, {"全部", ""}, {"苏州", "12"}}) {
            HashMap<String, String> area = new HashMap<String, String>();
            area.put("REGION_NAME", a[0]);
            area.put("REGION_ID", a[1]);
            areas.add(area);
        }
        Constant.setResAreaInfoList(app, areas);
        // Worked case: the other two rows hold 11 and 12, so the middle row is expected to read
        // "11,12" and to stay at index 1.
        assertEquals("11,12", Constant.getAreaInfoList(app).get(1).get("REGION_ID"));
        // Changes the shared map in place and stores the list again; a non-empty id is expected to
        // survive unchanged.
        areas.get(1).put("REGION_ID", "99");
        Constant.setResAreaInfoList(app, areas);
        assertEquals("99", Constant.getAreaInfoList(app).get(1).get("REGION_ID"));
        // RES_MANAGER_SHOW is read after this call and expected to begin with the new prefix; its
        // two %s placeholders are left for the caller to fill with resTypeId and resId.
        Constant.setUrlReqPre(app, "http://assets.example");
        assertEquals("http://assets.example/rm8/dynamicPropHtml.html?iOperation=2&resTypeId=%s&resId=%s",
                WebUrlConstant.RES_MANAGER_SHOW);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An array because the anonymous listener can only capture effectively final locals; index
        // 0 counts positive clicks, index 1 negative ones.
        final int[] clicks = new int[2];
        // The negative button text is passed as null, and the test expects the default label to
        // appear instead.
        CommonDialog dialog = new CommonDialog(activity, "提示", "删除该关系？", "删除", null, new CommonDialog.OnBtnClickListener() {
            @Override
            public void onPositiveBtnClick() {
                clicks[0]++;
            }

            @Override
            public void onNegativeBtnClick() {
                clicks[1]++;
            }
        });
        dialog.show();
        assertEquals("取消", ((Button) dialog.findViewById(R.id.negative)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(1, clicks[0]);
        // One positive click should call the listener once and close the dialog.
        assertFalse(dialog.isShowing());

        // 反馈录音浮层：级别 7 画话筒与 7 条音量线，-1 画倒计时（负数记为 0），底部都有标签
        g feedback = new g(activity);
        // Gives the view a 200 by 150 size so that draw has bounds.
        feedback.layout(0, 0, 200, 150);
        feedback.a(7, 5);
        // A fresh Canvas for each draw, so the shadow's history holds only that draw's calls.
        Canvas canvas = new Canvas();
        feedback.draw(canvas);
        assertEquals(9, shadowOf(canvas).getLinePaintHistoryCount());
        assertEquals("1076", shadowOf(canvas).getDrawnTextEvent(0).text);
        feedback.a(-1, -3);
        // New canvas again, so the counts below do not include the first draw.
        canvas = new Canvas();
        feedback.draw(canvas);
        assertEquals(0, shadowOf(canvas).getLinePaintHistoryCount());
        assertEquals("0", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals("1076", shadowOf(canvas).getDrawnTextEvent(1).text);
    }
}
