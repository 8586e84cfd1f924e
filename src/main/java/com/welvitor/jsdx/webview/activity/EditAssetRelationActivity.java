/*
 * Lists the resources related to one asset and removes relations for checked items. onCreate seeds
 * mList from the AssetRelBean extra; afterwards the list is rebuilt only when
 * ASSETRELFRAGMENT_REIVER arrives, either after a delete here or after an add in
 * AddAssetRelationActivity, which can run on top of this page. handleRelations and buildParms are
 * static and package-visible, so both activities use the same request envelope and result
 * handling. loadData fetches pages one after another, each request starting from the previous
 * callback, until the list reaches the server's total.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.webview.adapter.EditAssetsRelListAdapter;
import com.welvitor.jsdx.webview.model.AssetEditRespone;
import com.welvitor.jsdx.webview.model.AssetsRelListInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑资产关联的资源：列表处于删除模式，勾选后删除关联；“添加关联”进入 AddAssetRelationActivity。
 * extras：AssetRelBean（ArrayList&lt;AssetsRelListInfo…ResultsBean&gt;）、astId。
 * 关联变化后发送 ASSETRELFRAGMENT_REIVER，本页也收听它并从服务端重新加载列表。
 */
public class EditAssetRelationActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String URL = "http://inventory.example/saat/combService/login.spr?method=call";
    /**
     * pageIndex counts pages fetched in the current reload; loadData sends only begin, not a
     * count, so these offsets line up with the server's pages only when it returns PAGE_SIZE rows
     * per page.
     */
    private int pageIndex = 0, PAGE_SIZE = 20;
    private String astId;
    /** 与适配器共用，只在原处修改 */
    private List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> checkedList = new ArrayList<>();
    private EditAssetsRelListAdapter adapter;
    private TextView textTotal;
    private Button deleteBtn;
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts sent while the add
     * screen is on top still refresh this list.
     */
    private RelReceiver relReceiver = new RelReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_asset_relation);
        astId = getIntent().getStringExtra("astId");
        // The extra must be a List of ResultsBean or the cast fails; when it is absent the list
        // starts empty.
        @SuppressWarnings("unchecked")
        List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> relList = (List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean>) getIntent().getSerializableExtra("AssetRelBean");
        if (relList != null) {
            mList.addAll(relList);
        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("编辑关联资源");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(this);
        textTotal = (TextView) findViewById(R.id.edit_rel_total);
        deleteBtn = (Button) findViewById(R.id.edit_rel_delete_btn);
        deleteBtn.setOnClickListener(this);
        findViewById(R.id.edit_rel_add_btn).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.edit_rel_list);
        adapter = new EditAssetsRelListAdapter(this, null, mList, 0, this);
        listView.setAdapter(adapter);
        adapter.setEdit(true);
        // Shows the seeded list's size until a reload replaces it with the server's total.
        textTotal.setText("资源总数： " + mList.size());
        setDeleteBtn(new ArrayList<AssetsRelListInfo.BodyBean.DataBean.ResultsBean>());

        registerReceiver(relReceiver, new IntentFilter(Constants.ASSETRELFRAGMENT_REIVER));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(relReceiver);
    }

    /**
     * 适配器在勾选变化后回调，参数为当前全部勾选项
     */
    public void setDeleteBtn(ArrayList<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> list) {
        checkedList = list;
        deleteBtn.setEnabled(!list.isEmpty());
        deleteBtn.setText(list.isEmpty() ? "删除" : "删除(" + list.size() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navBack:
                finish();
                break;
            case R.id.edit_rel_add_btn:
                // return leaves onClick directly; no add screen opens without an asset id.
                if (astId == null || astId.equals("")) {
                    CommonTools.showShortToast(this, "暂无资产信息");
                    return;
                }
                Intent intent = new Intent(this, AddAssetRelationActivity.class);
                intent.putExtra("astId", astId);
                startActivity(intent);
                break;
            case R.id.edit_rel_delete_btn:
                // The button is disabled when nothing is checked, so this guard only covers stray
                // clicks.
                if (checkedList.isEmpty()) {
                    return;
                }
                deleteRelations();
                break;
        }
    }

    /**
     * 删除勾选资源与本资产的关联
     */
    private void deleteRelations() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            CommonTools.showShortToast(this, "暂无网络");
            return;
        }
        JSONArray resNos = new JSONArray();
        for (AssetsRelListInfo.BodyBean.DataBean.ResultsBean bean : checkedList) {
            // Relations are removed by each item's resource number, taken as is.
            resNos.put(bean.getResNo());
        }
        handleRelations(this, astId, "del", resNos);
    }

    /**
     * 调用关联服务增删本资产与资源的关联，成功后广播 ASSETRELFRAGMENT_REIVER，各关联页据此刷新；
     * 添加页成功后关闭
     *
     * @param handleType add 添加 / del 删除
     * @param resNos     资源编码
     */
    static void handleRelations(final AppCompatActivity activity, String astId, final String handleType, JSONArray resNos) {
        // Any handleType other than "add" is labelled as a delete in toasts and log tags.
        final String action = handleType.equals("add") ? "添加" : "删除";
        JSONObject data = new JSONObject();
        try {
            data.put("astId", astId);
            data.put("handleType", handleType);
            data.put("resNos", resNos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(URL)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(buildParms("ResAssetsService.astRscRelHandle", data))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(action + "关联失败", e.toString());
                        CommonTools.showShortToast(activity, action + "失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(action + "关联返回", response);
                        AssetEditRespone respone = new Gson().fromJson(response, AssetEditRespone.class);
                        // The checks go top-level result, then body flag, then data result when
                        // data is present; the first that is not "000" shows its own msg. Example:
                        // "000", "000" with null data counts as success.
                        if (!respone.getResult().equals("000")) {
                            CommonTools.showShortToast(activity, respone.getMsg());
                        } else if (!respone.getBody().getFlag().equals("000")) {
                            CommonTools.showShortToast(activity, respone.getBody().getMsg());
                        } else if (respone.getBody().getData() != null && !"000".equals(respone.getBody().getData().getResult())) {
                            CommonTools.showShortToast(activity, respone.getBody().getData().getMsg());
                        } else {
                            CommonTools.showShortToast(activity, action + "成功");
                            Intent refreshIntent = new Intent();
                            refreshIntent.setAction(Constants.ASSETRELFRAGMENT_REIVER);
                            activity.sendBroadcast(refreshIntent);
                            // Only the add screen closes; this page stays open and reloads when it
                            // receives its own broadcast.
                            if (activity instanceof AddAssetRelationActivity) {
                                activity.finish();
                            }
                        }
                    }
                });
    }

    /**
     * 按页重新加载本资产关联的资源，直到取完
     */
    private void loadData() {
        if (astId == null || astId.equals("")) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("astId", astId);
            // Offsets are 1-based: pageIndex 0, 1, 2 send begin 1, 21, 41.
            data.put("begin", pageIndex * PAGE_SIZE + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(URL)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(buildParms("ResAssetsService.qryRscByAstCard", data))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("关联资源加载失败", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AssetsRelListInfo info = new Gson().fromJson(response, AssetsRelListInfo.class);
                        if (!info.getResult().equals("000") || !info.getBody().getFlag().equals("000")) {
                            return;
                        }
                        // Only the first page clears the list, so later pages append to it.
                        if (pageIndex == 0) {
                            mList.clear();
                        }
                        List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> results = info.getBody().getData().getResults();
                        if (results != null) {
                            mList.addAll(results);
                        }
                        int total = info.getBody().getData().getTotal();
                        textTotal.setText("资源总数： " + total);
                        adapter.notifyDataSetChanged();
                        // Example with total 45: pages of 20, 20 and 5 bring mList to 20, 40 and
                        // 45, and the chain stops at 45; an empty or null page also stops it.
                        if (results != null && !results.isEmpty() && mList.size() < total) {
                            pageIndex++;
                            loadData();
                        }
                    }
                });
    }

    /**
     * Builds {"body":{"data":data},"sys":{"serviceName":serviceName}}, the envelope every request
     * to URL from these activities uses.
     */
    static String buildParms(String serviceName, JSONObject data) {
        JSONObject parms = new JSONObject();
        try {
            JSONObject sys = new JSONObject();
            sys.put("serviceName", serviceName);
            JSONObject body = new JSONObject();
            body.put("data", data);
            parms.put("body", body);
            parms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("relParms", parms.toString());
        return String.valueOf(parms);
    }

    /**
     * 关联有增删时从第一页重新加载，并清空勾选
     */
    private class RelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // pageIndex goes back to 0 before loadData so the first page clears the list; the
            // checks are reset because their items are about to be replaced.
            pageIndex = 0;
            setDeleteBtn(new ArrayList<AssetsRelListInfo.BodyBean.DataBean.ResultsBean>());
            loadData();
        }
    }
}
