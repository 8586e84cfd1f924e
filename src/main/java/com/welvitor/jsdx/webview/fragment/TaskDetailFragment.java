/*
 * Shows the assets of one inventory task, split by check state, and lets the user search them,
 * page through them, open one and reset an asset's check. initDataList picks online or offline
 * mode, builds the adapter and starts the first load. In online mode, loadRemoteData posts a JSON
 * request and appends each returned page to mList, which the adapter shares. In offline mode,
 * parseAssetInfo reads a stored task snapshot from the local database and filters it by check
 * state. Searches, pull-to-refresh, load-more and a broadcast all restart paging through
 * loadRemoteData.
 */
package com.welvitor.jsdx.webview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.webview.DBModel.AssetInfoDBUtil;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.activity.YWWKActivity;
import com.welvitor.jsdx.webview.adapter.TaskDetailFragmentAdapter;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.TaskDetailListInfo;
import com.welvitor.jsdx.webview.swipeRefreshView.BGARefreshLayout;
import com.welvitor.jsdx.webview.swipeRefreshView.BGAStickinessRefreshViewHolder;
import com.welvitor.jsdx.webview.swipeRefreshView.ThreadUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh delegate, so pull and load-more gestures on the layout arrive in the two
 * callbacks at the end of the class.
 */
public class TaskDetailFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Argument key for the task id; checkStateId is read from the same arguments under its own
     * literal key.
     */
    private static final String ARG_1 = "taskId";
    View viewHome;

    private String taskId;
    private RecyclerView recyclerView;
    private TaskDetailFragmentAdapter taskDetailFragmentAdapter;
    /**
     * Filter sent with every remote query; it also picks which counter label is updated and which
     * offline subset is shown. The value "1" goes with the items whose state is the literal 未盘点
     * and with the 未完成盘点 label.
     */
    public String checkStateId;

    private TextView task_total;
    private TextView task_finish_total;
    View.OnClickListener onButtonClickListener = null;
    private ImageView actionButton;
    private android.widget.SearchView searchView;
    private ImageView search_img_btn;
    private PopupWindow sPopWindow;
    /**
     * Starts as "3", which onQueryTextSubmit treats as a code search, matching the initial query
     * hint; the popup options replace it with entries of R.array.searchTypeValue.
     */
    private String searchType = "3";
    private AssetInfoDBUtil assetInfoDBUtil;
    /**
     * With astName, the search terms sent on every remote query; submitting under type "2" or "3"
     * clears the other term, so at most one is set by a search.
     */
    private String astCode;
    private String astName;
    /**
     * Online rows, changed only in place with clear and addAll and never reassigned, so the
     * reference handed to the adapter stays the one loadRemoteData fills.
     */
    private List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Count of pages already received; loadRemoteData sends begin = pageIndex * PAGE_SIZE + 1, so
     * pageIndex 0 asks from row 1 and pageIndex 2 from row 41.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    /**
     * currCount and totalCount are refreshed after every load and compared in
     * onBGARefreshLayoutBeginLoadingMore to decide whether another page exists.
     */
    private int currCount;
    private long totalCount;
    /**
     * Offline rows; parseAssetInfo replaces this reference with the filtered subset, so
     * toGoActivity indexes rows in the order the list shows them.
     */
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBean = new ArrayList<>();
    /**
     * True in online mode; set in initDataList and read by the refresh setup, toGoActivity,
     * loadRemoteData and load-more.
     */
    private boolean netWorkFlag = false;

    protected BGARefreshLayout mRefreshLayout;
    SharedPreferences sharedPreferences;


    public TaskDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task id and check-state filter passed as arguments feed every query this fragment
        // sends.
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskId = bundle.getString(ARG_1);
        }
        checkStateId = bundle.getString("checkStateId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView reads taskType, which initDataList needs. initDataList creates
        // the adapter and sets netWorkFlag before initBGAStickinessRefreshView uses both. The
        // popup is built before the search button that toggles it.
        viewHome = inflater.inflate(R.layout.fragment_task_detail, container, false);
        initView();
        initSearchPopupWindow();
        initSearchView();
        initDataList();
        initBGAStickinessRefreshView();
        RegisterReceiver();
        return viewHome;
    }

    /**
     * Task category from shared preferences. When it equals the to-do or finished task string
     * resource, a connected device goes online even if neither mobile data nor Wi-Fi is reported.
     */
    String taskType = "";

    private void initView() {
        sharedPreferences = getActivity().getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        taskType = sharedPreferences.getString("taskType", "");

        // Searches start unfiltered.
        astCode = "";
        astName = "";

        task_total = (TextView) viewHome.findViewById(R.id.task_detail_total);
        task_finish_total = (TextView) viewHome.findViewById(R.id.task_detail_finish_total);
    }

    private void initBGAStickinessRefreshView() {

        recyclerView = (RecyclerView) viewHome.findViewById(R.id.recyclerview);

        mRefreshLayout = (BGARefreshLayout) viewHome.findViewById(R.id.refresh_layout);

        BGAStickinessRefreshViewHolder refreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setStickinessColor(R.color.blude_q);
        refreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRefreshLayout.setDelegate(this);

        mRefreshLayout.setIsShowLoadingMoreView(true);

        // Load-more is enabled only online; offline, the whole filtered snapshot is already in the
        // list.
        if (netWorkFlag) {
            mRefreshLayout.setLoadMoreEnable(true);
        } else {
            mRefreshLayout.setLoadMoreEnable(false);
        }

        // 设置具体的布局样式
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter already exists here because initDataList runs earlier in onCreateView.
        recyclerView.setAdapter(taskDetailFragmentAdapter);
    }


    /**
     * Opens the detail screen for the row at position. Online it reads that row from mList,
     * offline from the filtered offline list; netWorkType "0" or "1" tells the receiver which set
     * of extras was sent.
     */
    public void toGoActivity(int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), AssetsDetailActivity.class);

        bundle.putString("taskId", taskId);
        bundle.putString("fromType", "0"); //任务列表跳转

        if (netWorkFlag) {
            TaskDetailListInfo.BodyBean.DataBean.ResultsBean resultsBean = mList.get(position);
            bundle.putString("astId", resultsBean.getAstId());
            bundle.putString("checkState", resultsBean.getCheckState());
            bundle.putString("netWorkType", "0");
            bundle.putString("check_user", resultsBean.getCheckUsr());
            bundle.putString("check_date", resultsBean.getCheckDate());
            bundle.putString("checkResultDesc", resultsBean.getCheckResultDesc());
        } else {
            bundle.putSerializable("astSummaryBean", astSummaryBean.get(position));
            bundle.putString("netWorkType", "1");
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A connected device goes online when on mobile data, when taskType is a to-do or finished
     * task, or when on Wi-Fi. Any other connection, or none, falls back to the local snapshot
     * stored for taskId. The adapter's mode argument follows the same choice, 0 online and 1
     * offline.
     */
    private void initDataList() {
        assetInfoDBUtil = new AssetInfoDBUtil();
        assetInfoDBUtil.iniAssetInfoDBHelper(getActivity());

        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            if (NetWorkUtils.isMobileConnected(getActivity())) {
                //移动网络
                taskDetailFragmentAdapter = new TaskDetailFragmentAdapter(getActivity(), astSummaryBean, mList, 0, this);
                netWorkFlag = true;
                loadRemoteData();
            } else if (taskType.equals(getResources().getString(R.string.to_do_task)) || taskType.equals(getResources().getString(R.string.finish_task))) {
                //远程获取数据
                netWorkFlag = true;
                taskDetailFragmentAdapter = new TaskDetailFragmentAdapter(getActivity(), astSummaryBean, mList, 0, this);
                loadRemoteData();
            } else if (NetWorkUtils.isWifiConnected(getActivity())) {
                netWorkFlag = true;
                taskDetailFragmentAdapter = new TaskDetailFragmentAdapter(getActivity(), astSummaryBean, mList, 0, this);
                loadRemoteData();
            } else {
                netWorkFlag = false;
                taskDetailFragmentAdapter = new TaskDetailFragmentAdapter(getActivity(), astSummaryBean, mList, 1, this);
                String assetInfo = assetInfoDBUtil.qryAssetInfo(getActivity(), taskId);
                parseAssetInfo(assetInfo);
                Toast.makeText(getActivity(), "手机网不可用", Toast.LENGTH_SHORT).show();
            }
        } else {
            netWorkFlag = false;
            taskDetailFragmentAdapter = new TaskDetailFragmentAdapter(getActivity(), astSummaryBean, mList, 1, this);
            String assetInfo = assetInfoDBUtil.qryAssetInfo(getActivity(), taskId);
            parseAssetInfo(assetInfo);
            Toast.makeText(getActivity(), "没有网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the sum of the two totals stored by the loaders; 12 not checked plus 30 checked shows
     * 42. alreadyCheckCountTotal is set only by loadRemoteData. The null check skips the update
     * when the view has not been built yet.
     */
    public void changeCount() {
        if (task_total != null) {
            int taskCount = noCheckCountTotal + alreadyCheckCountTotal;
            task_total.setText("资产总数：" + taskCount);
        }
    }

    public void flushData() {
        // Restarts from the first page; clearing mList first empties the rows before the response
        // arrives.
        pageIndex = 0;
        mList.clear();
        loadRemoteData();
    }

    /**
     * Fetches one page of the task's assets with the current search terms and check-state filter.
     * Offline it only shows a toast and returns, so every reload path does nothing in that mode.
     * Each put has its own try, so a failed key is left out and the request is still sent.
     */
    public void loadRemoteData() {
        String NetWorkUrl = "http://asset-service.example/saat/combService/login.spr?method=call";
        String parms;

        if (netWorkFlag == true) {
            JSONObject mData = new JSONObject();
            try {
                mData.put("taskId", taskId);
                mData.put("astCode", astCode);
                mData.put("astName", astName);
                mData.put("checkStateId", checkStateId);
                // One-based start row of the requested page: pageIndex 1 with PAGE_SIZE 20 gives
                // 21.
                mData.put("begin", pageIndex * PAGE_SIZE + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject mSys = new JSONObject();
            try {
                mSys.put("serviceName", "ResAssetsService.qryAstInfoByTask");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("data", mData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject json = new JSONObject();
            try {
                json.put("body", jsonBody);
                json.put("sys", mSys);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            parms = json.toString();
        } else {
            CommonTools.showShortToast(getActivity(), "暂无网络");
            return;
        }

        Log.e("任务详情parms----", parms);


        OkHttpUtils.postString().url(NetWorkUrl)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(parms)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("处理中失败", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("处理中返回", response);
                // The response can arrive after the fragment has left its activity; without this
                // return, the activity cast below would get null.
                if (getActivity() == null) return;// 页面已关闭

                TaskDetailListInfo list = new Gson().fromJson(response, TaskDetailListInfo.class);

                // The page is used only when result and body flag both equal "000"; any other
                // answer leaves rows and counters unchanged.
                if (list.getResult().equals("000")) {
                    if (list.getBody().getFlag().equals("000")) {
                        // A non-empty page advances pageIndex, and reaching 1 marks a first page,
                        // so rows from an earlier search or refresh are dropped before appending.
                        // After a new search pageIndex is 0; 20 rows arrive, pageIndex becomes 1,
                        // mList is cleared and then holds those 20.
                        if (list.getBody().getData().getResults().size() != 0) {
                            pageIndex++;
                            if (pageIndex == 1) {
                                mList.clear();
                            }
                            mList.addAll(list.getBody().getData().getResults());
                        } else if (pageIndex == 0) {
                            mList.clear();// 第一页没有结果：不留上次的结果
                        }

                        taskDetailFragmentAdapter.notifyDataSetChanged();

                        // The returned total counts only the current filter, so it goes into the
                        // counter that matches checkStateId. The host, which must be a
                        // TaskDetailActivity, is then told through changeText.
                        if (checkStateId.equals("1")) {
                            noCheckCountTotal = list.getBody().getData().getTotal();
                            task_finish_total.setText("未完成盘点：" + noCheckCountTotal);
                        } else {
                            alreadyCheckCountTotal = list.getBody().getData().getTotal();
                            task_finish_total.setText("已完成盘点：" + alreadyCheckCountTotal);
                        }

                        ((TaskDetailActivity) getActivity()).changeText();
                        // Load-more compares these two: 40 rows shown out of a total of 45 allows
                        // one more page.
                        currCount = taskDetailFragmentAdapter.getItemCount();
                        totalCount = list.getBody().getData().getTotal();
                    }
                }
            }
        });
    }

    /**
     * Asks the service to reset the check state of one asset of this task for the logged-in staff
     * member, then reloads through the host on success. Failures show the message from the deepest
     * level of the response that was present, or a fixed toast on a transport error.
     */
    public void resetAsset(final TaskDetailListInfo.BodyBean.DataBean.ResultsBean data) {
        String NetWorkUrl = "http://asset-service.example/saat/combService/login.spr?method=call";
        String parms;

        // Needs the LoginIn JSON saved in preferences; its staff id is sent as dealUserId.
        String loginInInfo = getActivity().getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE).getString("LoginIn", "");
        LoginIn login = new Gson().fromJson(loginInInfo, LoginIn.class);

        JSONObject mData = new JSONObject();
        try {
            mData.put("taskId", taskId);
            mData.put("astId", data.getAstId());
            mData.put("dealUserId", String.valueOf(login.getBody().getData().getStaffId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject mSys = new JSONObject();
        try {
            mSys.put("serviceName", "ResAssetsService.astCheckStateReset");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("data", mData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json = new JSONObject();
        try {
            json.put("body", jsonBody);
            json.put("sys", mSys);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        parms = json.toString();
        Log.e("重置parms----", parms);


        OkHttpUtils.postString().url(NetWorkUrl)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(parms)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("处理中失败", e.toString());
                if (getActivity() == null) return;// 页面已关闭
                CommonTools.showShortToast(getActivity(), "重置失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("处理中返回", response);
                if (getActivity() == null) return;// 页面已关闭
                TaskDetailListInfo list = new Gson().fromJson(response, TaskDetailListInfo.class);
                // Levels are checked from the outside in, and the first one that fails supplies
                // the message; only result, flag and data result all equal to "000" count as
                // success.
                if (list.getResult().equals("000")) {
                    if (list.getBody() != null) {
                        if (list.getBody().getFlag().equals("000")) {
                            if (list.getBody().getData() != null) {
                                if (list.getBody().getData().getResult().equals("000")) {
                                    CommonTools.showShortToast(getActivity(), "重置成功");
                                    ((TaskDetailActivity) getActivity()).refreshData();
                                } else {
                                    CommonTools.showShortToast(getActivity(), list.getBody().getData().getMsg());
                                }
                            } else {
                                CommonTools.showShortToast(getActivity(), list.getBody().getMsg());
                            }
                        } else {
                            CommonTools.showShortToast(getActivity(), list.getBody().getMsg());
                        }
                    } else {
                        CommonTools.showShortToast(getActivity(), list.getMsg());
                    }
                } else {
                    CommonTools.showShortToast(getActivity(), list.getMsg());
                }
            }
        });
    }

    /**
     * Fills the offline list from the stored JSON snapshot. Items whose check state is the literal
     * 未盘点 go to one subset and all others to the other; checkStateId "1" picks the first. A null
     * parse result, as Gson gives for an empty string, leaves everything unchanged.
     */
    private void parseAssetInfo(final String assetInfo) {
        OffLineAssetInfo offLineAssetInfo = new Gson().fromJson(assetInfo, OffLineAssetInfo.class);
        if (offLineAssetInfo == null) {
            return;
        }

        if (offLineAssetInfo.getResult().equals("000")) {
            astSummaryBean = offLineAssetInfo.getBody().getData().getAstSummary();
            List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBeanNotCheckState = new ArrayList<>();
            List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBeanCheckedState = new ArrayList<>();

            for (OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean item : astSummaryBean) {
                if (item.getCheckState().equals("未盘点")) {
                    astSummaryBeanNotCheckState.add(item);
                } else {
                    astSummaryBeanCheckedState.add(item);
                }
            }
            astSummaryBean = checkStateId.equals("1") ? astSummaryBeanNotCheckState : astSummaryBeanCheckedState;//与列表一致，toGoActivity 按位置取

            // The not-checked count is total minus inventory total: 50 and 18 give 32.
            noCheckCountTotal = offLineAssetInfo.getBody().getData().getTotal() - offLineAssetInfo.getBody().getData().getInventoryTotal();
            task_total.setText("任务总数：" + offLineAssetInfo.getBody().getData().getTotal());
            if (checkStateId.equals("1")) {
                task_finish_total.setText("未完成盘点：" + noCheckCountTotal);
                taskDetailFragmentAdapter.setList(astSummaryBeanNotCheckState, mList, 1);
            } else {
                task_finish_total.setText("已完成盘点：" + offLineAssetInfo.getBody().getData().getInventoryTotal());
                taskDetailFragmentAdapter.setList(astSummaryBeanCheckedState, mList, 1);
            }

            taskDetailFragmentAdapter.notifyDataSetChanged();
            currCount = taskDetailFragmentAdapter.getItemCount();
            totalCount = offLineAssetInfo.getBody().getData().getTotal();
        }
    }

    private void initSearchView() {
        searchView = (SearchView) viewHome.findViewById(R.id.srv1);
        search_img_btn = (ImageView) viewHome.findViewById(R.id.search_img_btn);
        search_img_btn.setVisibility(View.VISIBLE);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(false);

//      设置search view的搜索文字大小
        int txtId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) searchView.findViewById(txtId);
        searchText.setTextSize(15);
        searchView.setQueryHint("资产编码");
//      去掉search view下划线
        Class<?> argClass = searchView.getClass();
        Field ownField = null;
        try {
            ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        search_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens and closes the type popup.
                if (sPopWindow != null && sPopWindow.isShowing()) {
                    sPopWindow.dismiss();
                } else {
                    sPopWindow.showAsDropDown(v);
                }

            }
        });

        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("query", query);
                // Type "2" searches by name and "3" by code, each clearing the other term; any
                // other type, including "1", keeps both terms unchanged. The reload restarts at
                // the first page, and returning false keeps the SearchView's default submit
                // handling.
                if (!searchType.equals("1")) {
                    if (searchType.equals("2")) {
                        astCode = "";
                        astName = query;
                    } else if (searchType.equals("3")) {
                        astName = "";
                        astCode = query;
                    }
                }
                pageIndex = 0;
                loadRemoteData();
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("newText", newText);
                // Only an emptied box triggers work. The term for the current type is cleared and
                // the list reloaded from the first page, so deleting the text undoes a search;
                // typing alone sends nothing.
                if (TextUtils.isEmpty(newText)) {
                    if (!searchType.equals("1")) {
                        if (searchType.equals("2")) {
                            astName = "";
                        } else if (searchType.equals("3")) {
                            astCode = "";
                        }
                    }
                    pageIndex = 0;
                    loadRemoteData();
                    searchView.clearFocus();
                    return false;
                }
                return false;
            }
        });

        // The floating button opens YWWKActivity for the same task.
        actionButton = (ImageView) viewHome.findViewById(R.id.task_detail_fab);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YWWKActivity.class);
                intent.putExtra("taskId", taskId);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the popup of search-type options, sized to its content measured without constraints.
     * The background drawable together with outside-touchable lets a tap outside close it.
     */
    private void initSearchPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(R.layout.search_list_popupwindow, null);
        initSearchByOpt(popup);
        sPopWindow = new PopupWindow(popup);
        sPopWindow.setFocusable(true);

        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sPopWindow.setWidth(popup.getMeasuredWidth());
        sPopWindow.setHeight(popup.getMeasuredHeight());

        sPopWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.blank));
        sPopWindow.setOutsideTouchable(true);
    }

    private void initSearchByOpt(View popup) {
        TextView txm = (TextView) popup.findViewById(R.id.txm);
        TextView zcmc = (TextView) popup.findViewById(R.id.zcmc);
        TextView zcbm = (TextView) popup.findViewById(R.id.zcbm);

        // A single listener serves all three options and tells them apart by view id. Each option
        // clears the query without submitting, stores the matching entry of
        // R.array.searchTypeValue and sets the matching hint.
        onButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空查询条件
                searchView.setQuery("", false);
                if (v.getId() == txm.getId()) {
                    searchType = getResources().getStringArray(R.array.searchTypeValue)[0];
                    searchView.setQueryHint("条形码");
                } else if (v.getId() == zcmc.getId()) {
                    searchType = getResources().getStringArray(R.array.searchTypeValue)[1];
                    searchView.setQueryHint("资产名称");
                } else if (v.getId() == zcbm.getId()) {
                    searchType = getResources().getStringArray(R.array.searchTypeValue)[2];
                    searchView.setQueryHint("资产编码");
                }
                sPopWindow.dismiss();
                Log.d("searchType", searchType);
            }
        };
        txm.setOnClickListener(onButtonClickListener);
        zcmc.setOnClickListener(onButtonClickListener);
        zcbm.setOnClickListener(onButtonClickListener);
    }

    /**
     * Registered on the activity in onCreateView and unregistered in onDestroy, so each created
     * view pairs with one destroy.
     */
    TaskDetailReceiver mainActivityReceiver = new TaskDetailReceiver();

    private void RegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.TASK_DETAILACT_REIVER);
        getActivity().registerReceiver(mainActivityReceiver, filter);
    }

    private void relaseRegisterMainActivityReceiver() {
        getActivity().unregisterReceiver(mainActivityReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        relaseRegisterMainActivityReceiver();
    }

    private class TaskDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any TASK_DETAILACT_REIVER broadcast reloads from the first page; the first-page
            // response replaces the old rows.
            pageIndex = 0;
            loadRemoteData();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh hands its work to ThreadUtil.runInUIThread with the value 1000. The
        // indicator is closed first, then the rows are emptied and reloaded from the first page,
        // so new rows arrive after the indicator is gone.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
                pageIndex = 0;
                mList.clear();
                loadRemoteData();

            }
        }, 1000);
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (netWorkFlag) {
            // Another page is offered only while fewer rows are shown than the server total. With
            // currCount 40 and totalCount 45, the next request has pageIndex 2 and begin 41. The
            // indicator is closed in both branches, and the return value reports whether loading
            // continues.
            if (currCount < totalCount && totalCount != 0) {
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.endLoadingMore();
                        loadRemoteData();//加载数据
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
        return false;
    }
}
