/*
 * Static helpers that each take a WebView and act through its Context. They show toasts and
 * dialogs, launch image, video and web-page activities, read device, network and staff data, and
 * finish the hosting Activity. JSON string arguments are parsed with org.json, and a JSONException
 * there is only logged. Values meant for a caller are stored in ACache under the shared key
 * JSCallbackReturnValue. confirmAlert reports back by loading a javascript: URL into the same
 * WebView.
 */
package com.welvitor.androidlib.widget.webview.fish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.welvitor.androidlib.cache.ACache;
import com.welvitor.androidlib.config.DataSource;
import com.welvitor.androidlib.ui.ImageGalleryActivity;
import com.welvitor.androidlib.ui.webview.WebActivity;
import com.welvitor.androidlib.util.StringUtil;
import com.welvitor.androidlib.util.Utils;
import com.welvitor.androidlib.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHostJsScope {

	// 提示
	public static void toast(WebView webView, String str) {
		Toast.makeText(webView.getContext(), str, Toast.LENGTH_SHORT).show();
	}

	// 提示
	public static void toast(WebView webView, String str, int duration) {
		Toast.makeText(webView.getContext(), str, duration).show();
	}

	public static void centertoast(WebView webView, String str) {
		Toast toast = Toast.makeText(webView.getContext(), str, Toast.LENGTH_SHORT);
		// Centers the toast with zero x and y offsets instead of the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 显示大图
	public static void showFullScreenImage(WebView webView, String url) {
		Intent intent = new Intent(webView.getContext(), ImageGalleryActivity.class);
		// NEW_TASK lets this start from a Context that is not an Activity, which Android otherwise
		// rejects.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("imgJsonStr", url);
		webView.getContext().startActivity(intent);
	}

	// 显示大视频
	public static void showFullVideo(WebView webView, String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(uri, "video/*");
		try {
			webView.getContext().startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void testLossTime(WebView webView, long start) {
		// Shows the elapsed milliseconds, e.g. start 1000 and now 1250 gives "250".
		alert(webView, String.valueOf(System.currentTimeMillis() - start));
	}

	public static void alert(WebView webView, String str) {
		final Context context = webView.getContext();
		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(str);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Not cancelable, so only the OK button closes the dialog.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * The WebView is unused; the same holds for getModel.
	 */
	public static int getOsSdk(WebView webView) {
		return Build.VERSION.SDK_INT;
	}

	public static String getModel(WebView webView) {
		return Build.MODEL;
	}

	public static void goBack(WebView webView) {
		// When the Context is not an Activity, nothing happens.
		if (webView.getContext() instanceof Activity) {
			Activity act = (Activity) webView.getContext();
			act.finish();
		}
	}

	@SuppressWarnings("deprecation")
	public static void jumpNewPage(WebView webView, String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String url = json.getString("url");
			String title = json.optString("title", "");
			int isReload = json.optInt("isReload", 0);
			int isLandscape = json.optInt("isLandscape", 0);
			String callback = "";
			if (json.optJSONObject("data") != null) {
				callback = json.optJSONObject("data").optString("callback");
			}
			int isZoom = json.optInt("isZoom", 0);
			int isPullDownFresh = json.optInt("isPullDownFresh", 0);
			int isShowTitleBar = json.optInt("hideNavigationBar", 0);
			int isShowLoading = json.optInt("isShowLoading", 0);
			// The url is passed through Utils.urlPlusTicket before being put in the intent.
			url = Utils.urlPlusTicket(webView.getContext(), url);
			Intent intent = new Intent(webView.getContext(), WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("isLandscape", isLandscape);
			intent.putExtra("isZoom", isZoom);
			intent.putExtra("isPullDownFresh", isPullDownFresh);
			intent.putExtra("isShowTitleBar", isShowTitleBar);
			intent.putExtra("isShowLoading", isShowLoading);
			intent.putExtra("callback", callback);
			// isReload 1 waits for a REQUEST_RELOAD result. Otherwise a blank callback starts
			// plainly, and a non-blank one waits for REQUEST_CALLBACK.
			if (isReload == 1) {
				((Activity) webView.getContext()).startActivityForResult(intent, WebActivity.REQUEST_RELOAD);
			} else {
				if (StringUtil.isBlank(callback)) {
					webView.getContext().startActivity(intent);
				} else {
					((Activity) webView.getContext()).startActivityForResult(intent, WebActivity.REQUEST_CALLBACK);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setReturnValueAndGoBack(WebView webView, String jsonData) {
		// Uses the same key as setReturnValue, so each call overwrites the previous value before
		// the Activity is finished.
		ACache.get(webView.getContext()).put("JSCallbackReturnValue", jsonData);
		if (webView.getContext() instanceof Activity) {
			Activity act = (Activity) webView.getContext();
			act.finish();
		}
	}

	public static void setReturnValue(WebView webView, String jsonData) {
		ACache.get(webView.getContext()).put("JSCallbackReturnValue", jsonData);
	}

	public static String getStaffId(WebView webView) {
		return DataSource.getInstance().getStaffId(webView.getContext());
	}

	// WiFi 连接返回 0，否则返回 1
	public static int getNetworkInfo(WebView webView) {
		ConnectivityManager connectivityManager = (ConnectivityManager) (webView.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return 0;
		}
		return 1;
	}

	public static String getStaffInfo(WebView webView) {
		// Builds {"staffId":…, "loginName":…}. With org.json, a null value removes its key instead
		// of adding it.
		JSONObject json = new JSONObject();
		String userId = DataSource.getInstance().getStaffId(webView.getContext());
		String userName = DataSource.getInstance().getUserName(webView.getContext());
		try {
			json.put("staffId", userId);
			json.put("loginName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static void confirmAlert(final WebView webView, String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Both msg and callback are required; if either is missing, no dialog is shown.
			final String str = json.getString("msg");
			final String callback = json.getString("callback");

			final Context context = webView.getContext();
			CommonDialog.Builder builder = new CommonDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage(str);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// A callback named onOk gives javascript:onOk(""). Posting it queues loadUrl
					// on the WebView's thread after the dialog is dismissed.
					final String url = "javascript:" + callback + "(\"\")";
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(url);
						}
					});
				}
			});
			// Cancel only dismisses, and the callback is not called.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
