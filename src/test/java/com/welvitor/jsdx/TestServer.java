package com.welvitor.jsdx;

import android.content.Context;

import org.robolectric.shadows.ShadowLooper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import inventoryserver.InventoryServer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Tests' side of the inventory server stand-in: starts it, logs in as the H5 page does, and waits
 * for replies that the app's callbacks post to the main thread.
 */
public final class TestServer {

    public static final String LOGIN_URL = "http://assets.example/saat/combService/login.spr?method=toLogin";

    private TestServer() {
    }

    public static void start() {
        // startOnce lets every test call start() and still share one server.
        InventoryServer.startOnce();
    }

    /** Posts toLogin as the H5 login page does and returns the reply. */
    public static String toLogin(String staffNbr, String password) throws IOException {
        start();
        Request request = new Request.Builder().url(LOGIN_URL)
                .post(new FormBody.Builder().add("staffNbr", staffNbr).add("password", password).build())
                .build();
        // The call runs synchronously on the test thread, and the body is read fully before
        // returning.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Stores the login reply where the app's screens read it, as WebViewActivity.login does. */
    public static void loginAs(Context context, String staffNbr, String password) throws IOException {
        // commit() rather than apply() ensures LoginIn is written before any screen is built.
        context.getSharedPreferences(context.getString(R.string.preferences_key), Context.MODE_PRIVATE)
                .edit().putString("LoginIn", toLogin(staffNbr, password)).commit();
    }

    /**
     * Runs the action while a call of the tests holds the server's host, then cancels the app's
     * calls queued behind it: they fail as on a lost connection.
     */
    public static void failingCalls(Runnable action) {
        // This is the app's own client, so the per-host limit and dispatcher queue also govern the
        // app's calls.
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        final CountDownLatch hold = new CountDownLatch(1);
        // With one request per host, the held call takes the only slot, and the app's calls to the
        // same host wait in the queue.
        client.dispatcher().setMaxRequestsPerHost(1);
        client.newCall(new Request.Builder().url("http://assets.example/").post(new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The body never finishes writing until hold is released, so the call keeps its
                // slot for the whole action.
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // writeTo may only throw IOException, so an interrupt is turned into
                    // InterruptedIOException.
                    throw new InterruptedIOException();
                }
            }
        }).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
        try {
            action.run();
            // Cancelling the queued calls makes their callbacks fail, as a dropped connection
            // would.
            for (Call call : client.dispatcher().queuedCalls()) {
                call.cancel();
            }
        } finally {
            // Runs in finally so the held call ends and the limit returns to OkHttp's default of 5
            // even if the action throws.
            hold.countDown();
            client.dispatcher().setMaxRequestsPerHost(5);
        }
    }

    /** Runs the main looper until the condition holds (the server replies on OkHttp's threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s. Between checks it sleeps 20 ms so OkHttp threads can post their
        // replies to the main looper.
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
