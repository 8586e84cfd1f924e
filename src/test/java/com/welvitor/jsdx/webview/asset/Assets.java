/*
 * Shared helpers for the asset tests. They sign a user in, post requests straight to the test
 * server's combService endpoint, and open the task-detail and asset-detail screens under
 * Robolectric, waiting until their data shows. call and detail build on raw, which calls
 * TestServer.start before each post. task, tab, total and count work together so a test can read
 * the unfinished and finished totals once both tab lists have filled in. detailIntent builds the
 * extras that open and loaded hand to the asset-detail activity.
 */
package com.welvitor.jsdx.webview.asset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** 资产类测试共用：张三登录、直接调服务端、打开任务详情和资产详情 */
final class Assets {
    /**
     * Task id used by detail and task, so every asset lookup through these helpers is scoped to
     * this one task.
     */
    static final String TASK = "T2001";

    static Context login() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.loginAs(context, "zhangsan", "123456");
        return context;
    }

    /** 以 ResAssetsService.op 调服务端，返回整个回复 */
    static String raw(String op, String data) throws Exception {
        TestServer.start();
        // data is spliced in as raw JSON text with no quoting or escaping, so callers must pass a
        // complete JSON value such as an object; op is appended after ResAssetsService. to form
        // the service name.
        String json = "{\"body\":{\"data\":" + data + "},\"sys\":{\"serviceName\":\"ResAssetsService." + op + "\"}}";
        Request request = new Request.Builder().url("http://assets.example/saat/combService/login.spr?method=call")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // Runs synchronously, so the whole reply body is read before this returns, ready for call
        // to parse.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** body.data；拒绝时没有 data，返回 body */
    static JsonObject call(String op, String data) throws Exception {
        JsonObject body = JsonParser.parseString(raw(op, data)).getAsJsonObject().getAsJsonObject("body");
        // Because a rejected call has no data field, callers get the body itself and must read it
        // instead of data.
        return body.has("data") ? body.getAsJsonObject("data") : body;
    }

    static JsonObject detail(String astId) throws Exception {
        // Takes the first element of results; an empty results array makes get(0) throw
        // IndexOutOfBoundsException.
        return call("qryAstDetailInfoByTask", "{\"astId\":\"" + astId + "\",\"taskId\":\"" + TASK + "\"}")
                .getAsJsonArray("results").get(0).getAsJsonObject();
    }

    /** 任务详情，两个列表都加载完 */
    static TaskDetailActivity task() throws Exception {
        TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("taskId", TASK)).setup().get();
        // Polls until both totals carry their label prefix; reading the tabs before that would see
        // totals not yet filled.
        TestServer.idleUntil(() -> total(task, 0).getText().toString().startsWith("未完成盘点：")
                && total(task, 1).getText().toString().startsWith("已完成盘点："));
        return task;
    }

    /** tab 0 未盘点、1 已盘点 */
    static View tab(TaskDetailActivity task, int tab) {
        // Indexing getFragments assumes the fragment manager holds just the tab fragments in tab
        // order; any fragment added ahead of them would shift the index.
        return task.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    static TextView total(TaskDetailActivity task, int tab) {
        return (TextView) tab(task, tab).findViewById(R.id.task_detail_finish_total);
    }

    static int count(TextView total) {
        // Strips every non-digit, so a label ending in 12 gives 12; a label with no digits gives
        // an empty string and NumberFormatException, and digits elsewhere in the label would be
        // joined onto the count.
        return Integer.parseInt(total.getText().toString().replaceAll("\\D", ""));
    }

    /** TaskDetailFragment.toGoActivity（在线）与 AssetRetrievalListAdapter 传的 extras */
    static Intent detailIntent(String fromType, String astId, String taskId, String checkState) {
        Bundle b = new Bundle();
        b.putString("taskId", taskId);
        b.putString("fromType", fromType);
        b.putString("astId", astId);
        b.putString("checkState", checkState);
        // netWorkType is fixed at 0 for every intent built here; only the other four extras vary
        // by caller.
        b.putString("netWorkType", "0");
        return new Intent(RuntimeEnvironment.getApplication(), AssetsDetailActivity.class).putExtras(b);
    }

    static AssetsDetailActivity open(Intent intent) {
        // setup drives the activity through create, start and resume, so any load it begins there
        // is already under way when this returns.
        return Robolectric.buildActivity(AssetsDetailActivity.class, intent).setup().get();
    }

    /** 打开资产详情，等资产信息页显示出资产编码 */
    static AssetsDetailActivity loaded(Intent intent) throws Exception {
        AssetsDetailActivity a = open(intent);
        // An empty asset code is taken to mean not loaded yet; idleUntil is polled until the code
        // appears.
        TestServer.idleUntil(() -> !text(a, R.id.ass_info_astCode).isEmpty());
        return a;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
