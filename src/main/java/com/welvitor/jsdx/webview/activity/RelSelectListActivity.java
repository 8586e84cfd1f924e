/*
 * Shows a paged list of resource records for the resNo passed in the launching extras, fetched
 * from a remote JSON service, with pull-to-refresh and load-more. onCreate reads the extras, sets
 * up the title bar, binds a RecyclerView to mList and then fires the first loadRemoteData. Each
 * request asks for rows starting at an offset derived from pageIndex. A successful reply appends
 * the rows to mList, advances pageIndex and records currCount and totalCount. Pull-to-refresh
 * resets pageIndex and the list before reloading, while load-more asks again only while currCount
 * is below totalCount.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.webview.adapter.RellListAdapter;
import com.welvitor.jsdx.webview.model.AssetsRelInfo1;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.swipeRefreshView.BGARefreshLayout;
import com.welvitor.jsdx.webview.swipeRefreshView.BGAStickinessRefreshViewHolder;
import com.welvitor.jsdx.webview.swipeRefreshView.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RelSelectListActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView recyclerView;
    protected BGARefreshLayout mRefreshLayout;
    /**
     * Shared with the adapter, which is built on this same list, so adding or clearing rows
     * followed by notifyDataSetChanged updates the screen.
     */
    private List<AssetsRelInfo1.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private RellListAdapter adapter;
    /**
     * Set from the adapter's item count after every accepted reply; together with totalCount it
     * decides whether load-more issues another request.
     */
    private int currCount;//当前已加载的条数
    /**
     * Server-reported total; stays 0 until a reply is accepted, which blocks load-more.
     */
    private long totalCount;//总共条数
    private TextView textTotal;
    /**
     * pageIndex counts pages that came back with rows; begin = pageIndex * PAGE_SIZE + 1, so page
     * 0 asks from row 1 and page 1 from row 21.
     */
    private int pageIndex = 0, PAGE_SIZE = 20;
    private String resNo, netWorkType, fromType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rel_select);
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            resNo = bundle.getString("resNo");
            netWorkType = bundle.getString("netWorkType");
            fromType = bundle.getString("fromType");
        }
        // The title bar and textTotal are set up first and the adapter second, so both exist
        // before any reply writes to them.
        initControls();
        initBGAStickinessRefreshView();
        loadRemoteData();
    }

    private void initBGAStickinessRefreshView() {
        adapter = new RellListAdapter(this, mList);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);

        // 设置下拉刷新和上拉加载更多的风格
        BGAStickinessRefreshViewHolder refreshViewHolder = new BGAStickinessRefreshViewHolder(this, true);
        refreshViewHolder.setStickinessColor(R.color.blude_q);
        refreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Routes pull-down and pull-up gestures to the two delegate methods at the end of this
        // class.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);//可显示可隐藏
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initControls() {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setText("资源列表");
        textTotal = (TextView) findViewById(R.id.task_total);
    }

    private void loadRemoteData() {
        // Without a network only a toast is shown; pageIndex and the list stay as they were.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            CommonTools.showShortToast(this, "暂无网络");
            return;
        }
        // The stored login record supplies the area and staff ids sent with every query.
        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("LoginIn", "");
        Gson gson = new Gson();
        final LoginIn loginIn = gson.fromJson(json, LoginIn.class);

        JSONObject data = new JSONObject();
        try {
            data.put("resNo", resNo);
            data.put("areaId", String.valueOf(loginIn.getBody().getData().getStaffAreaId()));
            data.put("dealUserId", String.valueOf(loginIn.getBody().getData().getStaffId()));
            // For example, after two non-empty pages pageIndex is 2 and begin is 41.
            data.put("begin", (pageIndex * PAGE_SIZE + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sys = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.qryRscInfos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonParms = new JSONObject();
        try {
            jsonParms.put("body", body);
            jsonParms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("scanRelparms===", jsonParms.toString());
        // The body is posted as JSON shaped {"body":{"data":{...}},"sys":{"serviceName":...}}.
        OkHttpUtils.postString()
                .url("http://service.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(jsonParms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call is only printed; counters and list are untouched, so a
                        // later load retries the same page.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("资产检索response===", response);
                        Gson gson = new Gson();
                        try {
                            AssetsRelInfo1 assetsRelInfo = gson.fromJson(response, AssetsRelInfo1.class);
                            // A reply counts only when result is "000" and data is present;
                            // anything else leaves the screen as it was.
                            if (assetsRelInfo.getResult().equals("000") && assetsRelInfo.getBody().getData() != null) {
                                // The total label additionally needs flag "000", while rows are
                                // still appended without it.
                                if (assetsRelInfo.getBody().getFlag().equals("000")) {
                                    if (assetsRelInfo.getBody().getData() != null) {
                                        textTotal.setText("资源总数： " + assetsRelInfo.getBody().getData().getTotal());
                                    }
                                }
                                // An empty or missing results list does not advance pageIndex, so
                                // the same offset is asked for next time.
                                if (assetsRelInfo.getBody().getData().getResults() != null && assetsRelInfo.getBody().getData().getResults().size() != 0) {
                                    pageIndex++;
                                    // pageIndex reaching 1 means the first page just arrived, so
                                    // stale rows are dropped first; this matters when a reload
                                    // resets pageIndex without clearing the list.
                                    if (pageIndex == 1) {
                                        mList.clear();
                                    }
                                    for (int i = 0; i < assetsRelInfo.getBody().getData().getResults().size(); i++) {
                                        mList.add(assetsRelInfo.getBody().getData().getResults().get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // With 20 rows per page this reads 20 after the first page, 40
                                // after the second.
                                currCount = adapter.getItemCount();
                                totalCount = assetsRelInfo.getBody().getData().getTotal();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The work is posted through ThreadUtil with a 1000 delay; it ends the refresh indicator,
        // then resets paging so the reload starts at begin = 1 with an empty list.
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
        // For example currCount 20 and totalCount 45 loads another page; 45 of 45, or a total of
        // 0, only ends the loading indicator.
        if (currCount < totalCount && totalCount != 0) {
            ThreadUtil.runInUIThread(new Runnable() {
                         @Override
                         public void run() {
                             mRefreshLayout.endLoadingMore();
                             loadRemoteData();
                         }
                     }
                    , 1000);
            return true;
        } else {
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
        }
        return false;
    }

    /**
     * Resets paging and reloads; the list is cleared when the next non-empty first page arrives,
     * as pageIndex then becomes 1.
     */
    private class TaskDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 0;
            loadRemoteData();
        }
    }
}
