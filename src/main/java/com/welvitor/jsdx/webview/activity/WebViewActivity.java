/*
 * Hosts the H5 app in a WebView and registers a JavaScriptObject wrapping this activity under
 * JS_NAME, so page script can call the public methods here. Those calls arrive off the UI thread,
 * so each method that touches views or starts activities posts that work with runOnUiThread. scan
 * remembers the requested type and obtains camera permission if needed. The scanner's result is
 * then turned in onActivityResult into a hash route loaded into the same WebView. getLocation
 * shares mLocation between the bridge thread and the location callback, and login stores the raw
 * response before replacing the task with the main screen.
 */
package com.welvitor.jsdx.webview.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.pgyersdk.update.PgyUpdateManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.commonlib.utils.LocationUtil;
import com.welvitor.jsdx.commonlib.utils.ZTECoordinateConverter;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.webview.bean.JavaScriptObject;
import com.welvitor.jsdx.webview.fragment.HomeFragment;
import com.welvitor.jsdx.webview.model.LoginIn;

/**
 * 启动页：X5 WebView 承载 H5（含登录），通过 JavaScriptObject（JS 中的 window.android）与原生交互。
 * JS 的回调运行在 JavaBridge 线程，涉及界面的操作都切回主线程。
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = "WebViewActivity";
    /** H5 入口 */
    public static final String H5_URL = HomeFragment.URL_IP_PORT + "saat/jiangsu/assets/index.html";
    /** JS 端使用的对象名 */
    public static final String JS_NAME = "android";
    private static final int REQUEST_CODE_SCAN = 0;
    private static final int RC_CAMERA_PERM = 1;

    private WebView webView;
    /** 本次扫码请求的类型（100 资产 / 101 资源），决定结果载入哪个 H5 详情页 */
    private int scanType = HomeFragment.SCAN_TYPE_ZIYUAN;
    /** 最近一次定位结果 "经度,纬度"（WGS84），尚无结果时为 "" */
    private volatile String mLocation = "";
    /**
     * Incremented before each alias request, so the first request uses 1 and every later one gets
     * a new number.
     */
    private int jPushSequence = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内跳转留在本 WebView 中
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl so the first page loaded can already reach window.android.
        webView.addJavascriptInterface(new JavaScriptObject(this), JS_NAME);
        webView.loadUrl(H5_URL);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the activity closes only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the bridge before the WebView is destroyed, so script can no longer call into
        // this activity.
        webView.removeJavascriptInterface(JS_NAME);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 打开扫码页面，结果在 onActivityResult 中转为 H5 详情页路由
     *
     * @param type 100 资产条形码，101 资源二维码
     */
    public void scan(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set on the UI thread before the scanner starts, because onActivityResult reads
                // it later to pick the detail route. The permission-request path keeps the same
                // stored value.
                scanType = type;
                if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(WebViewActivity.this, MyCustomScannerActivity.class), REQUEST_CODE_SCAN);
                } else {
                    ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.CAMERA}, RC_CAMERA_PERM);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_CAMERA_PERM) {
            // An empty grantResults array, as for an interrupted request, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, MyCustomScannerActivity.class), REQUEST_CODE_SCAN);
            } else {
                CommonTools.showShortToast(this, "未获得访问相机权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns whose extras carry RESULT_TYPE equal to RESULT_SUCCESS go on; a return with
        // no data or a failed decode loads nothing.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null || bundle.getInt(CodeUtils.RESULT_TYPE) != CodeUtils.RESULT_SUCCESS) {
                return;
            }
            String result = bundle.getString(CodeUtils.RESULT_STRING);
            String url = null;
            // 与 HomeFragment 相同的路由，按 H5 调用的方法（扫码页总以资源模式打开，不按其返回的 type）
            switch (scanType) {
                case HomeFragment.SCAN_TYPE_ZICHAN:
                    // 跳转到资产盘点详情
                    url = H5_URL + "#/ScanAssetsDetail/" + result + "?ifModify=true&ifFromScanAssets=true";
                    break;
                case HomeFragment.SCAN_TYPE_ZIYUAN:
                    // 跳转到资源详情
                    url = H5_URL + "#/ScanResDetail?code=" + result;
                    break;
                default:
                    break;
            }
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 蒲公英版本检查
     *
     * @param force               是否强制更新
     * @param showToastIfNoUpdate H5 传来的“无更新时提示”，SDK 的 Builder 不提供无更新回调，故不使用
     */
    public void checkAppUpdate(final boolean force, boolean showToastIfNoUpdate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread, with user retry turned off and previously
                // downloaded packages kept.
                new PgyUpdateManager.Builder().setForced(force)
                        .setUserCanRetry(false)
                        .setDeleteHistroyApk(false)
                        .register();
            }
        });
    }

    /**
     * H5 轮询定位：queryCount 为 0 时发起一次新的定位，之后的查询返回最近的结果
     *
     * @return "经度,纬度"（WGS84），还没有结果时返回 ""
     */
    public String getLocation(int queryCount) {
        // A first query clears the old value, starts one lookup and returns straight away, so it
        // always returns "". Later queries with a count above 0 return whatever the callback has
        // stored by then.
        if (queryCount == 0) {
            mLocation = "";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationUtil.getLocation(new LocationUtil.LocationListener() {
                        @Override
                        public void onSuccess(BDLocation location) {
                            // The library's coordinates are converted with gcj_To_Gps84 before
                            // being stored. Writing the volatile field makes the new value visible
                            // to the bridge thread on its next query.
                            ZTECoordinateConverter.ZTEPoint point = ZTECoordinateConverter.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
                            mLocation = point.getX() + "," + point.getY();
                            Log.d("location==", mLocation);
                        }

                        @Override
                        public void onFailed() {
                            // A failure leaves mLocation as "", so polling script keeps receiving
                            // an empty string.
                            CommonTools.showShortToast(WebViewActivity.this, "定位失败，未能获取到您的当前位置");
                        }
                    });
                }
            });
        }
        return mLocation;
    }

    /**
     * 设置极光推送别名
     */
    public void setJPushAlias(String alias) {
        JPushInterface.setAlias(getApplicationContext(), ++jPushSequence, alias);
    }

    /**
     * H5 登录成功后的回调：保存登录信息并进入主界面
     *
     * @param loginIn 登录接口返回的 JSON（LoginIn）
     */
    public void login(final String loginIn) {
        LoginIn bean = CommonTools.fromJson(loginIn, LoginIn.class);
        // Failure covers a parse failure, a result other than "000", and a missing body or data.
        // The server's msg is shown when present, otherwise a fixed text.
        if (bean == null || !"000".equals(bean.getResult()) || bean.getBody() == null || bean.getBody().getData() == null) {
            final String msg = bean == null || bean.getMsg() == null ? "登录失败" : bean.getMsg();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonTools.showShortToast(WebViewActivity.this, msg);
                }
            });
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferences_key), Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, so the stored login exists before
        // MainActivity is started.
        sharedPreferences.edit().putString("LoginIn", loginIn).commit();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                // 切换账号时旧的主界面一并关闭
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
