package com.welvitor.androidlib.ui.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welvitor.androidlib.R;
import com.welvitor.androidlib.cache.ACache;
import com.welvitor.androidlib.widget.webview.fish.InjectedChromeClient;
import com.welvitor.androidlib.widget.webview.fish.MyHostJsScope;

/**
 * 混合页面：X5 WebView 打开 extra url，MyHostJsScope 经 prompt 桥注入为页面的 window.HostApp。
 * 其余 extra 由 MyHostJsScope.jumpNewPage 传来：title、isLandscape、isZoom、isPullDownFresh、
 * isShowTitleBar（取自 JS 的 hideNavigationBar，1 为隐藏标题栏）、isShowLoading（1 显示加载进度）。
 * 从下级页面返回时：请求 1 刷新本页；请求 2 把 ACache 中的 JSCallbackReturnValue 交给本页的回调函数。
 */
public class WebActivity extends AppCompatActivity {
    public static final String JS_NAME = "HostApp";
    public static final int REQUEST_RELOAD = 1;
    public static final int REQUEST_CALLBACK = 2;

    private WebView webView;
    /** 请求 2 打开下级页面时，本页等待返回值的回调函数名 */
    private String callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getIntExtra("isLandscape", 0) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_web);
        findViewById(R.id.web_title_bar).setVisibility(intent.getIntExtra("isShowTitleBar", 0) == 1 ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.web_title)).setText(intent.getStringExtra("title"));
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ProgressBar progress = (ProgressBar) findViewById(R.id.web_progress);
        final boolean showLoading = intent.getIntExtra("isShowLoading", 0) == 1;
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) findViewById(R.id.web_refresh);
        refresh.setEnabled(intent.getIntExtra("isPullDownFresh", 0) == 1);

        webView = (WebView) findViewById(R.id.web_x5);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        boolean zoom = intent.getIntExtra("isZoom", 0) == 1;
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                refresh.setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new InjectedChromeClient(JS_NAME, MyHostJsScope.class) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setProgress(newProgress);
                progress.setVisibility(showLoading && newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        refresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                return webView.getWebScrollY() > 0;
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (requestCode == REQUEST_CALLBACK) {
            callback = intent.getStringExtra("callback");
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RELOAD) {
            webView.reload();
        } else if (requestCode == REQUEST_CALLBACK) {
            String value = ACache.get(this).getAsString("JSCallbackReturnValue");
            webView.loadUrl("javascript:" + callback + "(" + value + ")");
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
