/*
 * Drives WebActivity's JavaScript bridge the way a page does. A JSON {method, args} string is sent
 * as a prompt to the WebView's WebChromeClient, and the prompt's result is parsed as the JSON
 * reply. The first test opens a child page for a callback result, returns a value from it, and
 * shows an image in ImageGalleryActivity. The second covers reload and plain opens, a confirm
 * dialog and a plain return value. Each test stores a ticket in DataSource first, because child
 * page URLs must carry it.
 */
package com.welvitor.androidlib.ui.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.welvitor.androidlib.R;
import com.welvitor.androidlib.config.DataSource;
import com.welvitor.androidlib.ui.ImageGalleryActivity;
import com.welvitor.androidlib.widget.CommonDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridPageTest {

    /**
     * Has no query, so a ticket is appended with "?"; the "?id=7" variant in the second test gets
     * "&" instead.
     */
    private static final String PAGE = "http://assets.example/saat/h5/list.html";

    /**
     * setup runs create, start and resume and makes the activity visible, so the page load has
     * already been requested when this returns.
     */
    private static WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * The web_x5 widget wraps a platform WebView; getView yields that view, whose shadow records
     * loaded URLs, reloads and the chrome client.
     */
    private static ShadowWebView web(Activity page) {
        return shadowOf((android.webkit.WebView) ((WebView) page.findViewById(R.id.web_x5)).getView());
    }

    /** 页面的 prompt(JSON.stringify({method, args}))：经 WebView 的 WebChromeClient 送到桥，返回 prompt 的结果 */
    private static JSONObject prompt(Activity page, String method, String args) throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) page.findViewById(R.id.web_x5)).getView();
        // The receiver does nothing because the reply is read back from getStringResult once
        // onJsPrompt returns.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        // args is spliced in as raw JSON, so callers pass an already escaped array literal. For
        // example, method getOsSdk with args [] gives {"method":"getOsSdk","args":[]}.
        String call = "{\"method\":\"" + method + "\",\"args\":" + args + "}";
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), call, "", result);
        return new JSONObject(result.getStringResult());
    }

    @Test
    public void pageOpensChildPageGetsItsReturnValueAndShowsAnImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the page opens; the child URL below must end with this ticket.
        DataSource.getInstance().setTicket(app, "TK1001");
        WebActivity page = open(new Intent(app, WebActivity.class).putExtra("url", PAGE));
        ShadowWebView web = web(page);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // 加载过 25% 时注入 window.HostApp
        web.getWebChromeClient().onProgressChanged((android.webkit.WebView) ((WebView) page.findViewById(R.id.web_x5)).getView(), 60);
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:") && web.getLastLoadedUrl().contains("\"jumpNewPage\""));

        // The options object carries data.callback, so the child is started for result with
        // REQUEST_CALLBACK. Its URL has no query yet, so the ticket is added after "?".
        JSONObject reply = prompt(page, "jumpNewPage",
                "[{\"url\":\"http://assets.example/saat/h5/pick.html\",\"title\":\"选择\",\"data\":{\"callback\":\"onPicked\"}}]");
        assertEquals(200, reply.getInt("code"));
        ShadowActivity.IntentForResult child = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebActivity.REQUEST_CALLBACK, child.requestCode);
        assertEquals("http://assets.example/saat/h5/pick.html?ticket=TK1001", child.intent.getStringExtra("url"));

        WebActivity childPage = open(child.intent);
        // The argument is itself a JSON string, escaped once for Java and once for JSON; the child
        // hands it back and finishes.
        prompt(childPage, "setReturnValueAndGoBack", "[\"{\\\"astCode\\\":\\\"A0001\\\"}\"]");
        assertTrue(childPage.isFinishing());
        // The result arrives as RESULT_CANCELED with no data intent, yet onPicked must still
        // receive the object, so the value does not travel in the result intent.
        shadowOf(page).receiveResult(child.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:onPicked({\"astCode\":\"A0001\"})", web.getLastLoadedUrl());

        // A real 8x8 PNG in the cache directory gives the gallery a file to decode, so its
        // ImageView ends up with a non-null drawable.
        File png = new File(app.getCacheDir(), "asset.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        prompt(page, "showFullScreenImage", "[\"" + png.getPath() + "\"]");
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity shown = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.image_preview)).getDrawable());
    }

    @Test
    public void jumpBranchesDialogsAndReturnedValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataSource.getInstance().setTicket(app, "TK1001");
        WebActivity page = open(new Intent(app, WebActivity.class).putExtra("url", PAGE));
        ShadowWebView web = web(page);

        // isReload=1：请求 1，返回后刷新本页；已有参数的地址以 & 加票据
        prompt(page, "jumpNewPage", "[\"{\\\"url\\\":\\\"" + PAGE + "?id=7\\\",\\\"isReload\\\":1}\"]");
        ShadowActivity.IntentForResult reload = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebActivity.REQUEST_RELOAD, reload.requestCode);
        assertEquals(PAGE + "?id=7&ticket=TK1001", reload.intent.getStringExtra("url"));
        // The count is read before the result arrives, so the check below sees exactly one reload
        // caused by returning, whatever happened during setup.
        int reloads = web.getReloadInvocations();
        // Even a cancelled result triggers the reload for REQUEST_RELOAD.
        shadowOf(page).receiveResult(reload.intent, Activity.RESULT_CANCELED, null);
        assertEquals(reloads + 1, web.getReloadInvocations());

        // 不刷新也无回调：普通打开
        prompt(page, "jumpNewPage", "[\"{\\\"url\\\":\\\"" + PAGE + "\\\"}\"]");
        // Without isReload or a callback, the page is opened with a plain start rather than for a
        // result.
        Intent plain = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), plain.getComponent().getClassName());

        // confirmAlert：CommonDialog 的确定调用页面回调
        prompt(page, "confirmAlert", "[\"{\\\"msg\\\":\\\"确认盘点？\\\",\\\"callback\\\":\\\"onOk\\\"}\"]");
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认盘点？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        // Runs anything the click posted to the main thread before the callback URL is checked.
        ShadowLooper.idleMainLooper();
        // With no value of its own, the confirm callback is called with an empty string.
        assertEquals("javascript:onOk(\"\")", web.getLastLoadedUrl());
        assertTrue(!dialog.isShowing());

        // 返回值
        assertEquals(android.os.Build.VERSION.SDK_INT, prompt(page, "getOsSdk", "[]").getInt("result"));
    }
}
