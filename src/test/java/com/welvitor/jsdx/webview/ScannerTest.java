/*
 * Robolectric tests that drive the scanner activity through its three entry paths (the camera
 * decode callback, an image picked from the gallery, and a code typed on the input screen) and
 * check which screen each decoded code opens and with which extras. The helpers work in sequence.
 * scanner builds a set-up activity, optionally in asset mode. camera reaches the capture
 * fragment's analyze callback. picked renders a code into a PNG file. gallery plays the whole
 * image-pick round trip against the activity and returns whatever it starts next. All the helpers
 * expect an activity that has already gone through setup.
 */
package com.welvitor.jsdx.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.PrefUtils;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.InputCodeActivity;
import com.welvitor.jsdx.webview.activity.MyCustomScannerActivity;
import com.welvitor.jsdx.webview.activity.RelSelectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {

    /**
     * setup() runs the whole create/start/resume cycle, and intent may be null. A single click on
     * btn_type switches from the default resource-QR mode to asset-barcode mode, as the title and
     * SCANNER_TYPE assertions show.
     */
    static MyCustomScannerActivity scanner(Intent intent, boolean assetMode) {
        MyCustomScannerActivity s = Robolectric.buildActivity(MyCustomScannerActivity.class, intent).setup().get();
        if (assetMode) {
            s.findViewById(R.id.btn_type).performClick();
        }
        return s;
    }

    /** 摄像头扫到的结果交给扫码页设置的回调 */
    static CodeUtils.AnalyzeCallback camera(MyCustomScannerActivity s) {
        // Idling the main looper first lets committed fragment transactions run, so the capture
        // fragment can be found in fl_my_container before its callback is read.
        ShadowLooper.idleMainLooper();
        return ((CaptureFragment) s.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).getAnalyzeCallback();
    }

    /** 相册里的一张图片：code 为 null 时是空白图 */
    static Intent picked(String code) throws Exception {
        // A 240x240 white bitmap is the blank image used when code is null, and the failure test
        // relies on it not decoding. Otherwise the QR BitMatrix is encoded at the same 240x240
        // size and copied pixel by pixel, with a set module becoming black.
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (code != null) {
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // The image is written as PNG to a temp file, and the quality value is ignored for
        // lossless PNG. The returned intent carries the file Uri as its data, in the shape a
        // gallery pick result has.
        File f = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    static Intent gallery(MyCustomScannerActivity s, String code) throws Exception {
        // The picker launch is recorded both as a for-result start and as a started activity. The
        // assertion below consumes the plain entry, so the final getNextStartedActivity returns
        // only what the scanner starts after the result.
        s.findViewById(R.id.btn_analyze_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(s).getNextStartedActivity().getAction());
        // The generated image is delivered as a RESULT_OK reply to the picker request, and the
        // scanner decodes it in its result handling.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, picked(code));
        // This is null when the scanner starts nothing, either after a failed decode or when it
        // answers its caller with a result instead of routing.
        return shadowOf(s).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Default mode is resource QR. The torch turns off on pause. A camera decode of a resource
     * code opens the relation list with resNo and fromType "2", then finishes the scanner.
     */
    @Test
    public void liveGalleryAndTypedCodesOpenAssetDetailOrResourceList() throws Exception {
        TestServer.loginAs(RuntimeEnvironment.getApplication(), "zhangsan", "123456");
        ActivityController<MyCustomScannerActivity> res = Robolectric.buildActivity(MyCustomScannerActivity.class).setup();
        MyCustomScannerActivity scanner = res.get();
        assertEquals("资源二维码", text(scanner, R.id.tv_title));
        assertEquals(Constants.RelScanner, PrefUtils.getString(Constants.SCANNER_TYPE, "", scanner));
        scanner.findViewById(R.id.btn_light).performClick();
        assertTrue(CodeUtils.isLightOn());
        res.pause();
        assertFalse(CodeUtils.isLightOn());
        res.resume();
        camera(scanner).onAnalyzeSuccess(null, "RES-3201-0021");
        Intent list = shadowOf(scanner).getNextStartedActivity();
        assertEquals(RelSelectListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("RES-3201-0021", list.getStringExtra("resNo"));
        assertEquals("2", list.getStringExtra("fromType"));
        assertTrue(scanner.isFinishing());

        // In asset mode a decoded barcode opens the asset detail, carrying the raw code and
        // scanType ASSET. The detail screen then shows asset code ZC3201000104 for scanned
        // 3120240104 once the server reply arrives.
        scanner = scanner(null, true);
        assertEquals("资产条形码", text(scanner, R.id.tv_title));
        assertEquals(Constants.AssetScanner, PrefUtils.getString(Constants.SCANNER_TYPE, "", scanner));
        camera(scanner).onAnalyzeSuccess(null, "3120240104");
        Intent detail = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AssetsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3120240104", detail.getStringExtra("originalAstCode"));
        assertEquals(MyCustomScannerActivity.ASSET, detail.getIntExtra("scanType", 0));
        final AssetsDetailActivity shown = Robolectric.buildActivity(AssetsDetailActivity.class, detail).setup().get();
        TestServer.idleUntil(() -> "ZC3201000104".equals(text(shown, R.id.ass_info_astCode)));

        // A gallery decode in asset mode both starts the detail screen and sets a result intent
        // holding the code under RESULT_STRING before finishing.
        scanner = scanner(null, true);
        detail = gallery(scanner, "3120240105");
        assertEquals(AssetsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3120240105", detail.getStringExtra("originalAstCode"));
        assertEquals("3120240105", shadowOf(scanner).getResultIntent().getStringExtra(CodeUtils.RESULT_STRING));
        assertTrue(scanner.isFinishing());

        // The typed-code path opens InputCodeActivity for result with type ASSET, which gives it
        // the barcode title.
        scanner = scanner(null, true);
        scanner.findViewById(R.id.btn_input_code).performClick();
        ShadowActivity.IntentForResult input = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MyCustomScannerActivity.ASSET, input.intent.getIntExtra("type", 0));
        InputCodeActivity typing = Robolectric.buildActivity(InputCodeActivity.class, input.intent).setup().get();
        assertEquals("输入条形码", text(typing, R.id.txtTitle));
        ((EditText) typing.findViewById(R.id.input_code_edit)).setText(" ZC3201000106 ");
        // The text is entered with surrounding spaces, and the code forwarded below is
        // "ZC3201000106", so the input is trimmed.
        typing.findViewById(R.id.input_code_ok).performClick();
        assertTrue(typing.isFinishing());
        // Robolectric does not link the two activities, so the typing screen's result code and
        // intent are fed back to the scanner by hand.
        shadowOf(scanner).receiveResult(input.intent, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
        detail = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AssetsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ZC3201000106", detail.getStringExtra("originalAstCode"));
    }

    /**
     * A blank image gives a failure toast and no started activity, and the scanner stays open. A
     * camera failure, however, sets RESULT_FAILED and finishes.
     */
    @Test
    public void failedDecodesEmptyCodesAndTheRelationScreenGetNoRouting() throws Exception {
        MyCustomScannerActivity scanner = scanner(null, false);
        assertNull(gallery(scanner, null));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        camera(scanner).onAnalyzeFailed();
        assertEquals(CodeUtils.RESULT_FAILED, shadowOf(scanner).getResultIntent().getIntExtra(CodeUtils.RESULT_TYPE, 0));
        assertTrue(scanner.isFinishing());

        // In RES mode the input screen uses the QR title. An input of only spaces counts as empty,
        // so it shows a toast and keeps the screen open.
        Intent typed = new Intent(RuntimeEnvironment.getApplication(), InputCodeActivity.class).putExtra("type", MyCustomScannerActivity.RES);
        InputCodeActivity typing = Robolectric.buildActivity(InputCodeActivity.class, typed).setup().get();
        assertEquals("输入二维码", text(typing, R.id.txtTitle));
        ((EditText) typing.findViewById(R.id.input_code_edit)).setText("  ");
        typing.findViewById(R.id.input_code_ok).performClick();
        assertEquals("编码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(typing.isFinishing());

        // When the caller is AddAssetRelationActivity, the title stays resource QR even after the
        // btn_type click. The decoded code is returned under "result" and nothing is started.
        Intent fromAdd = new Intent().putExtra("isFromPage", Constants.AddAssetRelationActivity);
        scanner = scanner(fromAdd, true);
        assertEquals("资源二维码", text(scanner, R.id.tv_title));
        assertNull(gallery(scanner, "RES-3201-0022"));
        assertEquals("RES-3201-0022", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        assertTrue(scanner.isFinishing());
    }
}
