/*
 * Base for screens that supply their own layout and setup. onCreate calls setContentView(), binds
 * views with ButterKnife, then calls init(), in that order. getLocation first takes any coordinate
 * left in the shared static mLocation into result, under mLockObject. Then, when flag is 0, it
 * asks LocationUtil for a fresh fix, and the callback stores that fix back into mLocation as
 * "longitude,latitude".
 */
package com.welvitor.jsdx.webview.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.welvitor.jsdx.commonlib.utils.LocationUtil;
import com.welvitor.jsdx.commonlib.utils.ZTECoordinateConverter;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    public Context mContext;
    /**
     * Static, so a fix stored by one activity is seen by every subclass; in this class it is read
     * and written only while holding mLockObject.
     */
    public static String mLocation = "";
    private String result = "";
    private final Object mLockObject = new Object();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        mContext=this;
        setContentView();
        // Binding must come after setContentView so the views exist, and before init so subclasses
        // can use the bound fields.
        ButterKnife.bind(BaseActivity.this);
        init();
    }

    public void getLocation(int flag,final Context context){
        synchronized (mLockObject) {
            if (!TextUtils.isEmpty(mLocation)) {
                result= mLocation;
                // The cached value is consumed once. Setting it to null, which TextUtils.isEmpty
                // also treats as empty, means the next call does not take it again.
                mLocation = null;
                Log.d("location", "return "+result);
            }
        }
        if(flag==0) {
            LocationUtil.getLocation(new LocationUtil.LocationListener() {
                @Override
                public void onSuccess(BDLocation location) {
                    ZTECoordinateConverter.ZTEPoint point = ZTECoordinateConverter.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
                    // X becomes longitude and Y latitude, so X 118.5 and Y 32.1 store
                    // "118.5,32.1".
                    double lng = point.getX();
                    double lat = point.getY();
                    String address = location.getAddrStr();

                    synchronized (mLockObject) {
                        mLocation = lng+ "," + lat;
                        result=mLocation;
                        Log.d("location==", result);
                    }

                }

                @Override
                public void onFailed() {
                    Toast.makeText(context, "定位失败，未能获取到您的当前位置", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The location request above completes later, so this logs the value taken at the start of
        // the call.
        Log.d("location==", result);
    }

    protected abstract void setContentView();

    protected abstract void init();

    protected abstract int getContentViewId();

}
