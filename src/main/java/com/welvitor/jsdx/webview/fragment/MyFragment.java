/*
 * Shows the logged-in staff member's profile and lets them log out to switch accounts.
 * initControls reads the LoginIn JSON saved in shared preferences under the key LoginIn and fills
 * the name, account number, area and role fields from its body data. Tapping the change-login row
 * asks for confirmation; on confirm a GET logout request is sent, and a response containing 000
 * starts WebViewActivity while an error shows a short toast. Both callbacks check getActivity()
 * first because the request may finish after the fragment has detached.
 */
package com.welvitor.jsdx.webview.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.WebViewActivity;
import com.welvitor.jsdx.webview.model.LoginIn;

import okhttp3.Call;

public class MyFragment extends BaseFragment {

    /**
     * Header pair: the staff name and the account number with a label in front.
     */
    private TextView my_title_name, my_title_account;
    /**
     * Detail rows for name, area and role, filled once when the view is created.
     */
    private TextView my_list_name, my_list_area, my_list_user;
    /**
     * Row containers used as click targets rather than as text holders.
     */
    private LinearLayout my_list_about, my_list_changelogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View childView = inflater.inflate(R.layout.fragment_my, container, false);

        showSupportActionBar(childView, "我的");

        initControls(childView);

        return childView;
    }

    // 初始化控件对象
    private void initControls(View view) {
        my_title_name = (TextView) view.findViewById(R.id.my_title_name);
        my_title_account = (TextView) view.findViewById(R.id.my_title_account);
        my_list_name = (TextView) view.findViewById(R.id.my_list_name);
        my_list_area = (TextView) view.findViewById(R.id.my_list_area);
        my_list_user = (TextView) view.findViewById(R.id.my_list_user);
        my_list_about = (LinearLayout) view.findViewById(R.id.my_list_about);
        my_list_changelogin = (LinearLayout) view.findViewById(R.id.my_list_changelogin);

        // Profile values are read once here, so changes to the stored LoginIn show only after the
        // view is recreated.
        String jsonLoginIn = getActivity().getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE).getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn loginIn = gson.fromJson(jsonLoginIn, LoginIn.class);
        my_title_name.setText(loginIn.getBody().getData().getStaffName());
        // Prefixes the staff number with a fixed label; the staff name appears both here in the
        // header and again in the list row below.
        my_title_account.setText("账号：" + loginIn.getBody().getData().getStaffNbr());
        my_list_name.setText(loginIn.getBody().getData().getStaffName());
        my_list_area.setText(loginIn.getBody().getData().getStaffArea());
        my_list_user.setText(loginIn.getBody().getData().getStaffRole());

        my_list_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        my_list_changelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms, so cancelling leaves the session as it
                // was.
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认")
                        .setMessage("确认切换？")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismissed before the request starts; the outcome is
                                        // shown later by a toast or by starting WebViewActivity.
                                        dialog.dismiss();
                                        OkHttpUtils
                                                .get()
                                                .url("http://assets.example/saat/combService/login.spr?method=toLogout")
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Log.d("登出返回", e.toString());
                                                        // Skips the toast when the fragment is no longer
                                                        // attached, since there is then no Activity to pass
                                                        // as its Context.
                                                        if (getActivity() != null) {
                                                            Toast.makeText(getActivity(), "切换失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        Log.d("登出返回", response);
                                                        // The check is a substring match on the raw response
                                                        // text, so 000 appearing anywhere counts as success;
                                                        // any other response produces nothing visible.
                                                        if (response.contains("000") && getActivity() != null) {// 页面已关闭时不再跳转
                                                            // This code sets no intent flags and does not finish
                                                            // the current activity when launching
                                                            // WebViewActivity.
                                                            Intent it = new Intent(getActivity(), WebViewActivity.class);
                                                            startActivity(it);
                                                        }
                                                    }
                                                });
                                    }
                                }).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * No request is cancelled on teardown, which is why the logout callbacks guard with
     * getActivity().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
