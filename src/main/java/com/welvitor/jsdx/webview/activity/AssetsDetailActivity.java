/*
 * Shows one asset as two tabs, asset information and related resources, each held by its own
 * fragment. onCreate copies the launch extras into fields, choosing which ones by fromType and
 * netWorkType. initViewPager then packs those fields into one Bundle, which it gives as arguments
 * to both fragments. When fromType is "2", the SCANNER_TYPE preference decides which tab opens
 * first and how the tabs are labelled. scanAssetID and fromType are static, so their values are
 * shared by every instance and outlive the activity.
 */
package com.welvitor.jsdx.webview.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.AppApplication;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.PrefUtils;
import com.welvitor.jsdx.webview.fragment.AssetsInfoFragment;
import com.welvitor.jsdx.webview.fragment.AssetsRelFragment;
import com.welvitor.jsdx.webview.model.AssetsRelInfo1;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import java.util.ArrayList;
import java.util.List;

public class AssetsDetailActivity extends AppCompatActivity {
    /**
     * Static, so it keeps its value after this screen closes; the back button resets it to an
     * empty string.
     */
    public static String scanAssetID;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String taskId;
    private String astId;
    private String checkState, check_user, check_date;
    private String checkResultDesc;
    private OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean astSummaryBean;
    private String netWorkType;
    /**
     * Static copy of the fromType launch extra, so each new instance overwrites it for all. A
     * value of "2" marks arrival from a scan.
     */
    public static String fromType;
    //关联的资源返回的ID
    private String resNo;
    //    关联资产详情需要传递的查询字段
    private String originalAstCode;
    //资产信息
    AssetsInfoFragment assetsInfoFragment;
    //    关联资产
    AssetsRelFragment assetsRelFragment;
    //    关联资产原来的详情信息
    AssetsRelInfo1.BodyBean.DataBean.ResultsBean relInfoBean;
    //    判断扫描的是资产二维码还是资源二维码
    private String scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_detail);
        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("资产详情");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Resets the SCANNER_TYPE and AssetScanner preferences and scanAssetID to empty
                // strings, so the next detail screen starts without a stored scan type.
                PrefUtils.putString(Constants.SCANNER_TYPE, "", AssetsDetailActivity.this);
                PrefUtils.putString(Constants.AssetScanner, "", AssetsDetailActivity.this);
                PrefUtils.putString(Constants.AssetScanner, "", AssetsDetailActivity.this);
                scanAssetID = "";
            }
        });
        Bundle bundle = getIntent().getExtras();
        // With no extras every field stays null. The fragments then get empty astId and taskId and
        // null for the rest.
        if (bundle != null) {
            taskId = bundle.getString("taskId");

            netWorkType = bundle.getString("netWorkType");
            fromType = bundle.getString("fromType");
//            fromType 2 表示从扫码进来的
            if (fromType.equals("2")) {
//                判断扫描的是资产二维码还是资源二维码
                scanType = PrefUtils.getString(Constants.SCANNER_TYPE, "", this);
                // On the scan path only the resource number, the related asset code and the
                // related-asset bean are read; the check fields stay null.
                resNo = bundle.getString("resNo");
//                获取关联的资产编码
                originalAstCode = bundle.getString("originalAstCode");
                relInfoBean = (AssetsRelInfo1.BodyBean.DataBean.ResultsBean) bundle.getSerializable("AssetsRelInfoList");
            } else {
                // netWorkType "0" reads the check details as separate strings, while "1" reads an
                // offline summary bean instead. Any other value reads neither.
                if (netWorkType.equals("0")) {
                    taskId = bundle.getString("taskId");
                    astId = bundle.getString("astId");
                    checkState = bundle.getString("checkState");
                    check_user = bundle.getString("check_user");
                    check_date = bundle.getString("check_date");
                    checkResultDesc = bundle.getString("checkResultDesc");

                } else if (netWorkType.equals("1")) {
                    astSummaryBean = (OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean) bundle.getSerializable("astSummaryBean");
                }
            }

        }
        // initControls must run first, because initViewPager uses the pager and tab layout it
        // looks up.
        initControls();
        initViewPager();
    }

    private void initControls() {
        viewPager = (ViewPager) findViewById(R.id.assets_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.assets_tab_layout);
    }

    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();

        // One Bundle carries every field to both fragments, so each fragment sees all keys
        // whichever entry path was taken.
        Bundle bundle = new Bundle();
        //判断是否是离线资产
        bundle.putString("netWorkType", netWorkType);


        // astId and taskId become empty strings when absent; the other strings may be passed as
        // null.
        bundle.putString("astId", astId == null ? "" : astId);
        bundle.putString("taskId", taskId == null ? "" : taskId);
        bundle.putString("checkState", checkState);
        bundle.putString("check_user", check_user);
        bundle.putString("check_date", check_date);
        bundle.putString("checkResultDesc", checkResultDesc);
        // Also publishes the check state on the application object.
        AppApplication.getInstance().setCheckState(checkState);

        bundle.putString("fromType", fromType);
        bundle.putSerializable("astSummaryBean", astSummaryBean);

        bundle.putString("originalAstCode", originalAstCode);
//                 传递ResNo 给关联资源请求
        bundle.putString("resNo", resNo);
        bundle.putSerializable("AssetsRelInfoList", relInfoBean);


        assetsInfoFragment = new AssetsInfoFragment();
        assetsInfoFragment.setArguments(bundle);

        assetsRelFragment = new AssetsRelFragment();
        assetsRelFragment.setArguments(bundle);

        list.add(assetsInfoFragment);
        list.add(assetsRelFragment);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.setFragments((ArrayList<Fragment>) list);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // setupWithViewPager rebuilds the tabs from the adapter, one per fragment. The adapter
        // supplies no titles, so the tab texts are set explicitly afterwards.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setText("资产信息");
        tabLayout.getTabAt(1).setText("关联的资源");
        if (fromType.equals("2")) {
            // The scan type stored in preferences is compared with the AssetScanner constant. An
            // asset scan opens the first tab. Anything else opens the second tab and renames both
            // tabs so the resource is shown as the main record.
            if (scanType.equals(Constants.AssetScanner)) {
//                扫描了资产二维码
                viewPager.setCurrentItem(0);
                tabLayout.getTabAt(0).setText("资产信息");
                tabLayout.getTabAt(1).setText("关联的资源");
            } else {
//                扫描到了资源二维码 ，资产显示为第二个 资源为第一个
                viewPager.setCurrentItem(1);
                tabLayout.getTabAt(0).setText("关联的资产");
                tabLayout.getTabAt(1).setText("资源信息");
            }


        }
    }


    /**
     * Clears the fragment's isAssetInfoOncreate flag and asks it to load its data again. Both
     * fragments are created in initViewPager, so this is for use after onCreate has finished.
     */
    public void changeAssetsInfoFragment() {
        assetsInfoFragment.isAssetInfoOncreate = false;
        if (assetsInfoFragment != null) {
            assetsInfoFragment.loadData();
        }


    }

    /**
     * Does the same for the related-resources fragment, clearing isAssetRelOnCreate before
     * reloading.
     */
    public void changeAssetsRelFragment() {
        assetsRelFragment.isAssetRelOnCreate = false;
        if (assetsRelFragment != null) {
            assetsRelFragment.loadData();
        }
    }

    /**
     * Serves a fixed list of fragments. setFragments must be called before the adapter is attached
     * to the pager, because getItem and getCount read that list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        public void setFragments(ArrayList<Fragment> mFragmentList) {
            this.mFragmentList = mFragmentList;
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * page change listener
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page changes trigger no action for either tab.
            switch (position) {
                case 0:// 资产信息
                    break;
                case 1:
                    break;

                default:
                    break;
            }
        }
    }


}
