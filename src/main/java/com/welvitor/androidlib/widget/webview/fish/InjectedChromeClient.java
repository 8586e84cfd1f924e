/*
 * Feeds the bridge script to the WebView once per page load and answers every JavaScript prompt
 * with JsCallJava's JSON reply.
 */
package com.welvitor.androidlib.widget.webview.fish;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 把宿主类注入页面的 WebChromeClient：每个页面加载到 25% 以后注入一次 JS，
 * 页面的 prompt 调用交给 JsCallJava
 */
public class InjectedChromeClient extends WebChromeClient {

    private final JsCallJava jsCallJava;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
        jsCallJava = new JsCallJava(injectedName, injectedCls);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress at or below 25 marks a new load. For example, 10 resets the flag, 30 injects,
        // 80 and 100 skip, and the next load's 10 resets it again.
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(jsCallJava.getPreloadInterfaceJS());
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Returning true suppresses the native prompt dialog, and the page's prompt() receives the
        // JSON string.
        result.confirm(jsCallJava.call(view, message));
        return true;
    }
}
