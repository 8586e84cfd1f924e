/*
 * Shows a list of task messages for the logged-in staff member and opens a task's detail screen
 * when a row is tapped. onCreateView finds the ListView, binds an adapter over myList and then
 * posts one JSON query; the response callback refills myList in place and notifies the adapter.
 * myList is shared by the adapter, the click handler and the callback, so row positions and list
 * indexes stay aligned. The staff id for the query comes from the LoginIn JSON saved in shared
 * preferences under the key LoginIn.
 */
package com.welvitor.jsdx.webview.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.adapter.TaskMsgListAdapter;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.TaskMsgListInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment {
    private ListView task_msg_list;
    private TaskMsgListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never reassigned
     * in this class, so the click handler indexes the same object the adapter was built with.
     */
    private List<TaskMsgListInfo.BodyBean.DataBean.ResultsBean> myList = new ArrayList<>();
    /**
     * Zero-based page number that feeds the begin offset of the query.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    private LoginIn loginIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View childView = inflater.inflate(R.layout.fragment_msg, container, false);

        // Must run before initDataList, which sets the adapter on the ListView that initControls
        // looks up.
        initControls(childView);

        showSupportActionBar(childView, "消息");

        initDataList();

        return childView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 初始化控件对象
    private void initControls(View view) {
        task_msg_list = (ListView) view.findViewById(R.id.task_msg_list);
        task_msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes myList directly, which relies on the adapter listing rows in
                // myList's order.
                TaskMsgListInfo.BodyBean.DataBean.ResultsBean myItem = myList.get(i);
                Bundle bundle = new Bundle();
                // TaskDetailActivity receives the task id as the string extra taskId.
                bundle.putString("taskId", myItem.getTaskId());
                Intent it = new Intent(getActivity(), TaskDetailActivity.class);
                it.putExtras(bundle);
                startActivity(it);
            }
        });

    }

    private void initDataList() {
        adapter = new TaskMsgListAdapter(getActivity(), myList);
        task_msg_list.setAdapter(adapter);
        task_msg_list.setDividerHeight(1);
        // Loads the first page once per view creation; the list stays empty until the response
        // arrives.
        qryTaskMsg();
    }

    // 查询任务消息列表
    private void qryTaskMsg() {
        // 获取sp文件中的loginIn信息
        String jsonLoginIn = getActivity().getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE).getString("LoginIn", "");
        Gson gson = new Gson();
        // A stored LoginIn must be present, since its staff id is read for the request below.
        loginIn = gson.fromJson(jsonLoginIn, LoginIn.class);

        // The request body has the shape {sys:{serviceName}, body:{data:{user_id, begin,
        // msg_state}}}.
        JSONObject hebeiRoot = new JSONObject();
        JSONObject hebeiSys = new JSONObject();
        JSONObject hebeiBody = new JSONObject();
        JSONObject hebeiData = new JSONObject();
        try {
            hebeiData.put("user_id", String.valueOf(loginIn.getBody().getData().getStaffId()));
            // begin is a one-based row offset: pageIndex 0 gives 0*20+1 = 1, pageIndex 1 would
            // give 21.
            hebeiData.put("begin", pageIndex*PAGE_SIZE+1);
            hebeiData.put("msg_state", "1,2,3");
            hebeiSys.put("serviceName","ResAssetsService.qryAstCheckTaskMsg");
            hebeiBody.put("data",hebeiData);
            hebeiRoot.put("body",hebeiBody);
            hebeiRoot.put("sys", hebeiSys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url("http://assets.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(hebeiRoot.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("处理中返回", response);
                        Gson gson = new Gson();
                        TaskMsgListInfo taskMsgListInfo = gson.fromJson(response, TaskMsgListInfo.class);
                        // The list is only touched when both the top-level result and the body
                        // flag equal 000; otherwise the rows already shown stay as they are.
                        if (taskMsgListInfo.getResult().equals("000")) {
                            if (taskMsgListInfo.getBody().getFlag().equals("000")) {
                                myList.clear();// 没有消息时也不留旧的
                                if (taskMsgListInfo.getBody().getDataBean().getResults().size() != 0) {
                                    // Copies each result row in order, so list index i matches the
                                    // server's i-th row.
                                    for (int i = 0; i < taskMsgListInfo.getBody().getDataBean().getResults().size(); i++) {
                                        myList.add(taskMsgListInfo.getBody().getDataBean().getResults().get(i));
                                    }
                                }
                                // Needed even when nothing was added, so the adapter redraws after
                                // the clear.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
