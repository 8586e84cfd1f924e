/*
 * Shows a searchable, paged list of people fetched from a server and returns the one the user taps
 * to the calling screen. onCreate reads userType from the launch extras, sets up the list with a
 * clickable footer and requests the first page. Each request posts a JSON envelope holding the
 * service name, the name filter and a 1-based start offset. Replies are appended to mList, which
 * the adapter shows, and the footer asks for the next page until the shown count reaches the
 * server total. A new or cleared search resets pageIndex to 0 so that the next good reply replaces
 * the rows instead of extending them.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.Intent;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.webview.adapter.ChoicePeopleAdapter;
import com.welvitor.jsdx.webview.model.ChoicePeopleInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePeopleActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    private ListView listView;
    private TextView tvMsg;
    private SearchView searchView;
    private ImageView search_img_btn;
    private LinearLayout listFooter;
    private LinearLayout loading;
    private TextView textTotal;

    private ChoicePeopleAdapter adapter;
    /**
     * Rows shown by the adapter, which is built on this same list; the first page of each search
     * clears it and later pages append to it.
     */
    private List<ChoicePeopleInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();

    private String userType;
    private String strQuery;
    /**
     * Number of non-empty pages received for the current search; 0 means the next good reply
     * starts a fresh list, and searches reset it to 0.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    /**
     * Server-reported total and the adapter's row count after the last reply; the footer click
     * compares the two to decide whether another page exists.
     */
    private long totalCount;
    private int currCount;
    /**
     * Guards against overlapping page requests; set before the POST and cleared in both callbacks
     * of the latest request.
     */
    private boolean isLoading;
    /**
     * Counts the requests sent; a reply is used only when it answers the latest one.
     */
    private int requestNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_people);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("所有人员");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { finish(); }
        });
        // getExtras is null when the screen is started without extras; userType then stays null,
        // and JSONObject.put with a null value drops the "userType" key from the request.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            userType = bundle.getString("userType");
        }
        initControls();
        initDataList();
    }

    /**
     * 初始化控件
     */
    private void initControls(){
        listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);
        loading = (LinearLayout) listFooter.findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.choice_people_list);
        // The footer is added here, before initDataList calls setAdapter, which older ListView
        // versions require for footer views.
        listView.addFooterView(listFooter);
        initSearchView();

        listFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否加载完数据
                if (currCount < totalCount && totalCount != 0){
                    loadRemoteData();
                    showLoadingBar();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a footer and no header is added, so a row position is also its index in
                // mList.
                ChoicePeopleInfo.BodyBean.DataBean.ResultsBean resultsBean = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("userName",resultsBean.getUserName());
                bundle.putString("userCode",resultsBean.getUserCode());
                bundle.putInt("userId",resultsBean.getUserId());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The caller reads the pick from the "userName", "userCode" and "userId" extras of
                // this result intent.
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        textTotal = (TextView) findViewById(R.id.choice_people_total);
    }

    private void initSearchView() {
        searchView =  (SearchView) findViewById(R.id.srv1);
        search_img_btn = (ImageView) findViewById(R.id.search_img_btn);
        search_img_btn.setVisibility(View.GONE);
        listView.setTextFilterEnabled(false);        //关闭文本过滤
        searchView.setOnQueryTextListener(this);    //设置搜索字符串监听
        searchView.setSubmitButtonEnabled(false);//不显示提交按钮
        searchView.setIconifiedByDefault(false);    //设置搜索框直接显示
        searchView.setQueryHint("请输入人员名称搜索");
        //设置searchView的外框底色
        try{
            // Reaches the private search-plate view by reflection to clear its background; if the
            // field is absent the exception is only printed and the default background stays.
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mView = (View) field.get(searchView);
            mView.setBackgroundColor(Color.TRANSPARENT);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化listview数据
     */
    private void initDataList() {
        adapter = new ChoicePeopleAdapter(ChoicePeopleActivity.this , mList);
        listView.setAdapter(adapter);
        listView.setDividerHeight(2);
        // First request runs with pageIndex 0 and strQuery still null.
        loadRemoteData();
    }

    /**
     * 加载远端数据
     */
    private void loadRemoteData() {
        // A next-page call while a request is in flight is dropped; a new search (pageIndex 0)
        // still runs, and the reply to the older request is then ignored.
        if (isLoading && pageIndex != 0) {
            return;
        }
        // Each request takes a new number and captures it here, so its callbacks can tell whether
        // a later request has replaced it.
        final int no = ++requestNo;
        setLodingStatus(true);
        loading(true);
        JSONObject data = new JSONObject();
        try {
            data.put("userType", userType);
            // strQuery is null on the first load, so the key is left out; after the box is cleared
            // it is sent as an empty string.
            data.put("userName", strQuery);
            // The 1-based start offset: pageIndex 0 sends 1, and pageIndex 2 sends 2*20+1 = 41.
            data.put("begin", pageIndex*PAGE_SIZE + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject sys = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.qryEmpInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonValues = new JSONObject();
        try {
            jsonValues.put("body", body);
            jsonValues.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("----",jsonValues.toString());
        OkHttpUtils
                .postString()
                .url("http://assets.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(jsonValues))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("人员选择失败", e.toString());
                        // A reply to a superseded request leaves the list and the loading state
                        // alone, since the newer request still owns them.
                        if (no != requestNo) {
                            return;
                        }
                        setLodingStatus(false);
                        loading(false);
                        // A failed first page empties the list, whose rows belong to the old
                        // search; a failed next page keeps the rows already shown.
                        if (pageIndex == 0) {
                            adapter.removeAllItems();
                        }
                        tvMsg.setText("更多");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("人员选择返回", response);
                        if (no != requestNo) {
                            return;
                        }
                        setLodingStatus(false);
                        loading(false);
                        // A reply that is not JSON, or has no result, is left alone; with result
                        // "000" the body, data and results are assumed present.
                        ChoicePeopleInfo result = CommonTools.fromJson(response, ChoicePeopleInfo.class);
                        if (result != null && "000".equals(result.getResult())){
                            // A body flag other than "000" ends paging without touching the list;
                            // the loading state has already been cleared above.
                            if (!result.getBody().getFlag().equals("000")){
                                tvMsg.setText("加载完成");
                                return;
                            }
                            textTotal.setText("总数： " + result.getBody().getData().getTotal());
                            // 判断是否为空
                            if (result.getBody().getData().getResults().size() != 0){
                                // pageIndex only advances on a non-empty page, so an empty reply
                                // for a later page keeps the same offset.
                                pageIndex++;
                                // pageIndex just became 1, so this is the first page of the
                                // current search and replaces the previous search's rows.
                                if (pageIndex==1){
                                    mList.clear();
                                }
                                for (int i=0; i<result.getBody().getData().getResults().size(); i++){
                                    mList.add(result.getBody().getData().getResults().get(i));
                                }
                            } else if (pageIndex == 0) {
                                // A search that matches nothing empties the list too.
                                mList.clear();
                            }
                            adapter.notifyDataSetChanged();
                            // The count is read after the list changed, so it covers every page
                            // loaded so far.
                            currCount = adapter.getCount();
                            totalCount = result.getBody().getData().getTotal();
                            // For example, after two pages of a 45-person search this reads 40 of
                            // 45, and one more footer click loads the last 5.
                            tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");
                        }
                    }
                });
    }

    /**
     * 加载loading内容
     *
     * @param visible true时显示loading，false时隐藏loading
     */
    private void loading(boolean visible) {
        if (visible) {
            showLoadingBar();
        } else {
            hideLoadingBar();
        }
    }

    /**
     * 设置当前loading状态
     *
     * @param status 当前状态
     */
    private synchronized void setLodingStatus(boolean status) {
        isLoading = status;

    }

    /**
     * 显示Loading状态
     */
    private void showLoadingBar() {
        tvMsg.setVisibility(View.GONE);
    }

    /**
     * 隐藏loading状态
     */
    private void hideLoadingBar() {
        tvMsg.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索框监听
     * @param query 提交内容
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("query",query);
        strQuery = query;
        pageIndex = 0;
        // A submitted query restarts from offset 1 with the new filter, even while an older page
        // request is still pending.
        loadRemoteData();
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d("newText",newText);
        // Typing text does not query the server; only clearing the box reloads the unfiltered
        // list, with strQuery set to an empty string.
        if (TextUtils.isEmpty(newText)){
            strQuery = "";
            pageIndex = 0;
            loadRemoteData();
            searchView.clearFocus();
        }
        // Returning true marks the text events as handled by this listener.
        return true;
    }
}
