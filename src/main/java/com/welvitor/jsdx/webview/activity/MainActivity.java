/*
 * Hosts the app's three bottom tabs (home, messages, my), each backed by a fragment that the inner
 * TabManager swaps into the R.id.realtabcontent container. onCreate sets up the TabHost, builds
 * the tab indicators in initControls, restores the last selected tab index from shared preferences
 * and starts an update check. TabManager listens for tab changes and restyles each tab's icon and
 * text so only the chosen one looks selected. It then detaches the previous fragment and attaches
 * or creates the new one. The icon and text fields are shared between initControls and the
 * listener.
 */
package com.welvitor.jsdx.webview.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pgyersdk.update.PgyUpdateManager;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.fragment.HomeFragment;
import com.welvitor.jsdx.webview.fragment.MsgFragment;
import com.welvitor.jsdx.webview.fragment.MyFragment;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    /**
     * Tab tags serve as fragment tags in the fragment manager and as keys of TabManager.mTabs;
     * onTabChanged maps them to indices 0, 1 and 2.
     */
    public static final String HOME_TAG = "home";
    public static final String MSGLIST_TAG = "msgList";
    public static final String MY_TAG = "my";

    private TabHost mTabHost;
    private TabManager mTabManager;

    // 主界面上的图标（选中前后的样式）
    private ImageView homeImageView;
    private ImageView msgImageView;
    private ImageView myImageView;

    // 主界面上的文字
    private TextView homeText;
    private TextView msgText;
    private TextView myText;

    // 存储权限申请码
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = (TabHost) findViewById(R.id.tabhost);
        // setup() must run before any tab is added, because this TabHost is looked up by id rather
        // than managed by a TabActivity.
        mTabHost.setup();
        // The manager registers itself as the tab change listener in its constructor, so it has to
        // exist before initControls adds tabs.
        mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);
        initControls();
        // 检查版本更新
        checkVersionUpdate();
    }


    /**
     * Registers a non-forced update check with the Pgyer SDK, with no retry prompt after a failed
     * download and earlier downloaded APKs kept.
     */
    private void checkVersionUpdate() {
        new PgyUpdateManager.Builder().setForced(false)              //设置是否强制更新
                .setUserCanRetry(false)         //失败后是否提示重新下载
                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                .register();
    }




    private void initControls(){

        // Each indicator is inflated without a parent because TabHost attaches it itself; its icon
        // and text are kept in fields so the listener can restyle them later.
        View tabItemView = getLayoutInflater().inflate(R.layout.zw_main_tab_home_item, null);
        homeImageView = (ImageView) tabItemView.findViewById(R.id.main_tab_home_item_icon);
        homeText = (TextView) tabItemView.findViewById(R.id.main_tab_home_item_text);
        mTabManager.addTab(mTabHost.newTabSpec(HOME_TAG)
                .setIndicator(tabItemView), HomeFragment.class, null);


        tabItemView = getLayoutInflater().inflate(R.layout.zw_main_tab_msg_item, null);
        msgImageView = (ImageView) tabItemView.findViewById(R.id.main_tab_msg_item_icon);
        msgText = (TextView) tabItemView.findViewById(R.id.main_tab_msg_item_text);
        mTabManager.addTab(mTabHost.newTabSpec(MSGLIST_TAG)
                .setIndicator(tabItemView), MsgFragment.class, null);

        tabItemView = getLayoutInflater().inflate(R.layout.zw_main_tab_my_item, null);
        myImageView = (ImageView) tabItemView.findViewById(R.id.main_tab_my_item_icon);
        myText = (TextView) tabItemView.findViewById(R.id.main_tab_my_item_text);
        mTabManager.addTab(mTabHost.newTabSpec(MY_TAG)
                .setIndicator(tabItemView), MyFragment.class, null);

        // The index comes from shared preferences and defaults to 0 (home) when nothing is stored.
        int selectTab = getPrefSelectedTab();
        mTabHost.setCurrentTab(selectTab);
        // 切换图片样式
        if (selectTab == 0) {
            homeImageView.setSelected(true);
            homeText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.ZW_order_num));

        } else {
            homeImageView.setSelected(false);
            homeText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray2));
        }

        if (selectTab == 1) {
            msgImageView.setSelected(true);
            msgText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.ZW_order_num));

        } else {
            msgImageView.setSelected(false);
            msgText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray2));
        }

        if (selectTab == 2) {
            myImageView.setSelected(true);
            myText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.ZW_order_num));

        } else {
            myImageView.setSelected(false);
            myText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray2));
        }
    }

    /**
     * Reads the tab index from the preferences file named by R.string.preferences_key under the
     * key R.string.preferences_current_tab; this class only reads that value.
     */
    private int getPrefSelectedTab(){
        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.preferences_key) , Context.MODE_PRIVATE);
        return preferences.getInt(getResources().getString(R.string.preferences_current_tab),0);
    }

    /**
     * Keeps one TabInfo per tag and shows at most one tab's fragment at a time in the container
     * given to the constructor.
     */
    class TabManager implements TabHost.OnTabChangeListener{

        private final FragmentActivity mActivity;
        private final TabHost mTabHost;
        private final int mContainerId;
        private final HashMap<String, TabInfo> mTabs = new HashMap<>();
        /**
         * Tab whose fragment is currently attached; null until the first tab change.
         */
        TabInfo mLastTab;

        public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
            mActivity = activity;
            mTabHost = tabHost;
            mContainerId = containerId;
            mTabHost.setOnTabChangedListener(this);
        }



        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            // TabHost needs content for every tab, so each gets an empty view and the real page
            // lives in the fragment container instead.
            tabSpec.setContent(new DummyTabFactory(mActivity));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);

            // Check to see if we already have a fragment for this tab, probably
            // from a previously saved state.  If so, deactivate it, because our
            // initial state is that a tab isn't shown.
            info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }

            // A second tab with the same tag would replace the earlier entry in the map.
            mTabs.put(tag, info);
            mTabHost.addTab(tabSpec);
        }


        @Override
        public void onTabChanged(String tabId) {
            // Null when the tag was never added through addTab.
            TabInfo tabInfo = mTabs.get(tabId);

            // Maps the tag to an index: for example "msgList" gives 1 and highlights the message
            // icon, and the checks below reset home and my to gray with their plain backgrounds;
            // an unknown tag gives 0 without highlighting anything.
            int selectTab;
            if (HOME_TAG.equals(tabId)){
                homeImageView.setSelected(true);
                homeText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.ZW_order_num));
                homeImageView.setBackgroundResource(R.drawable.home_hover);
                selectTab = 0;
            }
            else if (MSGLIST_TAG.equals(tabId)){
                msgImageView.setSelected(true);
                msgText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.ZW_order_num));
                msgImageView.setBackgroundResource(R.drawable.news_hover);
                selectTab = 1;
            }
            else if (MY_TAG.equals(tabId)){
                myImageView.setSelected(true);
                myText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.ZW_order_num));
                myImageView.setBackgroundResource(R.drawable.me_hover);
                selectTab = 2;
            }
            else {
                selectTab = 0;
            }

            // The null checks let this run before initControls has looked up every tab's views, as
            // can happen while the first tabs are still being added.
            if (selectTab != 0 && homeImageView != null){
                homeImageView.setSelected(false);
                homeText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray2));
                homeImageView.setBackgroundResource(R.drawable.home);
            }

            if (selectTab != 1 && msgImageView != null){
                msgImageView.setSelected(false);
                msgText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray2));
                msgImageView.setBackgroundResource(R.drawable.news);
            }

            if (selectTab != 2 && myImageView != null){
                myImageView.setSelected(false);
                myText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray2));
                myImageView.setBackgroundResource(R.drawable.me);
            }

            // 切换内容
            if (mLastTab != tabInfo) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                if (mLastTab != null) {
                    if (mLastTab.fragment != null) {
                        // Detaching keeps the fragment instance and its state so it can be
                        // attached again later.
                        ft.detach(mLastTab.fragment);
                    }
                }
                if (tabInfo != null) {
                    if (tabInfo.fragment == null) {
                        // The fragment is created only the first time its tab is shown, with the
                        // arguments given to addTab, and added under its tag so findFragmentByTag
                        // in addTab can find it after a restore.
                        tabInfo.fragment = Fragment.instantiate(mActivity, tabInfo.clss.getName(), tabInfo.args);
                        ft.add(mContainerId, tabInfo.fragment, tabInfo.tag);
                    } else {
                        ft.attach(tabInfo.fragment);
                    }
                }

                mLastTab = tabInfo;
                ft.commit();
                // Runs the commit at once so the new fragment is in place when the listener
                // returns.
                mActivity.getSupportFragmentManager().executePendingTransactions();

            }
        }



        /**
         * Tag, fragment class and arguments for one tab, plus the fragment once it is created or
         * restored.
         */
        final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;
            private Fragment fragment;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }


        class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                // Zero minimum size keeps this placeholder from taking space in the tab layout.
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }
    }


}
