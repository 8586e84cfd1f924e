/*
 * Shows a paged list of assets matching search criteria passed in the launching intent, with
 * pull-to-refresh and load-more. onCreate builds the adapter and starts the first query, then
 * attaches the adapter and the refresh layout. loadRemoteData posts a JSON query for one page; its
 * callback appends the results to the list the adapter shows and records the server's total.
 * pageIndex, currCount and totalCount are shared by the query, the callback and the refresh
 * delegate. Refresh resets pageIndex to zero and clears the list, while load-more fetches the next
 * page only while fewer rows are shown than the total.
 */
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
    /**
     * The adapter is built over this same list instance, so the list is changed in place and never
     * replaced, and the adapter is notified after each change.
     */
    private List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private AssetRetrievalListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Total row count reported by the last applied response. It stays 0 until one arrives, which
     * keeps load-more from fetching.
     */
    private long totalCount;
    /**
     * Rows currently held by the adapter. It is refreshed after each response and compared with
     * totalCount to decide whether more pages exist.
     */
    private int currCount;
    private TextView textTotal;
    /**
     * Number of pages already received. The next request starts at pageIndex * PAGE_SIZE, and the
     * value only advances when a response brings rows.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    private boolean loadMore;


    /**
     * Pull-down refresh and pull-up load-more container around the RecyclerView; this activity is
     * its delegate.
     */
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


        // Must follow initControls, which creates the adapter that this step attaches to the
        // RecyclerView.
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

        // Routes the refresh and load-more callbacks to the two delegate methods at the end of
        // this class.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }

    private void initControls() {

        textTotal = (TextView) findViewById(R.id.task_total);
        adapter = new AssetRetrievalListAdapter(this, mList);
        // The request is asynchronous, so its rows are drawn after initBGAStickinessRefreshView
        // has attached the adapter.
        loadRemoteData();


    }

    private void loadRemoteData() {
        // Without a connection no request is sent and the list keeps its current contents.
        if (!NetWorkUtils.isNetworkConnected(AssetRetrievalListActivity.this)) {
            CommonTools.showShortToast(AssetRetrievalListActivity.this, "暂无网络");
            return;
        }


        // The request nests as sys holding serviceName and body.data holding condition, resTypeId,
        // count and begin. Each condition is a fieldName/fieldValue pair taken from the intent
        // extra of the same name.
        JSONObject data = new JSONObject();
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject parameter = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONObject assetDesc = new JSONObject();
            assetDesc.put("fieldName", "asset_desc");
            // getStringExtra returns null for an extra the caller did not set, and put with a null
            // value leaves fieldValue out of that condition object.
            assetDesc.put("fieldValue",getIntent().getStringExtra("asset_desc"));
            array.put(assetDesc);

            JSONObject catalogueName = new JSONObject();
            catalogueName.put("fieldName", "asset_catalogue_name");
            catalogueName.put("fieldValue",getIntent().getStringExtra("asset_catalogue_name"));
            array.put(catalogueName);

            JSONObject standard = new JSONObject();
            standard.put("fieldName", "standard");
            standard.put("fieldValue",getIntent().getStringExtra("standard"));
            array.put(standard);

            JSONObject manageDept = new JSONObject();
            manageDept.put("fieldName", "managedepartment_name");
            manageDept.put("fieldValue",getIntent().getStringExtra("managedepartment_name"));
            array.put(manageDept);

            JSONObject bukrsName = new JSONObject();
            bukrsName.put("fieldName", "bukrs_name");
            bukrsName.put("fieldValue",getIntent().getStringExtra("bukrs_name"));
            array.put(bukrsName);

            JSONObject manageDeptAgain = new JSONObject();
            manageDeptAgain.put("fieldName", "managedepartment_name");
            manageDeptAgain.put("fieldValue",getIntent().getStringExtra("managedepartment_name"));
            array.put(manageDeptAgain);

            JSONObject astCode = new JSONObject();
            astCode.put("fieldName", "ast_code");
            astCode.put("fieldValue",getIntent().getStringExtra("ast_code"));
            array.put(astCode);

            JSONObject useDept = new JSONObject();
            useDept.put("fieldName", "usedepartment_name");
            useDept.put("fieldValue",getIntent().getStringExtra("usedepartment_name"));
            array.put(useDept);

            JSONObject custodian = new JSONObject();
            custodian.put("fieldName", "assetcustodian");
            custodian.put("fieldValue",getIntent().getStringExtra("assetcustodian"));
            array.put(custodian);

            JSONObject locAreaId = new JSONObject();
            locAreaId.put("fieldName", "loc_area_id");
            locAreaId.put("fieldValue",getIntent().getStringExtra("loc_area_id"));
            array.put(locAreaId);

            JSONObject keeper = new JSONObject();
            keeper.put("fieldName", "assetkeeper");
            keeper.put("fieldValue",getIntent().getStringExtra("assetkeeper"));
            array.put(keeper);

            JSONObject wbs = new JSONObject();
            wbs.put("fieldName", "wbs");
            wbs.put("fieldValue",getIntent().getStringExtra("wbs"));
            array.put(wbs);




            // Sets the paging window: count is the page size and begin is the offset. For example,
            // with pageIndex 2 and PAGE_SIZE 20 the server is asked for 20 rows starting at offset
            // 40.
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
        // Posts the JSON text as a UTF-8 application/json body. The outcome arrives later in
        // onError or onResponse, after loadRemoteData has returned.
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
                        // A failed request leaves pageIndex, the list and the counts unchanged, so
                        // a later refresh or load-more asks for the same page again.
                        CommonTools.showShortToast(AssetRetrievalListActivity.this, "查询失败，请稍后再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("资产检索response===",response);

                        // Parses the whole reply into the bean. A body that Gson cannot parse
                        // throws here instead of reaching onError.
                        AssetRetrievalListBean bean = new Gson().fromJson(response, AssetRetrievalListBean.class);
                        // A reply is applied only when its result code is "000" and it has a data
                        // section; any other reply is ignored without a message.
                        if (bean.getResult().equals("000") && bean.getBody().getData() != null) {
                            // The total text is updated only when the body flag is also "000", but
                            // the list and counts below are updated whatever the flag.
                            if (bean.getBody().getFlag().equals("000")) {
                        textTotal.setText("资产总数： " + bean.getBody().getData().getTotal());
                            }

                        if (bean.getBody().getData().getResults().size() != 0) {
                            // pageIndex is bumped before the check, so a value of 1 means this is
                            // the first page of a fresh query and older rows are dropped before
                            // appending. Later pages are appended after the existing rows.
                            pageIndex++;
                            if (pageIndex == 1) {
                                mList.clear();
                            }
                            for (int i = 0; i < bean.getBody().getData().getResults().size(); i++) {
                                mList.add(bean.getBody().getData().getResults().get(i));
                            }
                        }

                        // Called even when no rows came back, so a list emptied by refresh is
                        // redrawn empty.
                        adapter.notifyDataSetChanged();

                        // Example: after two full pages currCount is 40. With a total of 45,
                        // load-more fetches once more; after that 45 is not below 45, so it stops.
                        currCount = adapter.getItemCount();
                        // The total arrives as a string, and Long.parseLong throws on a
                        // non-numeric value.
                        totalCount = Long.parseLong(bean.getBody().getData().getTotal());

                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * On any broadcast it restarts the query from the first page. The callback then sets pageIndex
     * back to 1, which clears the old rows before the new ones are added.
     */
    private class TaskDetailReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 0;

            loadRemoteData();

        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Runs after a 1000 ms delay. It closes the refresh indicator at once, then resets paging
        // and empties the list before requesting the first page again, so the list stays blank
        // until the response arrives.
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
        // More is requested only when a total is known and fewer rows are shown than that total.
        // The next request's begin comes from pageIndex, which the last response already advanced.
        if (currCount < totalCount && totalCount != 0) {
            ThreadUtil.runInUIThread(new Runnable() {

                @Override
                public void run() {

                    mRefreshLayout.endLoadingMore();
                    loadRemoteData();

                }
            }, 1000);

            // Returns true to tell the layout a load was scheduled; the indicator is closed after
            // the same 1000 ms delay.
            return true;
        } else {
            ThreadUtil.runInUIThread(new Runnable() {

                @Override
                public void run() {

                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);

            // Nothing is left to load: the indicator is still closed after the delay, and false is
            // returned.
            return false;
        }
    }
}
