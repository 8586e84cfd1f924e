package com.welvitor.jsdx.webview.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.androidlib.helper.easypermissions.AfterPermissionGranted;
import com.welvitor.androidlib.helper.easypermissions.EasyPermissions;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.AssetRetrievalActivity;
import com.welvitor.jsdx.webview.activity.MyCustomScannerActivity;
import com.welvitor.jsdx.webview.activity.TaskCenterActivity;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.adapter.TaskDoingListHomeAdapter;
import com.welvitor.jsdx.webview.model.HomeMenu;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.TaskDoingListInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    /**
     * The grid's tiles in display order; index 0 is the task center tile whose badge the count
     * replies update.
     */
    private List<HomeMenu>                                                 mList        = new ArrayList<>();
    /**
     * Rows shown by the task list adapter; pages are appended here, and the first page replaces
     * any old rows.
     */
    private List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean>          myList       = new ArrayList<>();
    private GridView                                                       toolMenuGridView;
    private MyAdapter                                                      myAdapter;
    /**
     * 开始页面
     */
    private int                                                            pageIndex    = 0;
    /**
     * 每页的size
     */
    private int                                                            PAGE_SIZE    = 20;
    /**
     * 当前已显示的条数
     */
    private int                                                            currCount;
    /**
     * 总条数
     **/
    private long                                                           totalCount;
    private ListView                                                       listView;
    private TextView                                                       tvMsg;
    private LinearLayout                                                   loading;
    private LinearLayout                                                   listFooter;
    private TaskDoingListHomeAdapter                                       adapter;
    /**
     * In-progress task total from the latest loadHomeMenu reply, 0 when the reply reports no data.
     */
    int                                                                    beingNum;
    /**
     * To-do task total from loadDoingNumTask; whichever of the two replies arrives second sets the
     * full sum on the badge.
     */
    int                                                                    todoNum;

    private LoginIn                                                        loginIn;

    // 扫码
    private static final int                                               REQUEST_CODE_SCAN = 0;
    private static final int                                               RC_CAMERA_PERM    = 1;
    private int                                                            strTotalNum;
    public static final String                                             URL_IP_PORT       = "http://203.0.113.22:8082/";
    /**
     * Scan type values compared against the scanner's "type" extra in onActivityResult.
     */
    public static final int                                                SCAN_TYPE_ZICHAN  = 100;
    public static final int                                                SCAN_TYPE_ZIYUAN  = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tiles must exist before onCreateView builds MyAdapter over mList.
        initData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        initControls(fragmentView);
        showSupportActionBar(fragmentView, "主页");
        // Runs after initControls because it uses listView, which initControls looks up.
        initDataList();

        return fragmentView;
    }

    /**
     * 加载数据
     */
    private void loadDoingNumTask() {
        //通过SharePreferences获取之前保存的用户信息
        SharedPreferences prefSettings = getActivity().getSharedPreferences(
                                                                            getResources().getString(
                                                                                                     R.string.preferences_key),
                                                                            Context.MODE_PRIVATE);
        String LoginInMessage = prefSettings.getString("LoginIn", "");
        Gson gson = new Gson();
        // Reads the login saved under "LoginIn"; its staff id becomes dealUserId, so a stored
        // login is expected here.
        loginIn = gson.fromJson(LoginInMessage, LoginIn.class);
        // Builds the request envelope {"sys":{"serviceName":...},"body":{"data":{...}}} that the
        // service expects.
        JSONObject data = new JSONObject();
        JSONObject sysObj = new JSONObject();
        JSONObject bodyObj = new JSONObject();
        JSONObject queryObj = new JSONObject();
        try {
            data.put("dealUserId", String.valueOf(loginIn.getBody().getData().getStaffId()));
            data.put("taskName", "");
            data.put("taskCode", "");
            // State "1" asks for to-do tasks; only the reply's total is used, not its rows.
            data.put("taskStateId", "1");
            // 1-based start row, e.g. pageIndex 0 gives 1 and pageIndex 2 with PAGE_SIZE 20 gives
            // 41.
            data.put("begin", pageIndex * PAGE_SIZE + 1);
            sysObj.put("serviceName", "ResAssetsService.qryAstCheckTask");
            bodyObj.put("data", data);
            queryObj.put("body", bodyObj);
            queryObj.put("sys", sysObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url("http://inventory-host.example/saat/combService/login.spr?method=call").mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(queryObj)).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("数量", response);
                        Gson gson = new Gson();
                        TaskDoingListInfo todoList = gson.fromJson(response, TaskDoingListInfo.class);

                        if (todoList.getResult().equals("000")) {
                            //todo 未巡检
                            if (todoList.getBody().getFlag().equals("000")) {
                                todoNum = todoList.getBody().getData().getTotal();
                            } else {
                                todoNum = 0;
                            }
                            // Sums with whatever beingNum holds now, which may still be the old
                            // value if the other reply is pending.
                            strTotalNum = todoNum + beingNum;
                            mList.get(0).setShowNum(String.valueOf(strTotalNum));
                            myAdapter.notifyDataSetChanged();

                        }
                    }
                });

    }

    /**
     * 加载数据
     */
    private void loadHomeMenu() {
        //通过SharePreferences获取之前保存的用户信息
        SharedPreferences prefSettings = getActivity().getSharedPreferences(
                                                                            getResources().getString(
                                                                                                     R.string.preferences_key),
                                                                            Context.MODE_PRIVATE);
        String LoginInMessage = prefSettings.getString("LoginIn", "");
        Gson gson = new Gson();
        loginIn = gson.fromJson(LoginInMessage, LoginIn.class);
        // 填写查询条件
        JSONObject data = new JSONObject();
        try {
            data.put("dealUserId", String.valueOf(loginIn.getBody().getData().getStaffId()));
            data.put("taskName", "");
            data.put("taskCode", "");
            // State "2" asks for in-progress tasks, whose rows fill the list.
            data.put("taskStateId", "2");
            data.put("begin", pageIndex * PAGE_SIZE + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sysObj = new JSONObject();
        try {
            sysObj.put("serviceName", "ResAssetsService.qryAstCheckTask");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject queryObj = new JSONObject();
        try {
            queryObj.put("body", bodyObj);
            queryObj.put("sys", sysObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Task_doing", queryObj.toString());

        // Refreshes the to-do count on every page load, including footer taps, so the badge keeps
        // up.
        loadDoingNumTask();
        OkHttpUtils.postString().url("http://inventory-host.example/saat/combService/login.spr?method=call").mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(queryObj)).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("处理中失败", e.toString());
                        // Shows the footer text again even on failure, so the footer accepts the
                        // next tap.
                        loading(false);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("处理中返回", response);
                        loading(false);
                        Gson gson = new Gson();
                        TaskDoingListInfo todoList = gson.fromJson(response, TaskDoingListInfo.class);
                        if (todoList.getResult().equals("000")) {
                            /**
                             * 巡检中
                             */
                            if (todoList.getBody().getFlag().equals("000")) {
                                beingNum = todoList.getBody().getData().getTotal();

                                // pageIndex moves on only when rows came back, so an empty page is
                                // asked for again with the same offset next time.
                                if (todoList.getBody().getData().getResults().size() != 0) {
                                    pageIndex++;
                                    // 第一页时清空列表
                                    if (pageIndex == 1) {
                                        myList.clear();
                                    }

                                    for (int i = 0; i < todoList.getBody().getData().getResults().size(); i++) {
                                        myList.add(todoList.getBody().getData().getResults().get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                /**
                                 * 当前总数量
                                 */
                                currCount = adapter.getCount();
                                /**
                                 * 总数
                                 */
                                totalCount = todoList.getBody().getData().getTotal();
                                tvMsg.setText("当前(" + currCount + "/" + totalCount + ") 更多");

                            } else {
                                //todo 巡检中
                                beingNum = 0;
                                // Only on the first page: a later page with no data leaves the
                                // rows already loaded in place.
                                if (pageIndex == 0) {
                                    myList.clear();// 没有盘点中的任务：不留旧的行
                                    adapter.notifyDataSetChanged();
                                }
                                tvMsg.setText("加载完成");
                                // Returns before the total below, so the badge is set here to
                                // the to-do count alone, beingNum being 0.
                                mList.get(0).setShowNum(String.valueOf(todoNum));
                                myAdapter.notifyDataSetChanged();
                                return;
                            }

                        } else {
                            beingNum = 0;
                        }
                        strTotalNum = beingNum + todoNum;
                        mList.get(0).setShowNum(String.valueOf(strTotalNum));
                        myAdapter.notifyDataSetChanged();
                    }

                });

    }

    /**
     * Feeds the menu grid from the tile list, resolving each tile's icon by drawable name and
     * showing its badge only when it has text.
     */
    public class MyAdapter extends BaseAdapter {
        private Context                                           mContext;
        private List<HomeMenu>                                    menuList;
        private LayoutInflater                                    inflater;

        public MyAdapter(Context context, List<HomeMenu> list) {
            this.mContext = context;
            this.menuList = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New views get a ViewHolder stored as their tag, and recycled views reuse it, so
            // findViewById runs once per view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_menu_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.menuIcon = (ImageView) convertView.findViewById(R.id.app_list_item_icon);
                holder.menuName = (TextView) convertView.findViewById(R.id.app_list_item_name);
                holder.showNum = (TextView) convertView.findViewById(R.id.show_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomeMenu menu = menuList.get(position);
            holder.menuName.setText(menu.getMenuName());
            holder.menuName.setText(menu.getMenuName());
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            // Looks up the drawable named by the tile; 0 means no such drawable, and the task
            // center icon is used instead.
            int resID = mContext.getResources().getIdentifier(menu.getMenuIcon(), "drawable", appInfo.packageName);
            if (resID == 0) {
                holder.menuIcon.setImageResource(R.drawable.rwzx);
            } else {
                holder.menuIcon.setImageResource(resID);
            }

            // 显示条数
            if (menu.getShowNum().length() > 0) {
                holder.showNum.setText(menu.getShowNum());
                holder.showNum.setVisibility(View.VISIBLE);
            } else {
                holder.showNum.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView  menuName;
            ImageView menuIcon;
            TextView  showNum;
        }
    }

    /**
     * Tile names are matched as exact strings in the grid click handler, so changing one here
     * changes which action it triggers.
     */
    private void initData() {
        HomeMenu menu = new HomeMenu();
        menu.setShowNum("0");
        menu.setMenuIcon("rwzx");
        menu.setMenuName("任务中心");
        mList.add(menu);

        menu = new HomeMenu();
        menu.setShowNum("");
        menu.setMenuIcon("zcjs");
        menu.setMenuName("资产检索");
        mList.add(menu);

        menu = new HomeMenu();
        menu.setShowNum("");
        menu.setMenuIcon("smpd");
        menu.setMenuName("扫码盘点");
        mList.add(menu);

    }

    private void initDataList() {
        // Restarts paging so the first request asks for row 1 and its reply clears old rows.
        pageIndex = 0;
        adapter = new TaskDoingListHomeAdapter(getActivity(), myList);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        loadHomeMenu();

    }

    private void initControls(View fragmentView) {
        toolMenuGridView = (GridView) fragmentView.findViewById(R.id.toolMenuGridView);
        myAdapter = new MyAdapter(getActivity(), mList);
        toolMenuGridView.setAdapter(myAdapter);
        toolMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int cnt = mList.size();
                HomeMenu menu = mList.get(position);
                // Dispatches on the tile's displayed name rather than its position.
                if (menu.getMenuName().equals("任务中心")) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), TaskCenterActivity.class);
                    // Passes both counts as strings; they hold whatever the latest replies set, 0
                    // before any reply arrives.
                    bundle.putString("beingNum", String.valueOf(beingNum));
                    bundle.putString("todoNum", String.valueOf(todoNum));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (menu.getMenuName().equals("资产检索")) {
                    //首页跳转资产搜索

                    Intent intent = new Intent(getActivity(), AssetRetrievalActivity.class);
                    startActivity(intent);
                } else if (menu.getMenuName().equals("扫码盘点")) {
                    //扫一扫
                    toScanActivity();
                }
            }

        });
        /**
         * 列表
         */
        // 列表底部加载更多视图
        listFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
        // The footer holds the status text and the loading view.
        tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);
        loading = (LinearLayout) listFooter.findViewById(R.id.loading);

        listView = (ListView) fragmentView.findViewById(R.id.task_doing_list_home);
        // Added here, before initDataList sets the list's adapter.
        listView.addFooterView(listFooter);
        listFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No request once every row is loaded, the total is still unknown/zero, or a page
                // is still loading (its text is hidden until the reply).
                if (currCount >= totalCount || totalCount == 0 || tvMsg.getVisibility() != View.VISIBLE) {
                    return;
                }
                loadHomeMenu();
                // Hiding the text blocks further footer taps until the reply shows it again.
                showLoadingBar();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 点击任务进入详情
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer taps go to the footer's own listener, so this handles task rows and maps
                // the position straight into myList.
                TaskDoingListInfo.BodyBean.DataBean.ResultsBean Info = myList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("taskId", Info.getTaskId());
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * true hides the footer text while a request runs; false shows it again.
     */
    private void loading(boolean load) {
        if (load) {
            showLoadingBar();
        } else {
            hideLoadingBar();
        }
    }

    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void toScanActivity() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            // 跳转到扫码页面
            Intent intent = new Intent(getActivity(), MyCustomScannerActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera permission is requested with RC_CAMERA_PERM. Results are also passed to super.
        if (requestCode == RC_CAMERA_PERM) {
            // Only the camera permission is requested with this code, so the first result is its
            // result; a grant retries the scan.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toScanActivity();
            } else {
                Toast.makeText(getActivity(), "未获得访问相机权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results carrying extras are handled; a missing bundle or any other request
        // code does nothing.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String result = bundle.getString(CodeUtils.RESULT_STRING);
                String url = "";
                // The scanner reports the kind of code in the "type" extra.
                int scanType = bundle.getInt("type");

                // Each known type builds a page address from URL_IP_PORT around the scanned text;
                // any other type leaves url empty.
                switch (scanType) {
                case SCAN_TYPE_ZICHAN:
                    // 跳转到资产盘点详情
                    url = URL_IP_PORT + "saat/jiangsu/assets/index.html#/ScanAssetsDetail/" + result + "?ifModify=true&ifFromScanAssets=true";
                    break;
                case SCAN_TYPE_ZIYUAN:
                    // 跳转到资源详情
                    url = URL_IP_PORT + "saat/jiangsu/assets/index.html#/ScanResDetail?code=" + result;
                    break;
                default:
                    break;
                }

            }
        }
    }

    /**
     * Hides the status text; that visibility also acts as the busy flag the footer click checks.
     */
    private void showLoadingBar() {
        tvMsg.setVisibility(View.GONE);
    }

    /**
     * Shows the status text again, which lets footer taps request the next page.
     */
    private void hideLoadingBar() {
        tvMsg.setVisibility(View.VISIBLE);
    }
}
