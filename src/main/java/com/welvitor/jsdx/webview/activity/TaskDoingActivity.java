/*
 * Shows a paged, searchable list of asset-check tasks for the one task status passed in the
 * launching intent, and lets each task be taken offline or synced back. With network,
 * loadRemoteData posts a query to the asset service and writes each successful raw reply into the
 * local database, keyed by status, search text and row offset; without network, parseJson replays
 * those cached pages. Both paths set each task's offline flag from whether its downloaded asset
 * data exists locally, count its stored batch-check records, and fill mList, the list the adapter
 * draws. Toggling a row either downloads the task's assets (qryByOffLine) or uploads its stored
 * check results (doGetOfflienBatchAssets, then astCheckConfirmBatch), changing the flag at once
 * and restoring it through resetOffline when the request fails. pageIndex, currCount and
 * totalCount drive paging for search, pull-to-refresh and load-more.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.commonlib.utils.Utils;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.webview.DBModel.AssetInfoDBUtil;
import com.welvitor.jsdx.webview.adapter.TaskDoingListAdapter;
import com.welvitor.jsdx.webview.model.CommResultRespone;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.TaskDoingListInfo;
import com.welvitor.jsdx.webview.swipeRefreshView.BGARefreshLayout;
import com.welvitor.jsdx.webview.swipeRefreshView.BGAStickinessRefreshViewHolder;
import com.welvitor.jsdx.webview.swipeRefreshView.ThreadUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own search listener and refresh delegate, so the callbacks at the end all reset or
 * advance the same paging state.
 */
public class TaskDoingActivity extends BaseActivity implements SearchView.OnQueryTextListener, BGARefreshLayout.BGARefreshLayoutDelegate{
    private SearchView searchView;
    private TextView textTotal;
    private ImageView search_img_btn;
    private RecyclerView recyclerView;
    protected BGARefreshLayout mRefreshLayout;
    private TaskDoingListAdapter adapter;
    /**
     * Created once and passed to the adapter; loads clear and append to it, never reassign it, and
     * then call notifyDataSetChanged.
     */
    private List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Number of pages already applied; the next request starts at row pageIndex*PAGE_SIZE+1, so 0
     * asks for row 1 and 2 asks for row 41.
     */
    private int pageIndex=0;
    /**
     * Total reported by the last applied page, compared with currCount (the adapter's item count
     * after that page) to decide whether load-more fetches anything.
     */
    private long totalCount;
    private int  PAGE_SIZE = 20;
    private int  currCount;
    private boolean isLoading;
    private String strQuery;
    private String taskStatus;
    /**
     * Created in initDataList; gives access to cached task pages, downloaded asset data and stored
     * batch-check records.
     */
    private AssetInfoDBUtil assetInfoDBUtil;
    /**
     * Holder for the row that qryByOffLine's response callback inserts; reassigned on each
     * download.
     */
    ContentValues values;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_task_doing;
    }

    @Override
    protected void setContentView() {
        setContentView(getContentViewId());
        // Calls BaseActivity.getLocation once per creation; the inherited mLocation field is read
        // later as each uploaded asset's checkPosition.
        super.getLocation(0, this);
    }

    @Override
    protected void init() {
        TextView textView = (TextView) findViewById(R.id.txtTitle);
        textView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.navBack);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty query means no name filter; it is sent as taskName and is also part of the
        // cache key.
        strQuery="";
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null){
            taskStatus = bundle.getString("taskStatus");
        }

        SharedPreferences loginpreferences = getSharedPreferences(
                getResources().getString(R.string.preferences_key),
                BaseActivity.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = loginpreferences.edit();
        // taskStatus "1", "2" or "3" picks the title and a taskType string saved to shared
        // preferences; any other value leaves both unchanged.
        if(taskStatus.equals("1")){
            textView.setText("待办任务");
            loginEditor.putString("taskType",getResources().getString(R.string.to_do_task));
        }else if(taskStatus.equals("2")){
            textView.setText("处理中任务");
            loginEditor.putString("taskType",getResources().getString(R.string.donging_task));
        }else if (taskStatus.equals("3")){
            textView.setText("已办任务");
            loginEditor.putString("taskType",getResources().getString(R.string.finish_task));
        }
        // commit writes synchronously, so taskType is stored before any loading below starts.
        loginEditor.commit();

        // Order matters: initControls finds textTotal before initDataList may call parseJson
        // synchronously on an offline start, and initDataList creates the adapter that
        // initBGAStickinessRefreshView then attaches to the RecyclerView.
        initControls();
        initDataList();

        initBGAStickinessRefreshView();
    }

    /**
     * Offline loader: reads the cached reply for the current status, query and offset and applies
     * it the way loadRemoteData applies a server reply. A null or empty cache entry returns before
     * pageIndex moves, so the same offset is tried again on the next load.
     */
    private void parseJson(){
        String json =assetInfoDBUtil.qryTaskInfo(this,"",strQuery,taskStatus,pageIndex*PAGE_SIZE+1);
        Log.e("response==",json);
        if(json==null||json.equals("")){
            return;
        }
        // pageIndex advances as soon as a cached page exists, before the result codes are checked;
        // on an offline start, page 1 (begin 1) brings it to 1 and the clear below replaces the
        // list.
        pageIndex++;
        Gson gson = new Gson();
        TaskDoingListInfo taskDoingListInfo = gson.fromJson(json,TaskDoingListInfo.class);
        // A top-level result other than "000" leaves the list, the total and the counters
        // untouched.
        if(!taskDoingListInfo.getResult().equals("000")){
            return;
        }
        // A body flag other than "000" means no tasks: the total shows 0 and the list is emptied.
        if(!taskDoingListInfo.getBody().getFlag().equals("000")){
            textTotal.setText("任务总数："+0);
            mList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        textTotal.setText("任务总数： "+String.valueOf(taskDoingListInfo.getBody().getData().getTotal()));
        if(taskDoingListInfo.getBody().getData().getResults().size()!=0){
            // Only the first page replaces the list; later pages append to it.
            if (pageIndex == 1) {
                mList.clear();
            }
            for(int i=0;i<taskDoingListInfo.getBody().getData().getResults().size();i++){
                TaskDoingListInfo.BodyBean.DataBean.ResultsBean task = taskDoingListInfo.getBody().getData().getResults().get(i);
                // The number of batch-check records stored locally for this task becomes its
                // checkedAstCnt.
                List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean> tdList = assetInfoDBUtil.qryAssetInfoCheck(this, taskDoingListInfo.getBody().getData().getResults().get(i).getTaskId(), "TABLE_ASSET_BATCNCHECK_INFO");
                // A task counts as offline when downloaded asset data for it exists in
                // table_asset_info, the table qryByOffLine writes to.
                if(assetInfoDBUtil.isExit(this,taskDoingListInfo.getBody().getData().getResults().get(i).getTaskId(),"table_asset_info")){
                    task.setIsOffline("1");
                }else {
                    task.setIsOffline("0");
                }
                task.setCheckedAstCnt(tdList.size());
                mList.add(task);
            }
        }
        adapter.notifyDataSetChanged();
        // currCount becomes the adapter's item count; with a total of 45 after two pages of 20, 40
        // < 45 keeps load-more active.
        currCount = adapter.getItemCount();
        totalCount = taskDoingListInfo.getBody().getData().getTotal();
    }

    /**
     * Binds pull-to-refresh and load-more to this activity's delegate methods and attaches the
     * adapter, which must already exist from initDataList.
     */
    private void initBGAStickinessRefreshView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // 下拉刷新相关代码
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        //下拉刷新
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, true);
        stickinessRefreshViewHolder.setStickinessColor(R.color.blude_q);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        mRefreshLayout.setDelegate(this);
        // Enables the footer whose pull triggers onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setIsShowLoadingMoreView(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) ;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initControls() {
        initSearchView();
        textTotal = (TextView) findViewById(R.id.task_total);
    }

    /**
     * The submit button is disabled and the separate search image hidden, so a search runs only on
     * the keyboard's submit action or when the box is cleared (see onQueryTextChange).
     */
    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.srv1);
        search_img_btn = (ImageView)findViewById(R.id.search_img_btn);
        search_img_btn.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);

        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("请输入任务名称搜索");
        //设置SearchView内部背景颜色
        try {
            // Reads the private mSearchPlate view by reflection to clear its background; if the
            // field is absent or inaccessible, the exception is printed and the default background
            // stays.
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mSearchPlate = (View) field.get(searchView);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the database helper and the adapter, wires the offline toggle, then loads the first
     * page from the cache when there is no network or from the server otherwise.
     */
    private void initDataList() {
        assetInfoDBUtil = new AssetInfoDBUtil();
        assetInfoDBUtil.iniAssetInfoDBHelper(this);
        adapter=new TaskDoingListAdapter(TaskDoingActivity.this, mList);
        // Row toggle callback. Flag "0" is set to "1" immediately and the download starts; flag
        // "1" starts an upload only with network, otherwise a toast is shown and the flag stays. A
        // failing request restores the flag through resetOffline.
        adapter.setOnClickTaskChange(new TaskDoingListAdapter.onClickTaskChange() {
            @Override
            public void taskDoingChange(int Position) {
                TaskDoingListInfo.BodyBean.DataBean.ResultsBean taskInfo = mList.get(Position);
                if(taskInfo.getIsOffline().equals("0")){
                    taskInfo.setIsOffline("1");
                        qryByOffLine(taskInfo.getTaskId());
                }else if(taskInfo.getIsOffline().equals("1")){
                    if(NetWorkUtils.isNetworkConnected(TaskDoingActivity.this)){
                        doGetOfflienBatchAssets(taskInfo);
                    }else{
                        Toast.makeText(TaskDoingActivity.this, "没有网络",Toast.LENGTH_SHORT).show();
                    }
                }
                // Redraws at once so the changed flag shows before any request finishes.
                adapter.notifyDataSetChanged();
            }
        });

        // An offline start can only show pages that an earlier successful loadRemoteData cached
        // with the same status, query and offset.
        if(!NetWorkUtils.isNetworkConnected(TaskDoingActivity.this)){
            parseJson();
        }else {
            loadRemoteData();
        }
    }



    /**
     * 上传未上传的批量盘点
     * @param taskInfo
     */
    private void doGetOfflienBatchAssets(TaskDoingListInfo.BodyBean.DataBean.ResultsBean taskInfo) {
        // Each entry is one stored batch-check record as a JSON string.
        List<String> tdList = assetInfoDBUtil.qryAssetInfoCheckJson(this, taskInfo.getTaskId(), "TABLE_ASSET_BATCNCHECK_INFO");
        Log.e("盘点缓存size",String.valueOf(tdList.size()));
        // With nothing stored, the task's local offline data is deleted and no request is made.
        if (tdList == null || tdList.isEmpty()) {
            CommonTools.showShortToast(this,"暂无需要离线盘点资产");
            assetInfoDBUtil.delteOfflineAsstItem(this, taskInfo.getTaskId());
        } else {
            List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean> templatList = new ArrayList<>();
            for (String item : tdList) {
                // Turns each stored JSON string back into an AstDetailBean for the upload builder.
                OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean temp = new Gson().fromJson(item, OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean.class);
                templatList.add(temp);
            }
            astCheckConfirmBatch(templatList,taskInfo.getTaskId());
        }
        // The flag is cleared before the upload answers; the error path in astCheckConfirmBatch
        // sets it back to "1".
        taskInfo.setIsOffline("0");
    }

    /**
     * 批量盘点结果确认
     * @param astInfos
     */
    private void astCheckConfirmBatch(final List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean> astInfos,final String taskId) {
        // Request envelope, the same shape as the other calls here:
        // {"sys":{"serviceName":...},"body":{"data":{"taskId":...,"astInfos":[...]}}}.
        JSONObject parms = new JSONObject();
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            // One JSON object per record; astId and checkPosition are always put, every other
            // field only when non-null and non-empty, so blank fields are left out rather than
            // sent as "".
            for(int i=0;i<astInfos.size();i++) {
                JSONObject astInfo=new JSONObject();
                if(astInfos.get(i).getCheckResult()!=null&&!astInfos.get(i).getCheckResult().equals("")){
                    astInfo.put("checkResult",astInfos.get(i).getCheckResult());//盘点结果
                }
                astInfo.put("astId",astInfos.get(i).getAstId());//资产ID

                if(astInfos.get(i).getAstAddr()!=null&&!astInfos.get(i).getAstAddr().equals("")){
                    astInfo.put("astAddr",astInfos.get(i).getAstAddr());//资产地址
                }

                if(astInfos.get(i).getpNumer()!=null&&!astInfos.get(i).getpNumer().equals("")){
                    astInfo.put("pNumer",astInfos.get(i).getpNumer());//资产编码
                }

                if(astInfos.get(i).getStandard()!=null&&!astInfos.get(i).getStandard().equals("")){
                    astInfo.put("standard",astInfos.get(i).getStandard());//规格型号
                }

                if(astInfos.get(i).getAstUsr()!=null&&!astInfos.get(i).getAstUsr().equals("")){
                    astInfo.put("astUsr",astInfos.get(i).getAstUsr());//责任人
                }

                if(astInfos.get(i).getNotes()!=null&&!astInfos.get(i).getNotes().equals("")){
                    astInfo.put("notes",astInfos.get(i).getNotes());//盘点备注
                }
                if(astInfos.get(i).getIsLossed()!=null&&!astInfos.get(i).getIsLossed().equals("")){
                    astInfo.put("isLossed",astInfos.get(i).getIsLossed());//丢失状态
                }
                if(astInfos.get(i).getErrType()!=null&&!astInfos.get(i).getErrType().equals("")){
                    astInfo.put("errType",astInfos.get(i).getErrType());//错误类型
                }
                if(astInfos.get(i).getPicPath()!=null&&!astInfos.get(i).getPicPath().equals("")){
                    List<String> picLists = new ArrayList<>();
                    // picPath holds comma-separated local image paths; each is loaded with
                    // Utils.toBitmapByPicPath and turned into a string by Utils.bitmapToString, so
                    // "a.jpg,b.jpg" becomes a two-element picPath array.
                    String[] picPaths = astInfos.get(i).getPicPath().split(",");
                    for (int j = 0; j < picPaths.length; j++) {
                        picLists.add(Utils.bitmapToString(Utils.toBitmapByPicPath(picPaths[j])));
                    }
                    astInfo.put("picPath", new JSONArray(picLists));
                }
                if(astInfos.get(i).getAstState()!=null&&!astInfos.get(i).getAstState().equals("")){
                    astInfo.put("astState",astInfos.get(i).getAstState());//资产状态
                }
                if(astInfos.get(i).getAstName()!=null&&!astInfos.get(i).getAstName().equals("")){
                    astInfo.put("astName",astInfos.get(i).getAstName());//资产名称
                }
                if(astInfos.get(i).getAstCatalogCode()!=null&&!astInfos.get(i).getAstCatalogCode().equals("")){
                    astInfo.put("astCatalogCode",astInfos.get(i).getAstCatalogCode());//资源目录编码
                }
                if(astInfos.get(i).getAstManageDept()!=null&&!astInfos.get(i).getAstManageDept().equals("")){
                    astInfo.put("astManageDept",astInfos.get(i).getAstManageDept());//资产管理部门
                }
                if(astInfos.get(i).getAstKeeper()!=null&&!astInfos.get(i).getAstKeeper().equals("")){
                    astInfo.put("astKeeper",astInfos.get(i).getAstKeeper());//资产管理员
                }
                if(astInfos.get(i).getAstManager()!=null&&!astInfos.get(i).getAstManager().equals("")){
                    astInfo.put("astManager",astInfos.get(i).getAstManager());//管理员
                }
                if(astInfos.get(i).getUseDept()!=null&&!astInfos.get(i).getUseDept().equals("")){
                    astInfo.put("useDept",astInfos.get(i).getUseDept());//使用部门
                }
                if(astInfos.get(i).getNamberUint()!=null&&!astInfos.get(i).getNamberUint().equals("")){
                    astInfo.put("namberUint",astInfos.get(i).getNamberUint());//计量单位
                }

                astInfo.put("checkPosition",mLocation);
                array.put(astInfo);
            }
            // If a JSONException stops the loop, astInfos is not put, yet the block below still
            // adds taskId and the service name and the request is still sent.
            data.put("astInfos",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("taskId",taskId);
            sys.put("serviceName", "ResAssetsService.astCheckConfirmBatch");
            body.put("data", data);
            parms.put("body", body);
            parms.put("sys", sys);
            Log.i("kkkkkk", parms.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url("http://assets.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(parms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // 提交失败：任务仍为离线，离线盘点数据留在本地
                        resetOffline(taskId, "1");
                        CommonTools.showShortToast(TaskDoingActivity.this, "离线盘点结果提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("批量盘点接口--", response);
                        CommResultRespone commResultRespone = CommonTools.fromJson(response, CommResultRespone.class);
                        // Stored records are deleted only when the reply parses and its result is
                        // "000"; any other reply leaves them in the database.
                        if(commResultRespone != null && "000".equals(commResultRespone.getResult())){
                            CommonTools.showShortToast(TaskDoingActivity.this,"离线盘点结果提交完毕");
                            assetInfoDBUtil.delteOfflineAsstItem(TaskDoingActivity.this,taskId);
                        }
                    }
                });
    }

    /**
     * 请求失败时把列表中该任务的离线标记改回
     */
    private void resetOffline(String taskId, String isOffline) {
        // Every row whose taskId matches gets the given flag, then the whole list redraws.
        for (TaskDoingListInfo.BodyBean.DataBean.ResultsBean task : mList) {
            if (taskId.equals(task.getTaskId())) {
                task.setIsOffline(isOffline);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Downloads one task's asset data for offline checking. The caller has already set the row's
     * flag to "1"; a network error sets it back to "0".
     */
    private void qryByOffLine(final String taskId) {

        JSONObject parms = new JSONObject();
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("taskId",taskId);
            sys.put("serviceName", "ResAssetsService.astCheckQryByOffLine");
            body.put("data", data);
            parms.put("body", body);
            parms.put("sys", sys);
            Log.e("离线盘点parms--", parms.toString());

        }catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url("http://assets.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(parms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // 下载失败：任务仍为在线
                        resetOffline(taskId, "0");
                        CommonTools.showShortToast(TaskDoingActivity.this, "离线下载失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("离线下载--", response.toString());

                        // The raw reply is stored as is under taskId without checking its result
                        // code; its presence in table_asset_info is what later marks the task
                        // offline.
                        values = new ContentValues();
                        values.put("taskId", taskId);
                        values.put("assetInfo", response);
                        assetInfoDBUtil.insertAssetInfo(TaskDoingActivity.this,values,"table_asset_info");
                        CommonTools.showShortToast(TaskDoingActivity.this, "离线下载完毕");
                    }
                });

    }


    /**
     * Online loader: builds the qryAstCheckTask request for the logged-in staff id, current query,
     * status and offset, and on success caches the page for parseJson and updates the list.
     */
    private void loadRemoteData(){
        SharedPreferences loginpreferences = getSharedPreferences(
                getResources().getString(R.string.preferences_key),
                BaseActivity.MODE_PRIVATE);
        // Gson returns null for an empty string, so with no saved login the method returns before
        // any request.
        String userinfo = loginpreferences.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn loginIn = gson.fromJson(userinfo, LoginIn.class);
        if (loginIn == null) {//没有登录记录时不查询
            return;
        }

        JSONObject data=new JSONObject();
        try {
            data.put("dealUserId",String.valueOf(loginIn.getBody().getData().getStaffId()));
            data.put("taskName",strQuery);
            data.put("taskCode","");
            data.put("taskStateId",taskStatus);
            // begin is the 1-based first row: pageIndex 0 gives 1, pageIndex 1 gives 21.
            data.put("begin",pageIndex*PAGE_SIZE+1);
        }catch (JSONException e){
            e.printStackTrace();
        }

        JSONObject sys=new JSONObject();
        try {
            sys.put("serviceName","ResAssetsService.qryAstCheckTask");
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data",data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject parms = new JSONObject();
        try {
            parms.put("body",body);
            parms.put("sys",sys);
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.e("任务--", parms.toString());
        OkHttpUtils
                .postString()
                .url("http://assets.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(parms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs; the list, the paging counters and the cache
                        // stay as they were.
                        Log.d("处理中失败",e.toString());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("处理中返回",response);
                        TaskDoingListInfo taskDoingListInfo = CommonTools.fromJson(response, TaskDoingListInfo.class);
                        if(taskDoingListInfo != null && "000".equals(taskDoingListInfo.getResult())){
                            // The raw reply is cached before the flag check, so an offline reload
                            // of the same status, query and offset sees the same empty or filled
                            // page; the offset is computed again here from pageIndex, which has
                            // not yet advanced.
                            assetInfoDBUtil.updateOfflineTaskItem(TaskDoingActivity.this,taskStatus,strQuery,"",response,pageIndex*PAGE_SIZE+1);
                            if(!taskDoingListInfo.getBody().getFlag().equals("000")){
                                textTotal.setText("任务总数："+0);
                                mList.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            textTotal.setText("任务总数： "+String.valueOf(taskDoingListInfo.getBody().getData().getTotal()));
                            if(taskDoingListInfo.getBody().getData().getResults().size()!=0){
                                // Unlike parseJson, pageIndex advances only when the page has
                                // rows, so an empty page is asked for again next time; reaching 1
                                // here means this was the first page, which replaces the list.
                                pageIndex++;
                                if (pageIndex == 1) {
                                    mList.clear();
                                }
                                for(int i=0;i<taskDoingListInfo.getBody().getData().getResults().size();i++){
                                    TaskDoingListInfo.BodyBean.DataBean.ResultsBean task = taskDoingListInfo.getBody().getData().getResults().get(i);
                                    List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean> tdList = assetInfoDBUtil.qryAssetInfoCheck(TaskDoingActivity.this, taskDoingListInfo.getBody().getData().getResults().get(i).getTaskId(), "TABLE_ASSET_BATCNCHECK_INFO");
                                    if(assetInfoDBUtil.isExit(TaskDoingActivity.this,taskDoingListInfo.getBody().getData().getResults().get(i).getTaskId(),"table_asset_info")){
                                        task.setIsOffline("1");
                                    }else {
                                        task.setIsOffline("0");
                                    }
                                    task.setCheckedAstCnt(tdList.size());
                                    mList.add(task);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Same bookkeeping as parseJson: currCount and totalCount feed the
                            // load-more check.
                            currCount = adapter.getItemCount();
                            totalCount = taskDoingListInfo.getBody().getData().getTotal();
                        }
                    }
                });
    }

    /**
     * Submitting restarts paging at row 1 with the new name filter; it always goes to the server,
     * and without network the request's error path only logs.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("query", query);
        strQuery = query;
        pageIndex = 0;
        loadRemoteData();
        searchView.clearFocus();
        return true;
    }

    /**
     * Typing does not search; only clearing the box to empty resets the filter and reloads the
     * first page.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d("newText", newText);
        if (TextUtils.isEmpty(newText)) {
            strQuery = "";
            pageIndex = 0;
            loadRemoteData();
            searchView.clearFocus();
        }
        return true;
    }

    /**
     * One second later on the UI thread, the spinner is closed, paging and the list are reset, and
     * page 1 is loaded from the cache when offline or from the server otherwise.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
                pageIndex=0;
                mList.clear();
                adapter.notifyDataSetChanged();
                if(!NetWorkUtils.isNetworkConnected(TaskDoingActivity.this)){
                    CommonTools.showShortToast(TaskDoingActivity.this, "暂无网络");
                    parseJson();
                }else {
                    loadRemoteData();
                }
            }
        }, 1000);
    }

    /**
     * Returns true when another page is requested and false otherwise; in both cases the footer is
     * closed a second later.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With a total of 45 and 40 items shown, the next page (begin 41) loads; at 45 shown, or
        // with a total of 0, the else branch only closes the footer.
        if(currCount < totalCount && totalCount!=0){
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                    if(!NetWorkUtils.isNetworkConnected(TaskDoingActivity.this)){
                        parseJson();
                    }else {
                        loadRemoteData();
                    }
                }
            }, 1000);
            return true;
        }else{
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
