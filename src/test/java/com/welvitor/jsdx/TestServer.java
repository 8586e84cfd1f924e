package com.welvitor.jsdx;

import android.content.Context;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;

import inventoryserver.InventoryServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Tests' side of the inventory server stand-in: starts it, logs in as the H5 page does, and waits
 * for replies that the app's callbacks post to the main thread.
 */
public final class TestServer {

    public static final String LOGIN_URL = "http://assets.example/saat/combService/login.spr?method=toLogin";

    private TestServer() {
    }

    public static void start() {
        InventoryServer.startOnce();
    }

    /** Posts toLogin as the H5 login page does and returns the reply. */
    public static String toLogin(String staffNbr, String password) throws IOException {
        start();
        Request request = new Request.Builder().url(LOGIN_URL)
                .post(new FormBody.Builder().add("staffNbr", staffNbr).add("password", password).build())
                .build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Stores the login reply where the app's screens read it, as WebViewActivity.login does. */
    public static void loginAs(Context context, String staffNbr, String password) throws IOException {
        context.getSharedPreferences(context.getString(R.string.preferences_key), Context.MODE_PRIVATE)
                .edit().putString("LoginIn", toLogin(staffNbr, password)).commit();
    }

    /** Runs the main looper until the condition holds (the server replies on OkHttp's threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
