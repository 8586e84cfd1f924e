/*
 * Hosts a web page in an X5 WebView with JavaScript and DOM storage enabled, and injects the
 * bridge through InjectedChromeClient. startActivityForResult records the page's callback name for
 * request 2. onActivityResult later either reloads the page or calls that callback with the value
 * cached under JSCallbackReturnValue. Back navigation walks the web history before leaving the
 * activity.
 */
package com.welvitor.androidlib.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.welvitor.androidlib.R;
import com.welvitor.androidlib.cache.ACache;
import com.welvitor.androidlib.widget.webview.fish.InjectedChromeClient;
import com.welvitor.androidlib.widget.webview.fish.MyHostJsScope;

/**
 * 混合页面：X5 WebView 打开 extra url，MyHostJsScope 经 prompt 桥注入为页面的 window.HostApp。
 * 由 MyHostJsScope.jumpNewPage 打开；从下级页面返回时：请求 1 刷新本页；
 * 请求 2 把 ACache 中的 JSCallbackReturnValue 交给本页的回调函数。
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
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.web_x5);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new InjectedChromeClient(JS_NAME, MyHostJsScope.class));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Only request 2 replaces the stored name, and the name stays set for later results.
        if (requestCode == REQUEST_CALLBACK) {
            callback = intent.getStringExtra("callback");
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs on any result code, so cancelling the child page still reloads the page or
        // still invokes the callback.
        if (requestCode == REQUEST_RELOAD) {
            webView.reload();
        } else if (requestCode == REQUEST_CALLBACK) {
            String value = ACache.get(this).getAsString("JSCallbackReturnValue");
            // The value is pasted in as JavaScript source, not as a quoted string. A cached
            // {"id":1} with callback onPick runs onPick({"id":1}), and a missing value runs
            // onPick(null). The cached text must therefore be a valid JS expression.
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
