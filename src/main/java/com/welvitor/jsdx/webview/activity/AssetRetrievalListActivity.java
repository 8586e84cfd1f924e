package com.welvitor.jsdx.webview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.webview.adapter.AssetRetrievalListAdapter;
import com.welvitor.jsdx.webview.model.AssetRetrievalListBean;
import com.welvitor.jsdx.webview.swipeRefreshView.BGARefreshLayout;
import com.welvitor.jsdx.webview.swipeRefreshView.BGAStickinessRefreshViewHolder;
import com.welvitor.jsdx.webview.swipeRefreshView.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetRetrievalListActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private AssetRetrievalListAdapter adapter;
    private RecyclerView recyclerView;
    private long totalCount;
    private int currCount;
    private TextView textTotal;
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    private boolean loadMore;


    protected BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_retrieval_list);
        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvTitle.setVisibility(View.VISIBLE);
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tvTitle.setText("资产检索列表");
        initControls();


        initBGAStickinessRefreshView();
    }

    private void initBGAStickinessRefreshView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);

        // 设置自定义headview
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, true);
        stickinessRefreshViewHolder.setStickinessColor(R.color.blude_q);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }

    private void initControls() {

        textTotal = (TextView) findViewById(R.id.task_total);
        adapter = new AssetRetrievalListAdapter(this, mList);
        loadRemoteData();


    }

    private void loadRemoteData() {
        if (!NetWorkUtils.isNetworkConnected(AssetRetrievalListActivity.this)) {
            CommonTools.showShortToast(AssetRetrievalListActivity.this, "暂无网络");
            return;
        }


        JSONObject data = new JSONObject();
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject parameter = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonBean1 = new JSONObject();
            jsonBean1.put("fieldName", "asset_desc");
            jsonBean1.put("fieldValue",getIntent().getStringExtra("asset_desc"));
            array.put(jsonBean1);

            JSONObject jsonBean2 = new JSONObject();
            jsonBean2.put("fieldName", "asset_catalogue_name");
            jsonBean2.put("fieldValue",getIntent().getStringExtra("asset_catalogue_name"));
            array.put(jsonBean2);

            JSONObject jsonBean3 = new JSONObject();
            jsonBean3.put("fieldName", "standard");
            jsonBean3.put("fieldValue",getIntent().getStringExtra("standard"));
            array.put(jsonBean3);

            JSONObject jsonBean4 = new JSONObject();
            jsonBean4.put("fieldName", "managedepartment_name");
            jsonBean4.put("fieldValue",getIntent().getStringExtra("managedepartment_name"));
            array.put(jsonBean4);

            JSONObject jsonBean5 = new JSONObject();
            jsonBean5.put("fieldName", "bukrs_name");
            jsonBean5.put("fieldValue",getIntent().getStringExtra("bukrs_name"));
            array.put(jsonBean5);

            JSONObject jsonBean6 = new JSONObject();
            jsonBean6.put("fieldName", "managedepartment_name");
            jsonBean6.put("fieldValue",getIntent().getStringExtra("managedepartment_name"));
            array.put(jsonBean6);

            JSONObject jsonBean7 = new JSONObject();
            jsonBean7.put("fieldName", "ast_code");
            jsonBean7.put("fieldValue",getIntent().getStringExtra("ast_code"));
            array.put(jsonBean7);

            JSONObject jsonBean8 = new JSONObject();
            jsonBean8.put("fieldName", "usedepartment_name");
            jsonBean8.put("fieldValue",getIntent().getStringExtra("usedepartment_name"));
            array.put(jsonBean8);

            JSONObject jsonBean9 = new JSONObject();
            jsonBean9.put("fieldName", "assetcustodian");
            jsonBean9.put("fieldValue",getIntent().getStringExtra("assetcustodian"));
            array.put(jsonBean9);

            JSONObject jsonBean10 = new JSONObject();
            jsonBean10.put("fieldName", "loc_area_id");
            jsonBean10.put("fieldValue",getIntent().getStringExtra("loc_area_id"));
            array.put(jsonBean10);

            JSONObject jsonBean11 = new JSONObject();
            jsonBean11.put("fieldName", "assetkeeper");
            jsonBean11.put("fieldValue",getIntent().getStringExtra("assetkeeper"));
            array.put(jsonBean11);

            JSONObject jsonBean12 = new JSONObject();
            jsonBean12.put("fieldName", "wbs");
            jsonBean12.put("fieldValue",getIntent().getStringExtra("wbs"));
            array.put(jsonBean12);




            data.put("condition", array);
            data.put("resTypeId", "1153");
            data.put("count", PAGE_SIZE);
            data.put("begin", pageIndex * PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            sys.put("serviceName", "ResAssetsService.qryAstDetailInfos");
            body.put("data", data);
            parameter.put("body", body);
            parameter.put("sys", sys);
            Log.i("----", parameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("http://inventory-server.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(parameter))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        CommonTools.showShortToast(AssetRetrievalListActivity.this, "查询失败，请稍后再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("资产检索response===",response);

                        AssetRetrievalListBean bean = new Gson().fromJson(response, AssetRetrievalListBean.class);
                        if (bean.getResult().equals("000") && bean.getBody().getData() != null) {
                            if (bean.getBody().getFlag().equals("000")) {
                        textTotal.setText("资产总数： " + bean.getBody().getData().getTotal());
                            }

                        if (bean.getBody().getData().getResults().size() != 0) {
                            pageIndex++;
                            if (pageIndex == 1) {
                                mList.clear();
                            }
                            for (int i = 0; i < bean.getBody().getData().getResults().size(); i++) {
                                mList.add(bean.getBody().getData().getResults().get(i));
                            }
                        }

                        adapter.notifyDataSetChanged();

                        currCount = adapter.getItemCount();
                        totalCount = Long.parseLong(bean.getBody().getData().getTotal());

                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private class TaskDetailReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 0;

            loadRemoteData();

        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ThreadUtil.runInUIThread(new Runnable() {

            @Override
            public void run() {

                mRefreshLayout.endRefreshing();
                pageIndex = 0;

                mList.clear();
                adapter.notifyDataSetChanged();
                loadRemoteData();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (currCount < totalCount && totalCount != 0) {
            ThreadUtil.runInUIThread(new Runnable() {

                @Override
                public void run() {

                    mRefreshLayout.endLoadingMore();
                    loadRemoteData();

                }
            }, 1000);

            return true;
        } else {
            ThreadUtil.runInUIThread(new Runnable() {

                @Override
                public void run() {

                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);

            return false;
        }
    }
}
