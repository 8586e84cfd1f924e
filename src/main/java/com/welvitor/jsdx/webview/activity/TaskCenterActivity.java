/*
 * Task center screen that opens TaskDoingActivity for one of three task states and shows two
 * counters. One counter is the "beingNum" passed in the launching extras. The other is the total
 * of state-1 tasks for the logged-in staff member, fetched from the remote service once the screen
 * is built. Each of the three panels starts the same Intent with a different "taskStatus" value:
 * "1", "2" or "3".
 */
package com.welvitor.jsdx.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.TaskDoingListInfo;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterActivity extends AppCompatActivity {

    private LinearLayout task_todo, task_doing, task_done;
    private TextView showNumList, show_todo_list;
    private LoginIn loginIn;
    /**
     * Taken from the extras; with no extras at all it becomes "0".
     */
    private String beingNum;
    /**
     * pageIndex is never changed here, so the count query always sends begin = 1.
     */
    private int pageIndex = 0, PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("任务中心");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskCenterActivity.this.finish();
            }
        });
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            beingNum = bundle.getString("beingNum");
        } else {
            beingNum = "0";
        }
        initControls();
    }

    private void initControls() {
        task_todo = (LinearLayout) findViewById(R.id.account_manage_todo);
        task_doing = (LinearLayout) findViewById(R.id.account_manage_doing);
        task_done = (LinearLayout) findViewById(R.id.account_manage_done);
        showNumList = (TextView) findViewById(R.id.show_num_list);
        show_todo_list = (TextView) findViewById(R.id.show_todo_list);
        showNumList.setText(beingNum);
        // One Intent and one Bundle are shared by all three listeners; each click overwrites
        // "taskStatus" and re-attaches the bundle before starting, so the latest click's value is
        // the one sent.
        final Intent intent = new Intent(this, TaskDoingActivity.class);
        final Bundle bundle = new Bundle();
        task_todo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("taskStatus", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        task_doing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("taskStatus", "2");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        task_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("taskStatus", "3");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Runs after the listeners are set, so the panels work even while the count request is
        // pending or fails.
        loadDoingNumTask();
    }

    //查询任务数量
    private void loadDoingNumTask() {
        // A missing "LoginIn" entry gives a null loginIn; the count is then not asked for.
        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("LoginIn", "");
        Gson gson = new Gson();
        loginIn = gson.fromJson(json, LoginIn.class);
        if (loginIn == null) {
            return;
        }
        JSONObject data = new JSONObject();
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject jsonParms = new JSONObject();
        try {
            // The query is scoped to the stored staff id and to task state "1", the same state the
            // first panel opens.
            data.put("dealUserId", String.valueOf(loginIn.getBody().getData().getStaffId()));
            data.put("taskName", "");
            data.put("taskCode", "");
            data.put("taskStateId", "1");
            data.put("begin", (pageIndex * PAGE_SIZE + 1));
            sys.put("serviceName", "ResAssetsService.qryAstCheckTask");
            // All puts share one try block, so a JSONException stops the remaining keys from being
            // added and the envelope is sent partly filled.
            body.put("data", data);
            jsonParms.put("body", body);
            jsonParms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("http://service.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(jsonParms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call is only logged; the to-do label keeps its current text.
                        Log.d("数量失败", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("数量", response);
                        TaskDoingListInfo taskDoingListInfo = CommonTools.fromJson(response, TaskDoingListInfo.class);
                        // If result is not "000" (or the reply is not JSON), the label keeps its
                        // previous text. If only flag differs, the label shows 0.
                        if (taskDoingListInfo != null && "000".equals(taskDoingListInfo.getResult())) {
                            if (taskDoingListInfo.getBody().getFlag().equals("000")) {
                                // The service's total for state-1 tasks is shown as the to-do
                                // count.
                                show_todo_list.setText(String.valueOf(taskDoingListInfo.getBody().getData().getTotal()));
                            }else {
                                show_todo_list.setText("0");
                            }
                        }
                    }
                });
    }
}
