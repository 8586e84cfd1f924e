/*
 * Holds helpers shared by the app's fragments: list height sizing, a title bar setter, dp/px
 * conversion, a location fetch and a confirm/cancel dialog. getLocation hands a position between
 * calls through the static mLocation field, guarded by locationLockObject. A fix saved by one call
 * is picked up into result by the next call, on any instance.
 */
package com.welvitor.jsdx.webview.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.commonlib.utils.LocationUtil;
import com.welvitor.jsdx.commonlib.utils.ZTECoordinateConverter;
import com.welvitor.jsdx.webview.callbak.MyDialogListener;

public class BaseFragment extends Fragment {

    // 已巡检任务显示数量
    public static int                          alreadyCheckCountTotal  = 0;
    // 未巡检任务显示数量
    public static int                          noCheckCountTotal       = 0;
    /**
     * Last position as "longitude,latitude", or empty/null once read; static, so every fragment
     * instance reads and writes the same value, always under locationLockObject.
     */
    public static String                       mLocation               = "";
    /**
     * This instance's copy of the last position read or received; it keeps its old value when
     * there is nothing new.
     */
    private String                             result                  = "";
    private static final Object                locationLockObject      = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sizes a ListView to show every row at once by summing each row's measured height, so it can
     * sit inside another scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 as both specs measures the row with no size limit, so it reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair, e.g. 3 rows of 100px with a 1px divider
        // give 300 + 1 * 2 = 302.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public void showSupportActionBar(View fragmentView, String title) {
        TextView homeTitle = (TextView) fragmentView.findViewById(R.id.txtTitle);
        homeTitle.setVisibility(View.VISIBLE);
        homeTitle.setText(title);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest whole number for positive values,
        // e.g. 45px at density 2.0 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way, e.g. 10dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * First takes any saved position into result, then, only when intval is 0, asks LocationUtil
     * for a fresh fix whose listener stores it for later calls.
     */
    public void getLocation(int intval, final Context context) {
        synchronized (locationLockObject) {
            if (!TextUtils.isEmpty(mLocation)) {
                result = mLocation;
                // Clearing it means a saved position is handed out once; isEmpty treats the null
                // as empty on the next call.
                mLocation = null;
                Log.d("location", "return " + result);
            }
        }
        if (intval == 0) {
            LocationUtil.getLocation(new LocationUtil.LocationListener() {
                @Override
                public void onSuccess(BDLocation bdLocation) {
                    ZTECoordinateConverter.ZTEPoint gpsPoint = ZTECoordinateConverter
                            .gcj_To_Gps84(bdLocation.getLatitude(), bdLocation.getLongitude());
                    double longitude = gpsPoint.getX();
                    double latitude = gpsPoint.getY();
                    String addr = bdLocation.getAddrStr();
                    synchronized (locationLockObject) {
                        // Written under the same lock as the read above, so a reader never sees a
                        // half-updated pair.
                        mLocation = "" + longitude + "," + latitude + "";
                        result = mLocation;
                        Log.d("location==", result);
                    }
                }

                @Override
                public void onFailed() {
                    Toast.makeText(context, "定位失败，未能获取到您的当前位置", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Logs result as it stands when this line runs; the listener can set result later.
        Log.d("location==", result);
    }

    /**
     * Shows a reset confirmation; each button closes the dialog first and then calls the matching
     * listener method, skipped when myListener is null.
     */
    public void showMyDialog(Context context, final MyDialogListener myListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要重置吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (myListener != null) {
                    myListener.onConfirm();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (myListener != null) {
                    myListener.onCancel();
                }
            }
        });
        // Back press and outside taps cannot close it, so one of the two buttons always decides.
        builder.setCancelable(false);
        builder.create().show();

    }
}
