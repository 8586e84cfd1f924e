/*
 * Shows the resources linked to one asset inside AssetsDetailActivity. onCreate reads extras from
 * the host activity's intent. netWorkType "0" loads pages of 20 over HTTP into myList, and "1"
 * shows recDetailBeanList taken from the intent. With fromType "2", the scanned relInfoBean is
 * shown in a single-resource panel instead of the list. A broadcast on
 * Constants.ASSETRELFRAGMENT_REIVER resets paging and reloads from the first page. The footer's
 * tvMsg doubles as a busy flag: it is hidden while a page request runs and shown again by either
 * callback.
 */
package com.welvitor.jsdx.webview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.EditAssetRelationActivity;
import com.welvitor.jsdx.webview.adapter.AssetsRelListAdapter;
import com.welvitor.jsdx.webview.model.AssetsRelInfo1;
import com.welvitor.jsdx.webview.model.AssetsRelListInfo;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          资产关联
 */
public class AssetsRelFragment extends BaseFragment implements View.OnClickListener {
    ImageView edit_relation;
    TextView ass_rel_code, ass_rel_name, ass_rel_guge_name, ass_rel_address, ass_rel_mark_people, ass_rel_shebei_xh, ass_rel_glq, tv_isRelAst;
    RelativeLayout liear_grel_layout;
    private ListView listView;
    private AssetsRelListAdapter adapter;
    /**
     * Rows for the network mode; the adapter holds this same list, and the edit screen receives it
     * as a Serializable extra.
     */
    private ArrayList<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> myList = new ArrayList<>();
    private LinearLayout loading, listFooter;
    private TextView textTotal;
    private TextView tvMsg;
    /**
     * pageIndex counts pages received; each request sends begin = pageIndex * PAGE_SIZE + 1, so
     * page 0 asks from 1 and page 1 from 21.
     */
    private int pageIndex = 0, PAGE_SIZE = 20;
    /**
     * Adapter row count after the last update; the footer click loads more only while it is below
     * totalCount.
     */
    private int currCount;
    /**
     * Created with the fragment, registered in onCreate and unregistered in onDestroy.
     */
    RelReceiver mainActivityReceiver = new RelReceiver();
    private long totalCount;
    private String netWorkType;
    private String fromType;
    private String taskId;
    /**
     * Rows of the netWorkType "1" mode, taken from astSummaryBean.
     */
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList;
    private OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean astSummaryBean;

    /**
     * Comes from the extras, from the scanned relInfoBean, or, on the scan path, from
     * AssetsDetailActivity.scanAssetID inside loadData.
     */
    private String astId;
    /*** 为true时，扫码进入（fromType为2）的界面不加载关联资源列表
     */
    public static boolean isAssetRelOnCreate = false;
    private String resNo;
    AssetsRelInfo1.BodyBean.DataBean.ResultsBean relInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAssetRelOnCreate = true;

        // Extras come from the host activity's intent, not fragment arguments; netWorkType must be
        // present, since it is compared with equals here and in initDataList.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            netWorkType = bundle.getString("netWorkType");
            fromType = bundle.getString("fromType");
            if (netWorkType.equals("0")) {
                if (fromType.equals("2")) {
                    resNo = bundle.getString("resNo");
                    relInfoBean = (AssetsRelInfo1.BodyBean.DataBean.ResultsBean) bundle.getSerializable("AssetsRelInfoList");
                } else {
                    taskId = bundle.getString("taskId");
                    astId = bundle.getString("astId");
                }
            } else if (netWorkType.equals("1")) {
                astSummaryBean = (OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean) bundle.getSerializable("astSummaryBean");
                // The offline rows live inside the summary bean, so no request is made for this
                // mode.
                recDetailBeanList = astSummaryBean.getRscDetail();
                astId = bundle.getString("astId");
            }
        }
        // Registered on the activity here and released in onDestroy, so broadcasts reload the list
        // for the fragment's whole lifetime.
        RegisterReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assets_rel, container, false);
        // initControls must run first, since initDataList uses listView and tvMsg.
        initControls(view);
        initDataList();
        return view;
    }

    private void initControls(View view) {
        // The footer holds tvMsg and the loading layout and is added to the list before
        // initDataList sets the adapter.
        listFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
        tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);
        loading = (LinearLayout) listFooter.findViewById(R.id.loading);
        listView = (ListView) view.findViewById(R.id.ass_rel_list);
        edit_relation = (ImageView) view.findViewById(R.id.edit_relation);
        ass_rel_code = (TextView) view.findViewById(R.id.ass_rel_code);
        ass_rel_name = (TextView) view.findViewById(R.id.ass_rel_name);
        ass_rel_guge_name = (TextView) view.findViewById(R.id.ass_rel_guge_name);
        ass_rel_address = (TextView) view.findViewById(R.id.ass_rel_address);
        ass_rel_mark_people = (TextView) view.findViewById(R.id.ass_rel_mark_people);
        ass_rel_shebei_xh = (TextView) view.findViewById(R.id.ass_rel_shebei_xh);
        ass_rel_glq = (TextView) view.findViewById(R.id.ass_rel_glq);
        liear_grel_layout = (RelativeLayout) view.findViewById(R.id.liear_grel_layout);
        tv_isRelAst = (TextView) view.findViewById(R.id.tv_isRelAst);
        edit_relation.setOnClickListener(this);
        listView.addFooterView(listFooter);
        listFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 文字隐藏时上一页还在加载，不重复请求
                if (currCount < totalCount && totalCount != 0 && netWorkType.equals("0") && tvMsg.getVisibility() == View.VISIBLE) {
                    loadData();
                    // Hiding tvMsg blocks further clicks until onResponse or onError calls
                    // loading(false).
                    showLoadingBar();
                }
            }
        });
        textTotal = (TextView) view.findViewById(R.id.ass_rel_total);
    }

    private void initDataList() {
        // Restarts paging so the first response replaces myList rather than appending to it.
        pageIndex = 0;
        if (netWorkType.equals("0")) {
            // Network mode fills myList later through loadData; the last adapter argument is 0
            // here and 1 in the offline branch.
            adapter = new AssetsRelListAdapter(getActivity(), recDetailBeanList, myList, 0);
            listView.setAdapter(adapter);
            if (fromType.equals("2")) {
                // The scan path makes no request here; it only shows the bean passed in the
                // intent, and only when resNo is non-empty.
                if (resNo != null && !resNo.equals("")) {
                    loadRelData();
                }
            } else {
                loadData();
            }
        } else if (netWorkType.equals("1")) {
            adapter = new AssetsRelListAdapter(getActivity(), recDetailBeanList, myList, 1);
            // Offline counts come from the local data, so the footer shows the full list as
            // current over total.
            currCount = adapter.getCount();
            totalCount = recDetailBeanList.size();
            tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
            listView.setAdapter(adapter);
        }
        listView.setDividerHeight(1);
    }

    /**
     * 扫码获取资源信息
     */
    private void loadRelData() {
        if (relInfoBean != null) {
            // Swaps the list for the single-resource panel; loadData's response swaps them back.
            liear_grel_layout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            textTotal.setText("资源");
            ass_rel_code.setText(relInfoBean.getResNo());
            ass_rel_name.setText(relInfoBean.getResName());
            ass_rel_guge_name.setText(relInfoBean.getSpecName());
            ass_rel_address.setText(relInfoBean.getAddressName());
            ass_rel_mark_people.setText(relInfoBean.getManufactorName() == null ? "" : relInfoBean.getManufactorName());
            ass_rel_shebei_xh.setText(relInfoBean.getModelName() == null ? "" : relInfoBean.getModelName());
            ass_rel_glq.setText(relInfoBean.getTmlName() == null ? "" : relInfoBean.getTmlName());
            // "Y" shows 是, any other non-empty value 否, and a null or empty value leaves the field
            // unchanged.
            if (relInfoBean.getIsRelAst() != null && !relInfoBean.getIsRelAst().equals("")) {
                if (relInfoBean.getIsRelAst().equals("Y")) {
                    tv_isRelAst.setText("是");
                } else {
                    tv_isRelAst.setText("否");
                }
            }
            // Publishes the asset ID through AssetsDetailActivity's static field, which loadData
            // reads on the scan path.
            AssetsDetailActivity.scanAssetID = relInfoBean.getAstId();
            astId = relInfoBean.getAstId();
            // 扫描二维码修改资产基本信息界面信息
            ((AssetsDetailActivity) getActivity()).changeAssetsInfoFragment();
        }
    }

    //扫码获取资源信息
    public void scanRelLoadData() {
        // The login response is stored as JSON under LoginIn and parsed with Gson to get the staff
        // area and staff IDs.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String loginStr = sharedPreferences.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn loginIn = gson.fromJson(loginStr, LoginIn.class);

        // The request envelope is {body:{data:{...}}, sys:{serviceName}}, the same shape loadData
        // builds.
        JSONObject data = new JSONObject();
        try {
            data.put("resNo", resNo);
            data.put("areaId", String.valueOf(loginIn.getBody().getData().getStaffAreaId()));
            data.put("dealUserId", String.valueOf(loginIn.getBody().getData().getStaffId()));
            data.put("begin", pageIndex * PAGE_SIZE + 1);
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

        JSONObject parms = new JSONObject();
        try {
            parms.put("body", body);
            parms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("scanRelparms===", parms.toString());

        // The JSON envelope is posted as a string body; both callbacks restore tvMsg.
        OkHttpUtils
                .postString()
                .url("http://inventory.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(parms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("扫码资源失败", e.toString());
                        loading(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("扫码资源返回", response);
                        loading(false);
                        Gson gson = new Gson();
                        liear_grel_layout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        AssetsRelInfo1 info = gson.fromJson(response, AssetsRelInfo1.class);
                    }
                });
    }

    public void loadData() {
        if (fromType.equals("2")) {
            // While the flag is true the scan path sends nothing, and an empty scanned asset ID
            // also stops the request.
            if (isAssetRelOnCreate) {
                return;
            }
            astId = AssetsDetailActivity.scanAssetID;
            if (astId == null || astId.equals("")) {
                return;
            }
        }

        JSONObject data = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a missing astId is left
            // out of the request.
            data.put("astId", astId);
            data.put("begin", pageIndex * PAGE_SIZE + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject sys = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.qryRscByAstCard");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject parms = new JSONObject();
        try {
            parms.put("body", body);
            parms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("parms.toString===", parms.toString());

        OkHttpUtils
                .postString()
                .url("http://inventory.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(parms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("关联的资源失败", e.toString());
                        loading(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("关联的资源返回", response);
                        // Shown again so the footer accepts the next click.
                        loading(false);
                        Gson gson = new Gson();
                        liear_grel_layout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        AssetsRelListInfo info = gson.fromJson(response, AssetsRelListInfo.class);
                        // Both result and flag must equal "000" to update the list; any other
                        // result leaves everything unchanged.
                        if (info.getResult().equals("000")) {
                            if (info.getBody().getFlag().equals("000")) {
                                textTotal.setText("资源总数： " + info.getBody().getData().getTotal());
                                if (info.getBody().getData().getResults() == null || info.getBody().getData().getResults().size() == 0) {
                                    // An empty later page keeps the rows already shown, and
                                    // pageIndex does not advance.
                                    if (pageIndex == 0) {
                                        myList.clear();// 第一页没有结果：关联已全部去掉
                                    }
                                } else {
                                    // Incrementing before the check makes the first successful
                                    // page clear old rows. After a broadcast reset, 0 becomes 1,
                                    // myList is cleared and then refilled with the new page.
                                    pageIndex++;
                                    if (pageIndex == 1) {
                                        myList.clear();
                                    }
                                    for (int i = 0; i < info.getBody().getData().getResults().size(); i++) {
                                        myList.add(info.getBody().getData().getResults().get(i));
                                    }
                                }
                                // myList is shared with the adapter, so the adapter must be
                                // notified after every change to it.
                                adapter.notifyDataSetChanged();
                                currCount = adapter.getCount();
                                // The server's total drives both the footer text and the load-more
                                // check.
                                totalCount = info.getBody().getData().getTotal();
                                tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
                            } else {
                                // When flag is not "000" the list is emptied and the footer reads
                                // 加载完成; totalCount keeps its old value.
                                myList.clear();
                                textTotal.setText("资源总数：0 ");
                                adapter.notifyDataSetChanged();
                                tvMsg.setText("加载完成");
                            }

                        }
                    }
                });
    }

    private void loading(boolean start) {
        if (start) {
            showLoadingBar();
        } else {
            hideLoadingBar();
        }
    }

    /**
     * Only the text is hidden; its visibility is what the footer click tests to avoid duplicate
     * requests.
     */
    private void showLoadingBar() {
        tvMsg.setVisibility(View.GONE);
    }

    private void hideLoadingBar() {
        tvMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_relation) {
            // Hands the edit screen the rows shown now and the current asset ID.
            Intent intent = new Intent(getActivity(), EditAssetRelationActivity.class);
            intent.putExtra("AssetRelBean", myList);
            intent.putExtra("astId", astId);
            startActivity(intent);
        }
    }

    /**
     * 注册广播
     */
    private void RegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ASSETRELFRAGMENT_REIVER);
        // Registered on the activity, so it must be unregistered on the same activity, which
        // onDestroy does.
        getActivity().registerReceiver(mainActivityReceiver, intentFilter);
    }

    /**
     * 取消广播
     */
    private void relaseReceiver() {
        if (mainActivityReceiver != null) {
            getActivity().unregisterReceiver(mainActivityReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        relaseReceiver();
    }

    /**
     * 自定义广播接收者
     * 收到广播后从第一页重新加载关联资源
     */
    private class RelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting pageIndex makes loadData ask from begin 1, and the response then clears
            // myList before adding the new rows.
            pageIndex = 0;
            loadData();
        }
    }
}
