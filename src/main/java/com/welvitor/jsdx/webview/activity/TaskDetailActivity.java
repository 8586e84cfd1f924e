/*
 * Task detail screen holding two TaskDetailFragment pages for the taskId passed in the launching
 * extras. One page lists items with checkStateId "1" and the other with "3". The pages sit in a
 * ViewPager linked to a TabLayout titled 未盘点 and 已盘点. A scan button opens the scanner screen for a
 * result once camera permission is held, otherwise it requests that permission. changeText and
 * refreshData let other code ask both pages to update their counts or reload their data.
 */
package com.welvitor.jsdx.webview.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvitor.androidlib.helper.easypermissions.EasyPermissions;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.adapter.MyFragmentPagerAdapter;
import com.welvitor.jsdx.webview.fragment.TaskDetailFragment;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.TaskDetailListInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private String taskId;

    private List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean>
            mList = new ArrayList<>();
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean>
            astSummaryBean = new ArrayList<>();

    SharedPreferences sharedPreferences;

    /**
     * These fields are filled by ButterKnife.bind through the generated
     * TaskDetailActivity_ViewBinding, which assigns them directly, so they cannot be private.
     */
    @BindView(R.id.navBack) LinearLayout navBack;
    @BindView(R.id.scan_btn) ImageButton scanImageBtn;
    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.my_vp) ViewPager my_vp;
    @BindView(R.id.assets_tab_layout) TabLayout tabLayout;

    /**
     * Request code for the scanner result.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    /**
     * Request code passed with the camera permission request.
     */
    private static final int RC_CAMERA_PERM = 1;

    private TaskDetailFragment noCheckFragment;
    //已巡检
    private TaskDetailFragment alreadyCheckFragment;
    private List<Fragment> viewList;

    private boolean netWorkFlag = false;
    String taskType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail1);
        // Binding must come before initView, which uses scanImageBtn.
        ButterKnife.bind(this);
        sharedPreferences = this.getSharedPreferences(this.getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        // Read from preferences with "" as the default when nothing is stored.
        taskType = sharedPreferences.getString("taskType", "");
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("taskId");
        }

        initView();
        initRadioBtn();
    }

    private void initView() {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("任务详情");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(this);
        scanImageBtn.setVisibility(View.VISIBLE);
        scanImageBtn.setOnClickListener(this);
        // viewList is created here, so initRadioBtn has to run after initView.
        viewList = new ArrayList<>();
    }

    private void initRadioBtn() {
        //未盘点
        noCheckFragment = new TaskDetailFragment();
        Bundle bundle1 = new Bundle();
        // Both pages receive the same taskId and differ only in checkStateId, "1" for the first
        // page and "3" for the second.
        bundle1.putString("taskId", taskId);
        bundle1.putString("checkStateId", "1");
        noCheckFragment.setArguments(bundle1);
        //已盘点
        alreadyCheckFragment = new TaskDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("taskId", taskId);
        bundle2.putString("checkStateId", "3");
        alreadyCheckFragment.setArguments(bundle2);
        viewList.add(noCheckFragment);
        viewList.add(alreadyCheckFragment);
        // Page order in viewList fixes the tab order: index 0 is the first fragment, index 1 the
        // second.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), viewList);
        //给ViewPager添加适配器
        my_vp.setAdapter(myFragmentPagerAdapter);
        //给ViewPager添加页面监听器
        my_vp.setOnPageChangeListener(new MyPageChangeListener());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        //tabLayout与viewpager绑定
        tabLayout.setupWithViewPager(my_vp);
        //指定Tab的名称
        tabLayout.getTabAt(0).setText("未盘点");
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // pager adapter.
        tabLayout.getTabAt(1).setText("已盘点");

        // 设置默认显示的fragment
        my_vp.setCurrentItem(0);

    }

    /**
     * Forwards changeCount to both pages; the null checks cover a call made before initRadioBtn
     * has created them.
     */
    public void changeText() {
        if (noCheckFragment != null) {
            noCheckFragment.changeCount();
        }
        if (alreadyCheckFragment != null) {
            alreadyCheckFragment.changeCount();
        }


    }

    /**
     * Forwards flushData to both pages, with the same null guards as changeText.
     */
    public void refreshData() {
        if (noCheckFragment != null) {
            noCheckFragment.flushData();
        }
        if (alreadyCheckFragment != null) {
            alreadyCheckFragment.flushData();
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {

                case 0:
                    break;
                case 1:
                    break;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 调用扫码界面
     */
    private void toScanAction() {

        // With camera permission granted the scanner opens for a result under REQUEST_CODE_SCAN;
        // otherwise this call only makes the permission request with the rationale text.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, MyCustomScannerActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
            return;
        }

        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, Manifest.permission.CAMERA);
    }

    @Override
    public void onClick(View v) {
        // navBack and scan_btn share this activity as their click listener, so the view id selects
        // the action.
        switch (v.getId()) {
            case R.id.navBack:
                this.finish();
                break;
            case R.id.scan_btn:
                toScanAction();
                break;
            default:
                break;
        }
    }

}
