/*
 * Shows a barcode and QR scanning screen: a capture fragment from the zxing helper library fills
 * the container, and the buttons around it toggle the torch, switch between resource and asset
 * codes, pick an image to decode, or open manual entry. Every decoded or typed code goes through
 * toGoActivity. When the screen was opened from the asset relation page it only returns the code
 * to the caller; otherwise it also opens a resource list or asset detail screen depending on the
 * current type. The chosen type is kept in the type field and also written to preferences under
 * Constants.SCANNER_TYPE.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.welvitor.androidlib.BasePresenter;
import com.welvitor.androidlib.util.UiUtil;
import com.welvitor.androidlib.util.UriUtils;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.PrefUtils;

public class MyCustomScannerActivity extends com.welvitor.androidlib.BaseActivity implements View.OnClickListener {
    public static final int REQUEST_IMAGE = 0;
    public static final int REQUEST_INPUT = 1;
    private ImageButton lightBtn;
    private TextView btn_input_code;
    private boolean isLight = false;
    /**
     * Current code type, RES or ASSET; it picks the titles, the mode passed to manual entry and
     * the screen opened after a scan.
     */
    private int type = RES;
    public static final int ASSET = 100;
    public static final int RES = 101;
    private TextView textTypeTV;
    private ImageButton imgTypeIV;
    private TextView tv_title;
    /**
     * Extra naming the calling page; when it equals Constants.AddAssetRelationActivity the type
     * stays RES and scan results are only returned.
     */
    String isFromPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_scanner;
    }

    @Override
    protected BasePresenter getPresenterInstance() {
        return null;
    }

    @Override
    protected void setUp() {
        super.setUp();
        // This screen draws its own title and back button, so the base toolbar is turned off.
        ifToolbar = false;
    }

    @Override
    protected void initViews() {
        // Written here and then overwritten by setType(RES) at the end of this method, so the
        // stored type ends as RelScanner.
        PrefUtils.putString(Constants.SCANNER_TYPE, Constants.AssetScanner, this);
        isFromPage = getIntent().getStringExtra("isFromPage");
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        // Results from the live camera arrive in analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);

        // The views looked up below belong to this screen's own layout (activity_my_scanner), which
        // is already set, so they do not wait for the capture fragment's commit.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();


        tv_title = (TextView) findViewById(R.id.tv_title);
        lightBtn = (ImageButton) findViewById(R.id.btn_light);
        textTypeTV = (TextView) findViewById(R.id.text_type);
        imgTypeIV = (ImageButton) findViewById(R.id.btn_type);
        btn_input_code = (TextView) findViewById(R.id.btn_input_code);
        btn_input_code.setOnClickListener(this);
        lightBtn.setOnClickListener(this);
        findViewById(R.id.btn_analyze_image).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        imgTypeIV.setOnClickListener(this);

        setType(RES);
    }

    @Override
    protected void initEvents() {
    }

    /**
     * Updates the field, labels, icon and stored preference together; values other than ASSET and
     * RES leave everything unchanged.
     */
    private void setType(int typeInt) {
        if (typeInt == ASSET) {
            type = ASSET;
            tv_title.setText("资产条形码");
            textTypeTV.setText("资产");
            btn_input_code.setText("输入条形码");
            imgTypeIV.setImageResource(R.mipmap.icon_asset);
            PrefUtils.putString(Constants.SCANNER_TYPE, Constants.AssetScanner, this);
        } else if (typeInt == RES) {
            type = RES;
            textTypeTV.setText("资源");
            tv_title.setText("资源二维码");
            btn_input_code.setText("输入二维码");
            imgTypeIV.setImageResource(R.mipmap.icon_res);
            PrefUtils.putString(Constants.SCANNER_TYPE, Constants.RelScanner, this);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_analyze_image:
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, REQUEST_IMAGE);
                break;
            case R.id.btn_light:
                isLight = !isLight;
                CodeUtils.isLightEnable(isLight);
                break;
            case R.id.btn_type:
                // From the asset relation page the button always keeps RES; otherwise it toggles,
                // so RES becomes ASSET and ASSET becomes RES.
                if (isFromPage != null && isFromPage.equals(Constants.AddAssetRelationActivity)) {
                    setType(RES);
                } else {
                    if (type == RES) {
                        setType(ASSET);
                    } else {
                        setType(RES);
                    }
                }

                break;
            case R.id.btn_input_code:
                Intent intent = new Intent(MyCustomScannerActivity.this,InputCodeActivity.class);
                // The manual entry screen receives the current type; its code comes back through
                // onActivityResult with REQUEST_INPUT.
                intent.putExtra("type",type);
                startActivityForResult(intent, REQUEST_INPUT);
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The torch is switched off when the screen leaves the foreground, and isLight is reset so
        // the next tap turns it on again.
        if (isLight) {
            isLight = !isLight;
            CodeUtils.isLightEnable(isLight);
        }
    }

    /**
     * A camera scan ends this screen either way: success goes through toGoActivity, while failure
     * returns RESULT_OK with RESULT_FAILED and an empty string, so callers must check RESULT_TYPE
     * rather than the result code.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            toGoActivity(result);
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            MyCustomScannerActivity.this.setResult(RESULT_OK, resultIntent);
            MyCustomScannerActivity.this.finish();
        }
    };

    public void toGoActivity(String result) {
        // A caller from the asset relation page gets only the code, under the key "result".
        if (isFromPage != null && isFromPage.equals(Constants.AddAssetRelationActivity)) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            resultIntent.putExtras(bundle);
            MyCustomScannerActivity.this.setResult(RESULT_OK, resultIntent);
            MyCustomScannerActivity.this.finish();

        } else {
            // Otherwise a result is still set for the caller and a follow-up screen is started:
            // RES sends the code as resNo to RelSelectListActivity, and ASSET sends it as
            // originalAstCode to AssetsDetailActivity.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, result);
            bundle.putInt("type", type);
            resultIntent.putExtras(bundle);
            MyCustomScannerActivity.this.setResult(RESULT_OK, resultIntent);

            Bundle bundle1 = new Bundle();
            Intent intent;
            if (type == RES) {
                // 扫描资源码进入资源详情界面
                intent = new Intent(MyCustomScannerActivity.this, RelSelectListActivity.class);
                bundle1.putString("resNo", result);
            } else {
                intent = new Intent(MyCustomScannerActivity.this, AssetsDetailActivity.class);
                bundle1.putString("originalAstCode", result);
            }
            bundle1.putInt("scanType", type);
            bundle1.putString("netWorkType", "0");// 走在线接口  0
            bundle1.putString("fromType", "2");// 从正常渠道进入 2
            intent.putExtras(bundle1);
            startActivity(intent);
            MyCustomScannerActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 手工输入的编码与扫到的编码走同一去向
        if (requestCode == REQUEST_INPUT && resultCode == RESULT_OK && data != null) {
            toGoActivity(data.getStringExtra(CodeUtils.RESULT_STRING));
        }
        // A picked image is resolved to a file path and decoded; success follows the same route as
        // a camera scan, while failure shows a toast and keeps this screen open.
        if (requestCode == REQUEST_IMAGE && data != null) {
            Uri uri = data.getData();
            try {
                CodeUtils.analyzeBitmap(UriUtils.getPhotoPathFromContentUri(this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        toGoActivity(result);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        UiUtil.showShortToast(MyCustomScannerActivity.this, "解析二维码失败");
                    }
                });
            } catch (Exception e) {
                // Errors while resolving the path or decoding are only printed, and the screen
                // stays open.
                e.printStackTrace();
            }
        }
    }
}
