/*
 * Single-method callback interface that receives a string tag.
 */
package com.welvitor.androidlib.widget.webview;

public interface WebViewJavaScriptFunction {
	void onJsFunctionCalled(String tag);
}
