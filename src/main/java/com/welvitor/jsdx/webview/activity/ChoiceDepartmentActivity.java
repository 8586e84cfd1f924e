/*
 * Lets the user pick a department. It opens at level "1" for the deptType passed in the intent
 * and, when a row has children, queries level "2" under that row's deptId. loadRemoteData reads
 * the stored login for the staff area, posts a paged JSON query, and its callback adds the rows to
 * mList, which the adapter shows. The footer loads more, while a search or a drill-down restarts
 * at page 0, and requestNo makes only the newest reply count. A row whose isHadChild is "N"
 * returns its name, code and id with RESULT_OK and finishes.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.webview.adapter.ChoiceDepartmentAdapter;
import com.welvitor.jsdx.webview.model.ChoiceDepartmentInfo;
import com.welvitor.jsdx.webview.model.LoginIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceDepartmentActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private ListView listView;
    private ChoiceDepartmentAdapter adapter;
    private List<ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private LinearLayout listFooter;
    private TextView tvMsg;
    private LinearLayout loading;
    private boolean isLoading;
    private int requestNo;//请求序号，只处理最新一次请求的回复
    private TextView textTotal;
    /**
     * Total rows the server reported for the current query. It stays 0 until a successful reply,
     * which keeps the footer from paging.
     */
    private long totalCount;
    private int currCount;//当前项数

    /**
     * Department type from the launching intent. It is null when no extras are given, and the null
     * is then left out of the request.
     */
    private String deptType;
    private String deptLevel;
    /**
     * Department id of the row drilled into. It is an empty string at the top level.
     */
    private String parentId;

    /**
     * Count of pages already loaded. At 0 the next reply replaces the list instead of extending
     * it.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;

    private SearchView searchView;
    private ImageView search;
    private String strQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_department);
        TextView text = (TextView) findViewById(R.id.txtTitle);
        text.setVisibility(View.VISIBLE);
        text.setText("所有部门");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceDepartmentActivity.this.finish();
            }
        });

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            deptType=extras.getString("deptType");
        }


        // The top-level query uses level "1" with an empty parent id.
        deptLevel="1";
        parentId="";

        initControls();

        initDataList();
    }

    private void initControls() {
        // The footer is inflated without a parent and added to the list below, so it appears after
        // the last row.
        listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);
        loading = (LinearLayout) listFooter.findViewById(R.id.loading);

        listView = (ListView) findViewById(R.id.choice_department_list);
        listView.addFooterView(listFooter);

        initSearchView();

        listFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More rows exist only while fewer are shown than the server total. For example,
                // with 20 of 30 shown, the next request begins at row 21.
                if (currCount < totalCount && totalCount != 0) {
                    loadRemoteData();
                    showLoadingBar();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean bean=mList.get(position);
                // Any row with children switches to level "2" with its deptId as parent. Drilling
                // again from a level-2 row therefore keeps level "2" and only changes the parent.
                if (bean.getIsHadChild().equals("Y")) {
                    deptLevel="2";
                    parentId=bean.getDeptId();

                    // Resetting pageIndex to 0 lets loadRemoteData pass its busy check and makes
                    // the reply start a fresh list. Zeroed counters stop the footer from paging
                    // meanwhile.
                    pageIndex = 0;
                    currCount = 0;
                    totalCount = 0;
                    mList.clear();
                    adapter.removeAllItems();
                    tvMsg.setText("更多");
                    loadRemoteData();
                } else if (bean.getIsHadChild().equals("N")) {
                    // A leaf row ends the selection: its name, code and id go back to the calling
                    // activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("deptName", bean.getDeptName());
                    bundle.putString("deptCode", bean.getDeptCode());
                    bundle.putString("deptId", bean.getDeptId());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    ChoiceDepartmentActivity.this.setResult(RESULT_OK, intent);
                    ChoiceDepartmentActivity.this.finish();
                }
            }
        });

        textTotal = (TextView) findViewById(R.id.choice_department_total);

    }

    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.srv1);
        search = (ImageView) findViewById(R.id.search_img_btn);
        search.setVisibility(View.GONE);
        listView.setTextFilterEnabled(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("请输入部门名称搜索");

        // mSearchPlate is a private field of SearchView. If the field is missing, the exception is
        // only printed and the default background stays.
        try {
            //通过反射，重设背景色
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view = (View) field.get(searchView);
            view.setBackgroundColor(Color.TRANSPARENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDataList() {
        adapter = new ChoiceDepartmentAdapter(this, mList);
        listView.setAdapter(adapter);
        listView.setDividerHeight(2);
        // Loads the first page of level "1" as soon as the adapter is attached.
        loadRemoteData();
    }

    private void loadRemoteData() {
        if (isLoading && pageIndex != 0)//正在加载时不再翻页；新的搜索或下级照常请求，旧请求的回复不再处理
            return;
        // Incrementing before sending makes any reply still pending from an earlier request fail
        // the no != requestNo check in the callback.
        final int no = ++requestNo;

        setLodingStatus(true);//标记当前状态为加载中

        loading(true);//显示加载状态

        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        // The login is kept as JSON under "LoginIn". A missing entry reads as "", which Gson
        // parses to null.
        String loginIn=sharedPreferences.getString("LoginIn", "");
        LoginIn login = new Gson().fromJson(loginIn, LoginIn.class);
        if (login == null) {//没有登录记录时不查询
            // requestNo has already been incremented, so an older pending reply is dropped as
            // well. The busy flag and footer are restored here because no callback will run.
            setLodingStatus(false);
            loading(false);
            return;
        }

        // Builds {"body":{"data":{...}},"sys":{"serviceName":...}}. JSONObject.put does not store
        // null values, so a null deptType or search text is left out.
        JSONObject data = new JSONObject();
        try {
            data.put("deptType", deptType);
            data.put("deptCode", "");
            data.put("deptName", strQuery);
            data.put("deptLevel", deptLevel);
            data.put("parentId", parentId);
            // begin is 1-based: pageIndex 0 asks from row 1, and pageIndex 1 with PAGE_SIZE 20
            // asks from row 21.
            data.put("begin", pageIndex * PAGE_SIZE + 1);
            // areaId is taken from the staff area id of the stored login.
            data.put("areaId", login.getBody().getData().getStaffAreaId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject sys =new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.qryDeptInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject body=new JSONObject();
        try {
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonString =new JSONObject();
        try {
            jsonString.put("body", body);
            jsonString.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("----", jsonString.toString());

        OkHttpUtils.postString()
                .url("http://assets.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(jsonString))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("部门选择失败", e.toString());
                        // A stale error returns before touching any state, so it cannot clear the
                        // busy flag of the newer request.
                        if (no != requestNo)
                            return;
                        setLodingStatus(false);//标记当前状态为非加载中
                        loading(false);//隐藏加载状态
                        if (pageIndex == 0)//第一页失败时清掉旧搜索的数据，翻页失败保留已显示的
                            adapter.removeAllItems();
                        tvMsg.setText("更多");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("部门选择返回", response);
                        if (no != requestNo)
                            return;
                        setLodingStatus(false);//标记当前状态为非加载中
                        loading(false);//隐藏加载状态
                        // The list is updated only when both the result and the body flag are
                        // "000". A null parse or any other result leaves the list unchanged.
                        ChoiceDepartmentInfo dataBean = CommonTools.fromJson(response, ChoiceDepartmentInfo.class);
                        String dataBeanResult=dataBean == null ? null : dataBean.getResult();
                        if("000".equals(dataBeanResult)){
                            String flag=dataBean.getBody().getFlag();
                            if(flag.equals("000")){
                                textTotal.setText("总数： "+dataBean.getBody().getData().getTotal());
                                if (dataBean.getBody().getData().getResults().size() != 0) {//如果有数据，就添加到集合中
                                    ++pageIndex;
                                    // During a new search or drill-down the old rows stay on
                                    // screen until the first page arrives, and then they are
                                    // replaced.
                                    if (pageIndex == 1)
                                        mList.clear();
                                    for (int i = 0; i < dataBean.getBody().getData().getResults().size(); i++) {
                                        mList.add(dataBean.getBody().getData().getResults().get(i));
                                    }
                                } else if (pageIndex == 0) {//搜索没有结果时同样清空
                                    mList.clear();
                                }
                                adapter.notifyDataSetChanged();
                                // currCount comes from the adapter and totalCount from the reply.
                                // For example, two pages of a 30-row result show "当前(30/30) 更多",
                                // and the footer then stops paging.
                                currCount = adapter.getCount();
                                totalCount = dataBean.getBody().getData().getTotal();
                                tvMsg.setText("当前("+currCount+"/"+totalCount+") 更多");

                            }else{
                                // Any body flag other than "000" is shown as the end of the data.
                                tvMsg.setText("加载完成");
                            }
                        }
                    }
                });
    }

    /**
     * The footer message is hidden while a request runs and shown again when it ends.
     */
    private void loading(boolean bLoading) {
        if (bLoading)
            showLoadingBar();
        else
            hideLoadingBar();
    }

    /**
     * Synchronized so the busy flag is written under the activity's lock.
     */
    private synchronized void setLodingStatus(boolean isloading) {
        this.isLoading = isloading;
    }

    private void showLoadingBar() {
        tvMsg.setVisibility(View.GONE);
    }

    private void hideLoadingBar() {
        tvMsg.setVisibility(View.VISIBLE);

    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("query", query);
        // pageIndex 0 makes the request bypass the busy check and replace the list. The level and
        // parent stay as they are, so the search covers the current level.
        strQuery = query;
        pageIndex = 0;
        loadRemoteData();
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d("newText", newText);
        // Only clearing the box triggers a load, which restores the unfiltered list for the
        // current level. Typed text waits until it is submitted.
        if (TextUtils.isEmpty(newText)) {
            strQuery = "";
            pageIndex = 0;
            loadRemoteData();
            searchView.clearFocus();
        }
        return true;
    }
}
