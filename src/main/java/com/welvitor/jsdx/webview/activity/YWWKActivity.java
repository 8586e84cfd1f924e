/*
 * Collects the description of a found item in a form and posts it as a new record of the current
 * check task, with the check result fixed to the no-card value. Submission first checks the name
 * and the network. It then reads the staff id from the login JSON kept in shared preferences,
 * wraps the fields in a sys/body envelope and sends them with an HTTP POST. Only a response that
 * passes its result, flag and data checks broadcasts the refresh action and closes the screen. Any
 * other outcome shows a message and leaves the form open.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.webview.model.AssetEditRespone;
import com.welvitor.jsdx.webview.model.LoginIn;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有物无卡：盘点中发现没有资产卡片的实物，登记到任务里（盘点结果 7）。
 * extra taskId；登记成功后通知任务详情刷新并关闭。
 */
public class YWWKActivity extends AppCompatActivity {
    /** 盘点结果：有物无卡 */
    private static final String CHECK_RESULT_YWWK = "7";
    /**
     * Read from the extra as is; if the extra is missing it is null, and putting null into a
     * JSONObject sends no taskId key.
     */
    private String taskId;
    private EditText editName, editStandard, editAddr, editNumber, editUser, editNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ywwk);
        taskId = getIntent().getStringExtra("taskId");

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("有物无卡");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editName = (EditText) findViewById(R.id.ywwk_astName);
        editStandard = (EditText) findViewById(R.id.ywwk_standard);
        editAddr = (EditText) findViewById(R.id.ywwk_astAddr);
        editNumber = (EditText) findViewById(R.id.ywwk_pNumer);
        editUser = (EditText) findViewById(R.id.ywwk_astUsr);
        editNotes = (EditText) findViewById(R.id.ywwk_notes);
        findViewById(R.id.ywwk_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objNoAstResultHandle();
            }
        });
    }

    /**
     * 提交有物无卡登记
     */
    private void objNoAstResultHandle() {
        String astName = editName.getText().toString().trim();
        // Only the name is required; every other field may be left blank.
        if (astName.equals("")) {
            CommonTools.showShortToast(this, "请输入资产名称");
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(this)) {
            CommonTools.showShortToast(this, "暂无网络");
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferences_key), Context.MODE_PRIVATE);
        // Reads the same preference key that WebViewActivity.login writes, and uses it only for
        // staffId as dealUserId.
        LoginIn loginIn = new Gson().fromJson(sharedPreferences.getString("LoginIn", ""), LoginIn.class);

        // With only the name "Desk" filled, data becomes
        // {"taskId":…,"handleType":"add","dealUserId":…,"handleInfos":{"checkResult":"7","astName":"Desk"}}.
        JSONObject data = new JSONObject();
        JSONObject handleInfos = new JSONObject();
        try {
            handleInfos.put("checkResult", CHECK_RESULT_YWWK);
            handleInfos.put("astName", astName);
            // Blank optional fields are left out of handleInfos entirely rather than sent as empty
            // strings.
            putIfNotEmpty(handleInfos, "standard", editStandard);
            putIfNotEmpty(handleInfos, "astAddr", editAddr);
            putIfNotEmpty(handleInfos, "pNumer", editNumber);
            putIfNotEmpty(handleInfos, "astUsr", editUser);
            putIfNotEmpty(handleInfos, "notes", editNotes);

            data.put("taskId", taskId);
            data.put("handleType", "add");
            data.put("dealUserId", String.valueOf(loginIn.getBody().getData().getStaffId()));
            data.put("handleInfos", handleInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body takes the form
        // {"body":{"data":…},"sys":{"serviceName":"ResAssetsService.objNoAstResultHandle"}}.
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject parms = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.objNoAstResultHandle");
            body.put("data", data);
            parms.put("body", body);
            parms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("ywwkParms", parms.toString());
        // The request is sent asynchronously, so this method returns before either callback shows
        // its toast.
        OkHttpUtils.postString()
                .url("http://asset-service.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(parms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("有物无卡登记失败", e.toString());
                        // Network or HTTP errors show a generic message and keep the form filled,
                        // so the user can save again.
                        CommonTools.showShortToast(YWWKActivity.this, "登记失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("有物无卡登记返回", response);
                        AssetEditRespone respone = new Gson().fromJson(response, AssetEditRespone.class);
                        // Checks run from the outside in: top-level result, then body flag, then
                        // data.result only when data is present. The first value that is not "000"
                        // supplies the message shown.
                        if (!respone.getResult().equals("000")) {
                            CommonTools.showShortToast(YWWKActivity.this, respone.getMsg());
                        } else if (!respone.getBody().getFlag().equals("000")) {
                            CommonTools.showShortToast(YWWKActivity.this, respone.getBody().getMsg());
                        } else if (respone.getBody().getData() != null && !"000".equals(respone.getBody().getData().getResult())) {
                            CommonTools.showShortToast(YWWKActivity.this, respone.getBody().getData().getMsg());
                        } else {
                            CommonTools.showShortToast(YWWKActivity.this, "登记成功");
                            Intent refreshIntent = new Intent();
                            // The broadcast is sent before finish, so the refresh request goes out
                            // even though this screen closes right after.
                            refreshIntent.setAction(Constants.TASK_DETAILACT_REIVER);
                            sendBroadcast(refreshIntent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Trims the field and writes it under key only when something remains, so "  " adds nothing.
     */
    private static void putIfNotEmpty(JSONObject json, String key, EditText editText) throws JSONException {
        String value = editText.getText().toString().trim();
        if (!value.equals("")) {
            json.put(key, value);
        }
    }
}
