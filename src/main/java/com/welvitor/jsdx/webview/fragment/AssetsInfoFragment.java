/*
 * Shows one asset's details and lets the user record an inventory check for it, from either a
 * server lookup or an offline cached record. Arguments read in onCreate pick the mode. netWorkType
 * "0" loads the record from the server in loadData, and "1" fills the views from a serialized
 * summary in parseAssetsInfo. Camera or gallery photos become thumbnails, are posted through the
 * handler, and are kept in parallel stores: the grid adapter, encoded strings, thumbnail paths and
 * an upload file map. Edits returned by the edit screen collect in savaMap and offlineSaveBean,
 * and the confirm button sends everything to the server in astCheckConfirm or to the local
 * database. A broadcast receiver registered in onCreate and removed in onDestroy reloads the
 * record on demand.
 */
package com.welvitor.jsdx.webview.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.commonlib.component.BaseConstants;
import com.welvitor.jsdx.commonlib.utils.Utils;
import com.welvitor.jsdx.util.AppApplication;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.util.PrefUtils;
import com.welvitor.jsdx.webview.DBModel.AssetInfoDBUtil;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.AssetsDetailEditActivity;
import com.welvitor.jsdx.webview.activity.ImagePreviewActivity;
import com.welvitor.jsdx.webview.adapter.MultiCaptureItemAdapter;
import com.welvitor.jsdx.webview.bean.ImageUtils;
import com.welvitor.jsdx.webview.bean.MyGridView;
import com.welvitor.jsdx.webview.model.AppUploadPhoto;
import com.welvitor.jsdx.webview.model.AssetEditRespone;
import com.welvitor.jsdx.webview.model.AssetsInfoListInfo;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.ResultInfoModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsInfoFragment extends BaseFragment {
    /**
     * Request code for a camera capture; onActivityResult matches it both for the direct pre-N
     * intent and for the intent started by useCamera.
     */
    public static final int CAMERA_REQUEST_CODE_W = 1001;//照相请求码
    /**
     * Request code for a gallery pick; its result goes through thumbnail creation and handler
     * message 4.
     */
    private static final int PHOTO_PICKED_WITH_DATA_W = 1002;//图库选取照片请求码
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE1 = 1;
    /**
     * Request code for the edit screen; its returned data is merged by getEditAssetInfoData.
     */
    private static final int EDIT_ASSETS_DETAIL_INFO = 321;
    /**
     * 相机权限请求码
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * 读取存储空间请求码
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * Used both in camera file names and in the generated keys of the files map.
     */
    private final static String EXTENSION = ".jpg";//文件扩展名
    /**
     * Created in onCreateView after initControls has run; only the offline confirm click uses it,
     * so it exists before a user can tap.
     */
    private AssetInfoDBUtil assetInfoDBUtil;
    /**
     * Static, so the name chosen in choicePhotos is still there when onActivityResult and handler
     * message 1 rebuild the paths; null at that point makes onActivityResult reject the capture.
     */
    private static String currPhotoName;
    /**
     * astCode 资产编码
     */
    private TextView ass_info_astCode;
    /**
     * astName 资产名称
     */
    private TextView ass_info_astName;
    /**
     * astCatalogCode 资产类别代码
     */
    private TextView ass_info_astCatalogCode;
    /**
     * astCatalog 资产类别
     */
    private TextView ass_info_astCatalog;
    /**
     * standard 型号规格
     */
    private TextView ass_info_standard;
    /**
     * astAddr 资产地址
     */
    private TextView ass_info_astAddr;
    /**
     * astManageDept 管理部门
     */
    private TextView ass_info_astManageDept;
    /**
     * useDept 使用部门
     */
    private TextView ass_info_useDept;
    /**
     * astManager 管理人
     */
    private TextView ass_info_astManager;
    /**
     * astKeeper  保管人
     */
    private TextView ass_info_astKeeper;
    /**
     * astUsr    使用人
     */
    private TextView ass_info_astUsr;
    /**
     * pNumber  数量
     */
    private TextView ass_info_pnumber;
    /**
     * namberUint 单位
     */
    private TextView ass_info_namberUnit;
    /**
     * astState 资产状态
     */
    private TextView ass_info_astState;
    /**
     * isLossed 是否盘亏
     */
    private TextView ass_info_isLossed;
    /**
     * errorType 错误类型
     */
    private TextView ass_info_errorType;
    /**
     * 财产所属资产代码
     */
    private TextView ass_info_originalAstCode;
    /**
     * 验证进度
     */
    private TextView ass_info_check_status;
    /**
     * 验证人
     */
    private TextView ass_info_check_p;
    private TextView ass_info_check_result;
    private TextView ass_info_check_date;

    private TextView ass_info_prjNo;
    private TextView ass_info_responsible;
    private TextView ass_t_date;//资产存储过账日期

    /**
     * 提 交
     */
    private Button ass_info_confirm_btn;
    /**
     * 编 辑
     */
    private Button ass_info_edit_btn;
    /**
     * 是否闲置
     */
    private TextView ass_info_isLeavenused;
    /**
     * 财产值
     */
    private TextView ass_cost_value;
    /**
     * 上传图片按钮
     */
    private Button ass_info_picPath_btn;
    /**
     * Grid of photo thumbnails; its height is recomputed by setGridViewHeightBasedOnChildren after
     * each added photo.
     */
    private MyGridView myGridView;
    /**
     * 任务ID
     */
    private String taskId;
    /**
     * 资产ID
     */
    private String astId;
    /**
     * Created in initGridViewControls; the handler and the loadData response both add to it, so
     * both rely on that method having run.
     */
    private MultiCaptureItemAdapter mWorkAdapter;
    private Uri photoUri;
    /**
     * Path of the last gallery pick, reset to null before each lookup so a failed query cannot
     * reuse an earlier path.
     */
    private String picPath;
    /**
     * Holder of extras, never started as an activity: carries picPath and both thumbnail paths
     * from onActivityResult to handler message 4.
     */
    private Intent lastIntent;
    private List<AppUploadPhoto> mList;
    private String netWorkType; // 0 在线网络获取，1离线缓存拉取
    /**
     * Server record from loadData, or the copy returned by the edit screen; the confirm click
     * reads its checkResult and the edit click passes it on.
     */
    private AssetsInfoListInfo.BodyBean.DataBean.ResultsBean resultsBean;
    /**
     * Offline summary deserialized from the arguments in onCreate; parseAssetsInfo reads its first
     * detail.
     */
    private OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean astSummaryBean;
    /**
     * First detail of astSummaryBean, or the copy returned by the edit screen; passed to the edit
     * screen in offline mode.
     */
    private OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean astDetailBean;
    private String checkState; // 资产验证状态
    private String checkResultDesc;
    /**
     * Arguments captured in onAttach; onCreate, initControls and parseAssetsInfo read from them,
     * and initControls reads them with no null check.
     */
    Bundle data;
    private int pageIndex = 0;
    private int PAGE_SIZE = 20;
    private String check_user;

    /**
     * Set in onCreate; the scan path of loadData returns early while it is true, and nothing in
     * this class sets it back to false.
     */
    public static boolean isAssetInfoOncreate;
    /**
     * "1" and "2" take the online check path with an authority check; loadData overwrites the
     * argument value from AssetsDetailActivity.fromType.
     */
    private String fromType;
    private String check_date;

    /**
     * Edited fields keyed by server parameter names; when non-empty, astCheckConfirm sends
     * checkResult "modify" and copies every entry into the request.
     */
    private Map<String, String> savaMap = new HashMap<>();
    /**
     * Offline record written to the database on confirm; saveOffLineAssetData seeds it and
     * getEditAssetInfoData fills in edits.
     */
    private OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean offlineSaveBean = new OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean();
    /**
     * Encoded thumbnails sent as picPath; index-aligned with picStringPath, so the long-press
     * delete removes the same index from both lists.
     */
    private List<String> picStringArray = new ArrayList<>();
    /**
     * Thumbnail paths of locally added photos, in the same order as picStringArray; joined into
     * the offline record's picPath on confirm.
     */
    private List<String> picStringPath = new ArrayList<>();
    /**
     * Upload files keyed by "IMG_" plus the current millisecond plus ".jpg"; a non-empty map
     * switches astCheckConfirm to a multipart post.
     */
    Map<String, File> files = new HashMap<String, File>();
    private String originalAstCode;
    /**
     * Task id of the loaded record; when non-empty, fromType "1" and "2" send it as taskId and use
     * the astCheckConfirm service, otherwise they send userId and use the fragmentary service.
     */
    private String scanTaskId;
    /**
     * Bound to the thread that builds the fragment; onActivityResult posts photo results to it: 4
     * for a gallery pick, 1 for a camera shot, 0 for a failed thumbnail.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Gallery result: the paths come from lastIntent extras set just before the message
            // was sent, and only the type "WORK" adds the photo to the grid and the upload map.
            if (msg.what == 4 && (msg.obj != null)) {
                if (lastIntent != null) {
                    String imagePath = lastIntent.getStringExtra("picPath");
                    String type = msg.obj.toString();
                    String thumbnailPath = lastIntent.getStringExtra("thumbnailImgPath");
                    String thumbnailSquarePath = lastIntent.getStringExtra("thumbnailSquareImgPath");
                    // The encoded string and the path are appended together, so each photo has the
                    // same index in both lists.
                    picStringArray.add(Utils.bitmapToString((Utils.toBitmapByPicPath(thumbnailPath))));
                    picStringPath.add(thumbnailPath);
                    Log.i("picStringArray==", picStringArray.size() + "");
                    AppUploadPhoto appUploadPhoto = new AppUploadPhoto();
                    appUploadPhoto.setPhotoPath(imagePath);
                    appUploadPhoto.setThumbnailPath(thumbnailPath);
                    appUploadPhoto.setThumbnailSquarePath(thumbnailSquarePath);
                    //工单照片
                    if ("WORK".equals(type)) {
                        mWorkAdapter.add(appUploadPhoto);
                        // The value is the thumbnail file, not the full image, so the multipart
                        // upload carries thumbnails.
                        files.put("IMG_" + System.currentTimeMillis() + EXTENSION, new File(appUploadPhoto.getThumbnailPath()));
                        // The grid height is set explicitly, so it must be recomputed after every
                        // addition.
                        setGridViewHeightBasedOnChildren(myGridView);
                    }
                }
            } else if (msg.what == 1 && (msg.obj != null)) {
                // Camera result: all three paths are rebuilt from the static currPhotoName, so
                // that name must not change between capture and this message.
                AppUploadPhoto appUploadPhoto = new AppUploadPhoto();
                appUploadPhoto.setPhotoPath(BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName);
                appUploadPhoto.setThumbnailPath(BaseConstants.CURRENT_THUMBNAILS_FOLDER + currPhotoName);
                appUploadPhoto.setThumbnailSquarePath(BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER + currPhotoName);
                mWorkAdapter.add(appUploadPhoto);
                picStringArray.add(Utils.bitmapToString((Utils.toBitmapByPicPath(appUploadPhoto.getThumbnailPath()))));
                picStringPath.add(appUploadPhoto.getThumbnailPath());
                files.put("IMG_" + System.currentTimeMillis() + EXTENSION, new File(appUploadPhoto.getThumbnailPath()));
                setGridViewHeightBasedOnChildren(myGridView);
            } else if (msg.what == 0) {
                // Sent only when thumbnail creation throws IOException in the gallery path.
                Toast.makeText(getActivity(), "创建微缩图失败!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    String staffId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here, before onCreate, so that onCreate can branch on the arguments.
        data = getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks that onCreate ran; the scan path of loadData checks this flag.
        isAssetInfoOncreate = true;
        // The login JSON saved under "LoginIn" supplies staffId, which is later sent as dealUserId
        // and stored in the offline record.
        SharedPreferences sp = getActivity().getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String loginInfo = sp.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn login = gson.fromJson(loginInfo, LoginIn.class);
        staffId = String.valueOf(login.getBody().getData().getStaffId());

        if (data != null) {
            netWorkType = data.getString("netWorkType");
            fromType = data.getString("fromType");
            check_user = data.getString("check_user");
            checkResultDesc = data.getString("checkResultDesc");
            check_date = data.getString("check_date");
            // Online mode: fromType "2" looks up by originalAstCode; any other fromType uses
            // taskId and astId and publishes checkState to the application object.
            if (netWorkType.equals("0")) {
                //  网络请求
                if (fromType.equals("2")) {
                    originalAstCode = data.getString("originalAstCode");
                } else {
                    taskId = data.getString("taskId");
                    astId = data.getString("astId");
                    checkState = data.getString("checkState");
                    AppApplication.getInstance().setCheckState(checkState);
                }
            } else if (netWorkType.equals("1")) {
                //  离线获取
                astSummaryBean = (OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean) data.getSerializable("astSummaryBean");
                // Offline mode: checkState comes from the serialized summary instead of an
                // argument.
                checkState = astSummaryBean.getCheckState();
            }
        }
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        RegisterReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assets_info, container, false);
        // Inherited from BaseFragment, as is mLocation, which astCheckConfirm sends as
        // checkPosition.
        getLocation(0, getActivity());
        // initControls starts loading and builds the grid adapter. The database helper is created
        // only afterwards, which works because only a later confirm click uses it.
        initControls(view);
        assetInfoDBUtil = new AssetInfoDBUtil();
        assetInfoDBUtil.iniAssetInfoDBHelper(getActivity());
        return view;
    }

    private void initControls(View view) {
        ass_info_astCode = (TextView) view.findViewById(R.id.ass_info_astCode);
        ass_info_astName = (TextView) view.findViewById(R.id.ass_info_astName);
        ass_info_astCatalogCode = (TextView) view.findViewById(R.id.ass_info_astCatalogCode);
        ass_info_astCatalog = (TextView) view.findViewById(R.id.ass_info_astCatalog);
        ass_info_standard = (TextView) view.findViewById(R.id.ass_info_standard);
        ass_info_astAddr = (TextView) view.findViewById(R.id.ass_info_astAddr);
        ass_info_astManageDept = (TextView) view.findViewById(R.id.ass_info_astManageDept);
        ass_info_useDept = (TextView) view.findViewById(R.id.ass_info_useDept);
        ass_info_astKeeper = (TextView) view.findViewById(R.id.ass_info_astKeeper);
        ass_info_astManager = (TextView) view.findViewById(R.id.ass_info_astManager);
        ass_info_astUsr = (TextView) view.findViewById(R.id.ass_info_astUsr);
        ass_info_pnumber = (TextView) view.findViewById(R.id.ass_info_pnumber);
        ass_info_namberUnit = (TextView) view.findViewById(R.id.ass_info_namberUnit);
        ass_t_date = (TextView) view.findViewById(R.id.ass_t_date);
        ass_info_astState = (TextView) view.findViewById(R.id.ass_info_astState);
        ass_info_isLeavenused = (TextView) view.findViewById(R.id.ass_info_isLeavenused);
        ass_info_isLossed = (TextView) view.findViewById(R.id.ass_info_isLossed);
        ass_info_errorType = (TextView) view.findViewById(R.id.ass_info_errorType);
        ass_info_originalAstCode = (TextView) view.findViewById(R.id.ass_info_originalAstCode);

        ass_info_prjNo = (TextView) view.findViewById(R.id.ass_info_prjNo);
        ass_info_responsible = (TextView) view.findViewById(R.id.ass_info_responsible);
        ass_cost_value = (TextView) view.findViewById(R.id.ass_cost_value);
        ass_info_picPath_btn = (Button) view.findViewById(R.id.ass_info_picPath_btn);
        // 上传图片的GridView
        myGridView = (MyGridView) view.findViewById(R.id.ass_info_picPath);
        ass_info_check_status = (TextView) view.findViewById(R.id.ass_info_check_status);
        ass_info_check_p = (TextView) view.findViewById(R.id.ass_info_check_p);
        ass_info_check_result = (TextView) view.findViewById(R.id.ass_info_check_result);
        ass_info_check_date = (TextView) view.findViewById(R.id.ass_info_check_date);

        // Reads the check fields from the arguments a second time; this needs the fragment to have
        // been created with arguments.
        check_user = data.getString("check_user");
        checkResultDesc = data.getString("checkResultDesc");
        check_date = data.getString("check_date");
        //判断是否有验证状态，有的话就加载到详情页面上
        if (checkState != null) {
            ass_info_check_status.setText(checkState);
            AppApplication.getInstance().setCheckState(checkState);
        }
        //判断验证人，有的话就加载到详情页面上
        if (check_user != null) {
            ass_info_check_p.setText(check_user);
        }
        //判断验证结果，有的话就加载到详情页面上
        if (checkResultDesc != null) {
            ass_info_check_result.setText(checkResultDesc);
        }
        //判断时间，有的话就加载到详情页面上
        if (check_date != null) {
            ass_info_check_date.setText(check_date);
        }
        ass_info_picPath_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With checkState null the click does nothing; "已盘点" (already counted) blocks
                // uploads with a toast.
                if (checkState != null) {
                    if (checkState.equals("已盘点")) {
                        CommonTools.showShortToast(getActivity(), "资产已盘点，不能上传图片");
                    } else {
                        choicePhotos();
                    }
                }
            }
        });
        ass_info_confirm_btn = (Button) view.findViewById(R.id.ass_info_confirm_btn);
        ass_info_edit_btn = (Button) view.findViewById(R.id.ass_info_edit_btn);
        // All buttons start hidden; checkState here, or later loadData and astCheckAuthority,
        // decide whether they show.
        ass_info_confirm_btn.setVisibility(View.GONE);
        ass_info_edit_btn.setVisibility(View.GONE);
//      根据详情页面获取的资产状态，判断是否可以盘点和修改
        if (checkState != null) {
            if (checkState.equals("已盘点")) {
                ass_info_picPath_btn.setVisibility(View.GONE);
                ass_info_confirm_btn.setVisibility(View.GONE);
                ass_info_edit_btn.setVisibility(View.GONE);
            } else if (checkState.equals("未盘点")) {
                ass_info_picPath_btn.setVisibility(View.VISIBLE);
                ass_info_confirm_btn.setVisibility(View.VISIBLE);
                ass_info_edit_btn.setVisibility(View.VISIBLE);
            }
        }
        ass_info_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fromType "1" and "2" always submit online; other fromTypes split on netWorkType.
                if (fromType.equals("1") || fromType.equals("2")) {
                    // 在线发送接口
                    astCheckConfirm();
                } else {
                    if (netWorkType.equals("1")) {
                        // 离线保存数据
                        if (picStringPath == null || picStringPath.isEmpty()) {

                        } else {
                            // Thumbnail paths are joined with ',' as the separator into the
                            // offline record's picPath.
                            String picPathString = Utils.listToString(picStringPath, ',');
                            offlineSaveBean.setPicPath(picPathString);
                        }
                        // Writes offlineSaveBean to the named table; the activity finishes only
                        // when the callback's doBack runs.
                        assetInfoDBUtil.updateOfflineAsstItem(getActivity(), offlineSaveBean, "TABLE_ASSET_BATCNCHECK_INFO", new AssestCallBack() {
                            @Override
                            public void doBack() {
                                getActivity().finish();
                            }
                        });
                    } else {
                        // 网络获取信息
                        if ((resultsBean.getCheckResult()) != null && resultsBean.getCheckResult().equals("7")) {
                            //调用接口删除
                            objNoAstResultHandle();
                        } else {
                            // 在线发送接口
                            astCheckConfirm();
                        }

                    }
                }
            }
        });
        ass_info_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bundle for the edit screen: offline mode passes astDetailBean, which may be
                // null, and online mode passes resultsBean.
                Bundle mBundle = new Bundle();
                mBundle.putString("astId", astId);
                mBundle.putString("netWorkType", netWorkType);
                if (netWorkType.equals("1")) {
                    if (astDetailBean != null) {
                        mBundle.putSerializable("astDetailBean", astDetailBean);
                    } else {
                        mBundle.putSerializable("astDetailBean", null);
                    }
                } else {
                    mBundle.putSerializable("resultsBean", resultsBean);
                }
                mBundle.putString("taskId", taskId);
                Intent intent = new Intent(getActivity(), AssetsDetailEditActivity.class);
                intent.putExtras(mBundle);
                // The result returns under EDIT_ASSETS_DETAIL_INFO and is merged by
                // getEditAssetInfoData.
                startActivityForResult(intent, EDIT_ASSETS_DETAIL_INFO);
            }
        });
        // The online load is asynchronous, so its response can later overwrite views and button
        // states set above; offline parsing fills them at once.
        if (netWorkType.equals("0")) {
            loadData();
        } else if (netWorkType.equals("1")) {
            // 解析数据
            parseAssetsInfo();
        }
        // Creates mWorkAdapter, which both the loadData response and the photo handler use.
        initGridViewControls();// 初始化GridView控件

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request is handled here. autoObtainStoragePermission requests storage on
        // the activity, not through this fragment.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first grant, the camera, is checked before opening the camera; the
                // storage grant at index 1 is not checked.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) useCamera();
                else
                    Toast.makeText(getActivity(), "未获得访问相机权限", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    /**
     * 动态权限 获取相机权限
     */
    private void autoObtainCameraPermission() {

        // Requests camera and storage together when either is missing; the camera then opens only
        // after the grant arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale check only shows a toast; the request is made in either case.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                Toast.makeText(getActivity(), "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }//申请权限
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            useCamera();
        }

    }

    //  保存离线数据
    private void saveOffLineAssetData(OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean astDetailBean) {
        // Seeds the offline record with user, task and asset ids and a default checkResult of
        // "confirm", which getEditAssetInfoData may later change to "modify".
        if (astDetailBean == null) return;

        offlineSaveBean.setStaffId(staffId);
        // taskId was read from the arguments in parseAssetsInfo just before this call.
        offlineSaveBean.setTaskId(taskId);
        offlineSaveBean.setAstId(astDetailBean.getAstId());
        offlineSaveBean.setCheckResult("confirm");

    }

    public void loadData() {
        // The static value from AssetsDetailActivity replaces the argument value read in onCreate.
        fromType = AssetsDetailActivity.fromType;
        JSONObject param = new JSONObject();
        try {
            if (fromType.equals("2")) {
                // Lookup by originalAstCode; a successful response then hands over to the
                // related-assets fragment.
                if (originalAstCode != null && !originalAstCode.equals("")) {
                    //  财产所属资产绑定获取
                    param.put("originalAstCode", originalAstCode);
                } else {
                    // Scan path: skipped while the onCreate flag is set.
                    if (isAssetInfoOncreate) {
                        return;
                    }
                    //     扫一扫
                    String astId = AssetsDetailActivity.scanAssetID;
                    if (astId == null || astId.equals("")) {
                        return;
                    }
                    param.put("astId", astId);
                }
            } else {
                // Task path: the asset is looked up within its task.
                param.put("astId", astId);
                param.put("taskId", taskId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every request in this class uses one envelope:
        // {"body":{"data":param},"sys":{"serviceName":...}}.
        JSONObject sys = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.qryAstDetailInfoByTask");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject buddleParms = new JSONObject();
        try {
            buddleParms.put("body", body);
            buddleParms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("资产Parms", buddleParms.toString());
        // Posted as a JSON string; the callbacks check getActivity() because the fragment may be
        // detached when they run.
        OkHttpUtils
                .postString()
                .url("http://inventory.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(buddleParms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("资产信息失败", e.toString());
                        if (getActivity() == null) return;// 页面已关闭
                        // On failure, only the originalAstCode lookup closes the screen; other
                        // modes just log.
                        if (fromType.equals("2") && originalAstCode != null && !originalAstCode.equals("")) {
                            CommonTools.showShortToast(getActivity(), "获取数据失败");
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("资产信息返回", response);
                        if (getActivity() == null) return;// 页面已关闭
                        // Only JsonSyntaxException is caught, and a malformed response leaves the
                        // screen as it was.
                        try {
                            Gson gson = new Gson();
                            AssetsInfoListInfo infoListInfo = gson.fromJson(response, AssetsInfoListInfo.class);
                            String result = infoListInfo.getResult();

                            // The record is shown only when both the outer result and the body
                            // flag equal "000".
                            if (result.equals("000")) {
                                if (infoListInfo.getBody().getFlag().equals("000")) {
                                    // Only the first result is used. Its astId is kept in the
                                    // static scanAssetID, where astCheckAuthority and
                                    // astCheckConfirm pick it up for scan flows.
                                    resultsBean = infoListInfo.getBody().getData().getResults().get(0);
                                    AssetsDetailActivity.scanAssetID = resultsBean.getAstId();
                                    ass_info_astCode.setText(resultsBean.getAstCode());
                                    ass_info_astName.setText(resultsBean.getAstName());
                                    ass_info_astCatalogCode.setText(resultsBean.getAstCatalogCode());
                                    ass_info_astCatalog.setText(resultsBean.getAstCatalog());
                                    ass_info_standard.setText(resultsBean.getStandard());
                                    ass_info_astAddr.setText(resultsBean.getAstAddr());
                                    ass_info_astManageDept.setText(resultsBean.getAstManageDept());
                                    ass_info_useDept.setText(resultsBean.getUseDept());
                                    ass_info_astKeeper.setText(resultsBean.getAstKeeper());
                                    ass_info_astManager.setText(resultsBean.getAstManager());
                                    ass_info_astUsr.setText(resultsBean.getAstUsr());
                                    ass_t_date.setText(resultsBean.getCapitalDate() == null ? "" : resultsBean.getCapitalDate());
                                    ass_info_pnumber.setText(resultsBean.getPNumer());
                                    ass_info_namberUnit.setText(resultsBean.getNamberUint());
                                    ass_info_astState.setText(resultsBean.getAstState());
                                    if (resultsBean.getTaskId() != null) {
                                        scanTaskId = resultsBean.getTaskId();
                                    }
                                    // fromType "2" clears each check view when the server omits
                                    // that value; other modes keep the argument values unless the
                                    // server supplies new ones.
                                    if (fromType.equals("2")) {
                                        // 资产详情中的 盘点结果数据
                                        ass_info_check_status.setText(resultsBean.getCheckState() == null ? "" : resultsBean.getCheckState());
                                        if (resultsBean.getCheckState() == null) {
                                            AppApplication.getInstance().setCheckState("");
                                        } else {
                                            AppApplication.getInstance().setCheckState(resultsBean.getCheckState());
                                        }
                                        ass_info_check_p.setText(resultsBean.getCheckUsr() == null ? "" : resultsBean.getCheckUsr());
                                        ass_info_check_result.setText(resultsBean.getCheckResultDesc() == null ? "" : resultsBean.getCheckResultDesc());
                                        ass_info_check_date.setText(resultsBean.getCheckDate() == null ? "" : resultsBean.getCheckDate());
                                    } else {
                                        if (resultsBean.getCheckState() != null) {
                                            ass_info_check_status.setText(resultsBean.getCheckState());
                                        }
                                        if (resultsBean.getCheckState() == null) {
                                            AppApplication.getInstance().setCheckState("");
                                        } else {
                                            AppApplication.getInstance().setCheckState(resultsBean.getCheckState());
                                        }
                                    }

                                    // Server pictures replace everything in the grid, including
                                    // photos added here, and carry only an image URL;
                                    // picStringArray, picStringPath and files are left untouched.
                                    if (resultsBean.getPicPathList().size() > 0) {
                                        mWorkAdapter.clear();
                                        for (int i = 0; i < resultsBean.getPicPathList().size(); i++) {
                                            AppUploadPhoto upload = new AppUploadPhoto();
                                            upload.setImgUrl(resultsBean.getPicPathList().get(i).getIcon());
                                            mWorkAdapter.add(upload);
                                        }
                                    }

                                    // "Y" in any case shows loss (盘亏) and any other non-empty
                                    // value shows normal (正常); a missing or empty value leaves the
                                    // view unchanged.
                                    if (resultsBean.getIsLossed() != null && !resultsBean.getIsLossed().equals("")) {
                                        if (resultsBean.getIsLossed().equalsIgnoreCase("Y")) {
                                            ass_info_isLossed.setText("盘亏");
                                        } else {
                                            ass_info_isLossed.setText("正常");
                                        }
                                    }
                                    ass_info_errorType.setText(resultsBean.getErrType());
                                    // Idle flag derived from astState: "闲置" (idle) gives "是"
                                    // (yes), any other non-empty state gives "否" (no), and an
                                    // empty state leaves the view unchanged.
                                    if (resultsBean.getAstState() != null) {
                                        if (!resultsBean.getAstState().equals("") && resultsBean.getAstState().equals("闲置")) {
                                            ass_info_isLeavenused.setText("是");
                                        } else if (!resultsBean.getAstState().equals("")) {
                                            ass_info_isLeavenused.setText("否");
                                        }
                                    }
                                    ass_info_originalAstCode.setText(resultsBean.getOriginalAstCode());
                                    ass_info_prjNo.setText(resultsBean.getPrjNo());
                                    ass_info_responsible.setText("");
                                    ass_cost_value.setText(String.valueOf(resultsBean.getCostValue()));
                                    // In the check flows, a checkStatusId of "3" hides all three
                                    // buttons and any other id shows them. Without an id,
                                    // checkState "已盘点" decides. Example: id "2" with state "已盘点"
                                    // shows the buttons, because the id is tested first.
                                    if (fromType.equals("1") || fromType.equals("2")) {
                                        //盘点中的
                                        if (resultsBean.getCheckState() != null) {
                                            checkState = resultsBean.getCheckState();
                                        }
                                        if (resultsBean.getCheckStatusId() != null) {
                                            if (resultsBean.getCheckStatusId().equals("3")) {
                                                ass_info_picPath_btn.setVisibility(View.GONE);
                                                ass_info_confirm_btn.setVisibility(View.GONE);
                                                ass_info_edit_btn.setVisibility(View.GONE);
                                            } else {
                                                ass_info_picPath_btn.setVisibility(View.VISIBLE);
                                                ass_info_confirm_btn.setVisibility(View.VISIBLE);
                                                ass_info_edit_btn.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (resultsBean.getCheckState() != null) {
                                                if (resultsBean.getCheckState().equals("已盘点")) {
                                                    ass_info_picPath_btn.setVisibility(View.GONE);
                                                    ass_info_confirm_btn.setVisibility(View.GONE);
                                                    ass_info_edit_btn.setVisibility(View.GONE);
                                                } else {
                                                    ass_info_picPath_btn.setVisibility(View.VISIBLE);
                                                    ass_info_confirm_btn.setVisibility(View.VISIBLE);
                                                    ass_info_edit_btn.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    } else {
                                        // Other fromTypes fill result and date only when present.
                                        // A checkResult of "7" hides photo upload and relabels
                                        // confirm as delete.
                                        if (resultsBean.getCheckResultDesc() != null) {
                                            ass_info_check_result.setText(resultsBean.getCheckResultDesc());
                                        }
                                        if (resultsBean.getCheckDate() != null) {
                                            ass_info_check_date.setText(resultsBean.getCheckDate());
                                        }
                                        // 盘点结果为7时，提交按钮改为删除
                                        if (resultsBean.getCheckResult() != null && resultsBean.getCheckResult().equals("7")) {
                                            ass_info_picPath_btn.setVisibility(View.GONE);
                                            ass_info_confirm_btn.setVisibility(View.VISIBLE);
                                            ass_info_edit_btn.setVisibility(View.VISIBLE);
                                            ass_info_confirm_btn.setText("删除");
                                        }
                                    }
                                    // For the originalAstCode lookup, the found asset id becomes
                                    // the scan id and the activity switches fragments.
                                    if (fromType.equals("2") && originalAstCode != null && !originalAstCode.equals("")) {
                                        AssetsDetailActivity.scanAssetID = resultsBean.getAstId();
                                        ((AssetsDetailActivity) getActivity()).changeAssetsRelFragment();
                                    }
                                } else {
                                    // The "no data" (暂无数据) toast closes the screen only for
                                    // fromType "1" or for the originalAstCode lookup.
                                    if (fromType.equals("1")) {
                                        CommonTools.showShortToast(getActivity(), "暂无数据");
                                        getActivity().finish();
                                    }
                                    if (fromType.equals("2") && originalAstCode != null && !originalAstCode.equals("")) {
                                        CommonTools.showShortToast(getActivity(), "暂无数据");
                                        getActivity().finish();
                                    }
                                }
                                // Runs after any response whose outer result is "000", even when
                                // the body flag reported no data.
                                if (fromType.equals("1") || fromType.equals("2")) {
                                    // 校验步骤
                                    astCheckAuthority();
                                }
                            }
                        } catch (JsonSyntaxException e) {

                        }
                    }
                });
    }

    // 校验资产分权
    public void astCheckAuthority() {
        // The asset id to check depends on fromType. For "2", a relation scan uses the static scan
        // id and other scans use the loaded record's id. Other fromTypes send only dealUserId.
        JSONObject param = new JSONObject();
        try {
            if (fromType.equals("1")) {
                param.put("astId", astId);
            } else if (fromType.equals("2")) {
                // A stored scanner type equal to Constants.RelScanner marks a scan that came from
                // the relation flow.
                String isRelAcation = PrefUtils.getString(Constants.SCANNER_TYPE, "", getActivity());
                if (isRelAcation.equals(Constants.RelScanner)) {//关联扫一扫点盘点
                    param.put("astId", AssetsDetailActivity.scanAssetID);
                } else {
                    if (resultsBean != null && resultsBean.getAstId() != null) {
                        param.put("astId", resultsBean.getAstId());
                    }
                }
            }

            param.put("dealUserId", staffId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sys = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.astCheckAuthority");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject buddleParms = new JSONObject();
        try {
            buddleParms.put("body", body);
            buddleParms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("权限Parms", buddleParms.toString());
        OkHttpUtils
                .postString()
                .url("http://inventory.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(buddleParms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("权限查询返回失败", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("权限查询返回", response);
                        if (getActivity() == null) return;// 页面已关闭
                        Gson gson = new Gson();
                        AssetsInfoListInfo infoListInfo = gson.fromJson(response, AssetsInfoListInfo.class);
                        //根据返回的结果判断是否可以进行盘点
                        String result = infoListInfo.getResult();
                        // Buttons follow checkState only after three levels of "000" pass: outer
                        // result, body flag and data result. A failure at any level shows that
                        // level's message and hides all three buttons, while a null data object
                        // leaves them as they were.
                        if (result.equals("000")) {
                            if (infoListInfo.getBody().getFlag().equals("000")) {
                                if (infoListInfo.getBody().getData() != null) {
                                    if (infoListInfo.getBody().getData().getResult().equals("000")) {
                                        // With checkState null, the buttons keep whatever loadData
                                        // set.
                                        if (checkState != null) {
                                            if (checkState.equals("已盘点")) {
                                                ass_info_confirm_btn.setVisibility(View.GONE);
                                                ass_info_edit_btn.setVisibility(View.GONE);
                                                ass_info_picPath_btn.setVisibility(View.GONE);
                                            } else {
                                                ass_info_confirm_btn.setVisibility(View.VISIBLE);
                                                ass_info_edit_btn.setVisibility(View.VISIBLE);
                                                ass_info_picPath_btn.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        CommonTools.showShortToast(getActivity(), infoListInfo.getBody().getData().getMsg());
                                        ass_info_confirm_btn.setVisibility(View.GONE);
                                        ass_info_edit_btn.setVisibility(View.GONE);
                                        ass_info_picPath_btn.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                CommonTools.showShortToast(getActivity(), infoListInfo.getBody().getMsg());
                                ass_info_confirm_btn.setVisibility(View.GONE);
                                ass_info_edit_btn.setVisibility(View.GONE);
                                ass_info_picPath_btn.setVisibility(View.GONE);
                            }
                        } else {
                            CommonTools.showShortToast(getActivity(), infoListInfo.getMsg());
                            ass_info_confirm_btn.setVisibility(View.GONE);
                            ass_info_edit_btn.setVisibility(View.GONE);
                            ass_info_picPath_btn.setVisibility(View.GONE);
                        }
                    }
                });
    }

    //  解析离线缓存数据
    private void parseAssetsInfo() {
        //  界面数据解析
        if (astSummaryBean.getAstDetail() == null || astSummaryBean.getAstDetail().size() <= 0) {

        } else {
            astDetailBean = astSummaryBean.getAstDetail().get(0);
            // In offline mode astId and taskId come only from the arguments, and only when a
            // detail exists.
            astId = data.getString("astId");
            taskId = data.getString("taskId");
            checkState = astSummaryBean.getCheckState();
            AppApplication.getInstance().setCheckState(checkState);
        }
        if (astDetailBean == null) {
            return;
        }
        ass_info_astCode.setText(astDetailBean.getAstCode());
        ass_info_astName.setText(astDetailBean.getAstName());
        ass_info_astCatalogCode.setText(astDetailBean.getAstCatalogCode());
        ass_info_astCatalog.setText(astDetailBean.getAstCatalog());
        ass_info_standard.setText(astDetailBean.getStandard());
        ass_info_astAddr.setText(astDetailBean.getAstAddr());

        ass_info_astManageDept.setText(astDetailBean.getAstManageDeptId());
        ass_info_astManager.setText(astDetailBean.getAstManager());
        ass_info_astUsr.setText(astDetailBean.getAstUsr());
        ass_info_pnumber.setText(astDetailBean.getpNumer());
        ass_info_namberUnit.setText(astDetailBean.getNamberUint());
        ass_t_date.setText(astDetailBean.getCapitalDate() == null ? "" : astDetailBean.getCapitalDate());
        if (astDetailBean != null) {
            if (astDetailBean.getAstState() != null) {
                ass_info_astState.setText(astDetailBean.getAstState());
            }

        }
        // 资产详情中的 盘点结果数据
        if (astSummaryBean.getCheckState() != null) {
            ass_info_check_status.setText(astSummaryBean.getCheckState());
        } else {
            if (astDetailBean != null) {
                if (astDetailBean.getCheckState() != null) {
                    ass_info_check_status.setText(astDetailBean.getCheckState());
                }
            }
        }
        if (astSummaryBean.getCheck_user() != null) {
            ass_info_check_p.setText(astSummaryBean.getCheckUsr());
        } else {
            if (astDetailBean != null) {
                if (astDetailBean.getCheckUsr() != null) {
                    ass_info_check_p.setText(astDetailBean.getCheckUsr());
                }
            }
        }
        if (astDetailBean != null) {
            if (astDetailBean != null && astDetailBean.getCheckResultDesc() != null) {
                ass_info_check_result.setText(astDetailBean.getCheckResultDesc());
            }
            if (astDetailBean != null && astDetailBean.getCheckDate() != null) {
                ass_info_check_date.setText(astDetailBean.getCheckDate());
            }
            if (astDetailBean != null) {
                if (astDetailBean.getIsLossed() != null && !astDetailBean.getIsLossed().equals("")) {
                    if (astDetailBean.getIsLossed().equalsIgnoreCase("Y")) {
                        ass_info_isLossed.setText("盘亏");
                    } else {
                        ass_info_isLossed.setText("正常");
                    }
                }
            }
            if (astDetailBean != null && astDetailBean.getErrType() != null) {
                ass_info_errorType.setText(astDetailBean.getErrType());
            }
            if (astDetailBean != null) {
                ass_info_originalAstCode.setText(astDetailBean.getOriginalAstCode());
            }
            if (astDetailBean != null && astDetailBean.getAstState() != null) {

                if (astDetailBean.getAstState().equals("闲置")) {
                    ass_info_isLeavenused.setText("是");
                } else {
                    ass_info_isLeavenused.setText("否");
                }
            }
        }
        ass_info_prjNo.setText(astDetailBean.getPrjNo());
        ass_cost_value.setText(String.valueOf(astDetailBean.getCostValue()));
        // The offline record is seeded last, once astDetailBean is known to be non-null.
        saveOffLineAssetData(astDetailBean);
    }

    //  更新资产
    private void astCheckConfirm() {
        // Without a connection no request is built; the user only sees a toast.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "手机网不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginIn login = null;
        SharedPreferences sp = getActivity().getSharedPreferences(getResources().getString(R.string.preferences_key), Context.MODE_PRIVATE);
        String loginInfo = sp.getString("LoginIn", "");
        Gson gson = new Gson();
        // Login is parsed again here to obtain the staff id sent as userId.
        login = gson.fromJson(loginInfo, LoginIn.class);

        JSONObject param = new JSONObject();
        try {
            // Ids by mode: "1" and "2" send taskId when scanTaskId is set and the user id
            // otherwise; any other mode sends the argument taskId. "2" also takes astId from the
            // static scan id.
            if (fromType.equals("1")) {
                if (scanTaskId != null && !scanTaskId.equals("")) {
                    param.put("taskId", scanTaskId);
                } else {
                    param.put("userId", String.valueOf(login.getBody().getData().getStaffId()));
                }
            } else if (fromType.equals("2")) {
                astId = AssetsDetailActivity.scanAssetID;
                if (scanTaskId != null && !scanTaskId.equals("")) {
                    param.put("taskId", scanTaskId);
                } else {
                    param.put("userId", String.valueOf(login.getBody().getData().getStaffId()));
                }
            } else {
                param.put("taskId", taskId);
            }
            param.put("astId", astId);

            // No edits and no new photos give "confirm"; new photos or any edit give "modify".
            // Example: one astAddr edit and no photos gives checkResult "modify" plus an astAddr
            // key and no picPath.
            if (savaMap == null || savaMap.isEmpty()) {
                if (picStringArray == null || picStringArray.isEmpty()) {
                    param.put("checkResult", "confirm");
                } else {
                    param.put("checkResult", "modify");
                    param.put("picPath", new JSONArray(picStringArray));
                }
            } else {
                param.put("checkResult", "modify");
                // Each edited field becomes its own top-level key in data, named as in savaMap.
                for (Map.Entry<String, String> entry : savaMap.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
                if (picStringArray == null || picStringArray.isEmpty()) {
                } else {
                    param.put("picPath", new JSONArray(picStringArray));
                }
            }

            // mLocation is the inherited value filled through getLocation in onCreateView.
            param.put("checkPosition", mLocation);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 盘点接口传入参数
        JSONObject sys = new JSONObject();
        try {
            // Service choice: "1" or "2" with a task id use astCheckConfirm and without one use
            // fragmentaryAstCheck; "0" uses astCheckConfirm; any other fromType leaves serviceName
            // out.
            if (fromType.equals("1") || fromType.equals("2")) {
                if (scanTaskId != null && !scanTaskId.equals("")) {
                    sys.put("serviceName", "ResAssetsService.astCheckConfirm");
                } else {
                    sys.put("serviceName", "ResAssetsService.fragmentaryAstCheck");
                }
            } else {
                if (fromType.equals("0")) {
                    sys.put("serviceName", "ResAssetsService.astCheckConfirm");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject buddleParms = new JSONObject();
        try {
            buddleParms.put("body", body);
            buddleParms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("盘点parms--", buddleParms.toString());

        // With files, the same envelope goes as the form field "params" of a multipart post to a
        // different method. Without files, it is posted as a JSON body.
        if (files.size() > 0) {
            OkHttpUtils.post()//
                    .files("file", files)//
                    .url("http://inventory.example/saat/combService/login.spr?method=astCheckConfirm")
                    .addParams("params", buddleParms.toString())//
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("资产盘点失败", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("资产盘点返回", response);
                            if (getActivity() == null) return;// 页面已关闭
                            Gson gson = new Gson();
                            ResultInfoModel mResultInfoModel = gson.fromJson(response, ResultInfoModel.class);
                            String result = mResultInfoModel.getResult();
                            if (result.equals("000")) {
                                if (mResultInfoModel.getBody().getFlag().equals("000")) {
                                    // On success, listeners of TASK_DETAILACT_REIVER are notified
                                    // and the screen closes.
                                    Toast.makeText(getActivity(), "盘点成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setAction(Constants.TASK_DETAILACT_REIVER);
                                    getActivity().sendBroadcast(intent);
                                    getActivity().finish();
                                    // The edits are cleared only in this multipart branch.
                                    if (savaMap != null) {
                                        savaMap.clear();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), mResultInfoModel.getBody().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), mResultInfoModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            OkHttpUtils
                    .postString()
                    .url("http://inventory.example/saat/combService/login.spr?method=call")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(String.valueOf(buddleParms))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("资产盘点失败", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("资产盘点返回", response);
                            if (getActivity() == null) return;// 页面已关闭
                            Gson gson = new Gson();
                            ResultInfoModel mResultInfoModel = gson.fromJson(response, ResultInfoModel.class);
                            String result = mResultInfoModel.getResult();
                            if (result.equals("000")) {
                                if (mResultInfoModel.getBody().getFlag().equals("000")) {
                                    Toast.makeText(getActivity(), "盘点成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setAction(Constants.TASK_DETAILACT_REIVER);
                                    getActivity().sendBroadcast(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), mResultInfoModel.getBody().getMsg(), Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getActivity(), mResultInfoModel.getMsg(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
        }


    }

    /**
     * 请求删除服务
     */
    private void objNoAstResultHandle() {
        // Delete request used when checkResult is "7"; it sends the argument astId and taskId with
        // handleType "del".
        JSONObject param = new JSONObject();
        try {

            param.put("astId", astId);
            param.put("taskId", taskId);
            param.put("handleType", "del");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sys = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.objNoAstResultHandle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject buddleParms = new JSONObject();
        try {
            buddleParms.put("body", body);
            buddleParms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("buddleparms", buddleParms.toString());
        OkHttpUtils
                .postString()
                .url("http://inventory.example/saat/combService/login.spr?method=call")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(String.valueOf(buddleParms))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("删除失败", e.toString());
                        if (getActivity() == null) return;// 页面已关闭
                        CommonTools.showShortToast(getActivity(), "删除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("删除成功", response);
                        if (getActivity() == null) return;// 页面已关闭
                        Gson gson = new Gson();
                        AssetEditRespone mResultInfoModel = gson.fromJson(response, AssetEditRespone.class);
                        String result = mResultInfoModel.getResult();
                        // Same three-level "000" check as astCheckAuthority; the data-level
                        // message is shown on both success and data-level failure.
                        if (result.equals("000")) {
                            if (mResultInfoModel.getBody().getFlag().equals("000")) {
                                if (mResultInfoModel.getBody().getData().getResult().equals("000")) {
                                    CommonTools.showShortToast(getActivity(), mResultInfoModel.getBody().getData().getMsg());
                                    // The screen is asked to finish before the broadcast is sent.
                                    getActivity().finish();
                                    Intent intent = new Intent();
                                    intent.setAction(Constants.TASK_DETAILACT_REIVER);
                                    getActivity().sendBroadcast(intent);
                                } else {
                                    CommonTools.showShortToast(getActivity(), mResultInfoModel.getBody().getData().getMsg());
                                }

                            } else {
                                CommonTools.showShortToast(getActivity(), mResultInfoModel.getBody().getMsg());
                            }
                        } else {
                            CommonTools.showShortToast(getActivity(), mResultInfoModel.getMsg());
                        }

                    }
                });
    }

    // 配置图片的 gridView
    private void initGridViewControls() {
        // 初始化List
        mList = new ArrayList<AppUploadPhoto>();
        // The adapter wraps mList; all adds, removals and clears go through the adapter.
        mWorkAdapter = new MultiCaptureItemAdapter(getContext(), mList);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Local photos carry a file path and open as "local"; server photos have only an
                // image URL and open as "netWork".
                AppUploadPhoto appUploadPhoto = mWorkAdapter.get(position);
                Bundle mBundle = new Bundle();
                String imagePath = "";
                if (appUploadPhoto.getPhotoPath() != null && !appUploadPhoto.getPhotoPath().equals("")) {
                    imagePath = appUploadPhoto.getPhotoPath();
                    mBundle.putString("type", "local");
                } else {
                    imagePath = appUploadPhoto.getImgUrl();
                    mBundle.putString("type", "netWork");
                }
                mBundle.putString("imagePath", imagePath);
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }

        });

        myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Long-press menu from R.array.reply_order_pic_opt: item 0 previews and item 1
                // removes.
                new AlertDialog.Builder(getActivity()).setItems(R.array.reply_order_pic_opt, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                AppUploadPhoto appUploadPhoto = mWorkAdapter.get(position);
                                // This preview always uses the photo path and sets no type, unlike
                                // the tap handler.
                                String imagePath = appUploadPhoto.getPhotoPath();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("imagePath", imagePath);
                                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                break;
                            }
                            case 1: {
                                // 本地照片也从提交的几处去掉（服务器上的照片不在其中）
                                int index = picStringPath.indexOf(mWorkAdapter.get(position).getThumbnailPath());
                                if (index >= 0) {
                                    // The map keys are generated names, so the entry is removed by
                                    // its File value, which matches on the thumbnail path.
                                    files.values().remove(new File(picStringPath.get(index)));
                                    picStringArray.remove(index);
                                    picStringPath.remove(index);
                                }
                                mWorkAdapter.remove(position);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                }).create().show();
                return true;
            }

        });

        myGridView.setAdapter(mWorkAdapter);
    }

    /**
     * 上传图片
     */
    private void choicePhotos() {
        //是否有SD卡
        boolean sdCardExisting = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // A missing storage card only warns; the dialog still opens.
        if (!sdCardExisting) {
            Toast.makeText(getActivity(), "无法打开照片，请检查SD卡是否挂载！", Toast.LENGTH_SHORT).show();
        }
        new AlertDialog.Builder(getActivity()).setTitle("功能选择").setItems(R.array.take_pic, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Resources res = getResources();
                String[] choicePhoto = res.getStringArray(R.array.take_pic);
                // Menu items are matched by their text: 拍照 (take photo), 相册 (album), 取消 (cancel).
                if ("拍照".equals(choicePhoto[which])) {
                    // The name is a 14-digit local timestamp plus ".jpg", so two shots within the
                    // same second share one name.
                    currPhotoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + EXTENSION;
                    Log.e("新建相片文件名: ", currPhotoName);
                    saveFileDir();
                    // Before N, a file Uri goes straight to the camera. From N on, useCamera
                    // supplies a FileProvider Uri after the permission check, because file Uris
                    // may not be shared with other apps there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        File picture = new File(BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName);
                        if (!picture.exists()) {//如果不存在，则创建
                            picture.getParentFile().mkdirs();
                        }//创建uri
                        Uri fromFile = Uri.fromFile(picture);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
                        startActivityForResult(intent, CAMERA_REQUEST_CODE_W);
                    } else {
                        autoObtainCameraPermission();
                    }

                } else if ("相册".equals(choicePhoto[which])) {
                    // Storage permission is requested, but the picker starts right away without
                    // waiting for the answer.
                    autoObtainStoragePermission();
                    saveFileDir();
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_W);
                } else if ("取消".equals(choicePhoto[which])) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /*动态权限 读取存储空间权限*/
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    private void saveFileDir() {
        //微缩图文件夹
        File galleryfile = new File(BaseConstants.CURRENT_THUMBNAILS_FOLDER);
        if (!galleryfile.exists()) {
            galleryfile.getParentFile().mkdirs();
        }
        String dir = BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER;
        galleryfile = new File(dir);
        if (!galleryfile.exists()) {
            galleryfile.mkdirs();
        }
    }

    private void useCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the camera app read the content Uri it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File picture = new File(BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName);
        picture.getParentFile().mkdirs();
        // The authority must match the provider declared for the app, or getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.welvitor.jsdxapp.file.provider", picture);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE_W);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here or in the gallery branch.
        if (requestCode == CAMERA_REQUEST_CODE_W) {
            //拍照
            if (currPhotoName == null) {
                Log.e("", "创建照片失败");
                Toast.makeText(getActivity(), "创建图片失败，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                String imagePath = BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName;
                String thumbnailPath = BaseConstants.CURRENT_THUMBNAILS_FOLDER + currPhotoName;
                String thumbnailSquarePath = BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER + currPhotoName;
                // Builds both thumbnails from the full photo; a false result drops the photo with
                // no message.
                boolean ret = ImageUtils.createImageThumbnail_two(getActivity(), imagePath, thumbnailPath, thumbnailSquarePath, 1000, 100);

                if (!ret) return;

                Message msg = new Message();
                msg.what = 1;
                // Message 1 makes the handler add the photo using currPhotoName.
                msg.obj = thumbnailPath;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "创建图片缩略图失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_PICKED_WITH_DATA_W) {
            // Reset before any early return, so the handler never reads extras from an earlier
            // pick.
            lastIntent = new Intent();
            if (data == null) {
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(getActivity(), "没有选择图片文件", Toast.LENGTH_LONG).show();
                return;
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            Log.d("", "imagePath = " + picPath);
            // Queries the DATA column, which gives the chosen image's file path; the activity
            // manages the cursor.
            Cursor actualimagecursor = getActivity().managedQuery(photoUri, proj, null, null, null);

            picPath = null;// 查不出路径时不沿用上一张
            if (actualimagecursor != null) {
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(proj[0]);
                actualimagecursor.moveToFirst();
                picPath = actualimagecursor.getString(actual_image_column_index);
                // The cursor is closed only below API 14.
                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    actualimagecursor.close();
                }
            }
            Log.d("", "imagePath = " + picPath);

            // 文件名，文件扩展名由此决定
            if (picPath == null || !(picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpeg") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
                Toast.makeText(getActivity(), "选择图片文件不正确", Toast.LENGTH_LONG).show();
                return;
            } else {
                lastIntent.putExtra("picPath", picPath);
            }

            // The thumbnails reuse the picked file's name inside the thumbnail folders, so two
            // picks with the same name get the same thumbnail paths.
            String fileName = getFileName(picPath);
            String largeImgPath = picPath;
            Log.d("", "largeImgPath = " + largeImgPath);
            String thumbnailImgPath = BaseConstants.CURRENT_THUMBNAILS_FOLDER + fileName;
            Log.d("", "thumbnailImgPath = " + thumbnailImgPath);
            lastIntent.putExtra("thumbnailImgPath", thumbnailImgPath);

            String thumbnailSquareImgPath = BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER + fileName;
            lastIntent.putExtra("thumbnailSquareImgPath", thumbnailSquareImgPath);
            Log.d("", "thumbnailSquareImgPath = " + thumbnailSquareImgPath);
            try {
                // Unlike the camera path, no return value is checked; only an IOException leads to
                // message 0.
                ImageUtils.createImageThumbnail(getActivity(), largeImgPath, thumbnailImgPath, thumbnailSquareImgPath, 1000, 100);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = "WORK";
                handler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = null;
                handler.sendMessage(msg);
            }
            return;

        } else if (requestCode == EDIT_ASSETS_DETAIL_INFO) {
            //  接收资产详情信息
            if (data != null) {
                getEditAssetInfoData(data);
            }
        }
    }

    public static boolean isEditAseetInfo;

    //  获取编辑资产详情返回的数据
    private void getEditAssetInfoData(Intent data) {
        // Both beans are replaced by whatever the edit screen returned, which may be null.
        resultsBean = (AssetsInfoListInfo.BodyBean.DataBean.ResultsBean) data.getSerializableExtra("resultsBean");
        astDetailBean = (OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean) data.getSerializableExtra("astDetailBean");

        // 资产名称
        String astName = data.getStringExtra("astName");
        if (astName != null) {
            ass_info_astName.setText(astName);
            ass_info_astName.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            savaMap.put("astName", astName);
            offlineSaveBean.setAstName(astName);
        }
        //资产类别标签
        String astCatalogCode = data.getStringExtra("astCatalogCode");
        if (astCatalogCode != null) {
            ass_info_astCatalogCode.setText(astCatalogCode);
            ass_info_astCatalogCode.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setAstCatalogCode(astCatalogCode);
            savaMap.put("astCatalogCode", astCatalogCode);
        }
        //资产地址
        String astAddr = data.getStringExtra("astAddr");
        if (astAddr != null) {
            ass_info_astAddr.setText(astAddr);
            ass_info_astAddr.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setAstAddr(astAddr);
            savaMap.put("astAddr", astAddr);
        }
        //管理部门标签  savaMap
        String astManageDept = data.getStringExtra("astManageDept");
        if (astManageDept != null) {
            ass_info_astManageDept.setText(astManageDept);
            ass_info_astManageDept.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            savaMap.put("astManageDept", astManageDept);
            offlineSaveBean.setAstManageDept(astManageDept);
        }
        //管理人标签
        String astManager = data.getStringExtra("astManager");
        if (astManager != null) {
            ass_info_astManager.setText(astManager);
            ass_info_astManager.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            savaMap.put("astManager", astManager);
            offlineSaveBean.setAstManager(astManager);
        }
        //使用部门标签
        String useDept = data.getStringExtra("useDept");
        if (useDept != null) {
            ass_info_useDept.setText(useDept);
            ass_info_useDept.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            savaMap.put("useDept", useDept);
            offlineSaveBean.setUseDept(useDept);
        }
        //保管人标签
        String astKeeper = data.getStringExtra("astKeeper");
        if (astKeeper != null) {
            ass_info_astKeeper.setText(astKeeper);
            ass_info_astKeeper.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            savaMap.put("astKeeper", astKeeper);
            offlineSaveBean.setAstKeeper(astKeeper);
        }
        //  数量
        String pnumer = data.getStringExtra("pnumer");
        if (pnumer != null) {
            ass_info_pnumber.setText(pnumer);
            ass_info_pnumber.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setpNumer(pnumer);
            savaMap.put("pNumer", pnumer);
        }
        // 单位
        String namberUint = data.getStringExtra("namberUint");
        if (namberUint != null) {
            ass_info_namberUnit.setText(namberUint);
            ass_info_namberUnit.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setNamberUint(namberUint);
            savaMap.put("namberUint", namberUint);
        }
        //资产状态
        String astState = data.getStringExtra("astState");
        if (astState != null) {
            ass_info_isLeavenused.setText(astState);
            ass_info_isLeavenused.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            savaMap.put("astState", astState);
            offlineSaveBean.setAstState(astState);
        }
        //盘亏
        String isLossed = data.getStringExtra("isLossed");
        if (isLossed != null) {
            ass_info_isLossed.setText(isLossed);
            ass_info_isLossed.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setIsLossed(isLossed);
            savaMap.put("isLossed", isLossed);
        }
        //使用人
        String astUsr = data.getStringExtra("astUsr");
        if (astUsr != null) {
            ass_info_astUsr.setText(astUsr);
            ass_info_astUsr.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setAstUsr(astUsr);
            savaMap.put("astUsr", astUsr);
        }
        //错误类别
        String errType = data.getStringExtra("errType");
        if (errType != null) {
            ass_info_errorType.setText(errType);
            ass_info_errorType.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setErrType(errType);
            savaMap.put("errType", errType);
        }
        // 规格
        String standard = data.getStringExtra("standard");
        if (standard != null) {
            ass_info_standard.setText(standard);
            ass_info_standard.setTextColor(getResources().getColor(R.color.red));
            isEditAseetInfo = true;
            offlineSaveBean.setStandard(standard);
            savaMap.put("standard", standard);
        }
        // 备注
        String notes = data.getStringExtra("notes");
        if (notes != null) {
            isEditAseetInfo = true;
            offlineSaveBean.setNotes(notes);
            savaMap.put("notes", notes);
        }
        // Offline records take checkResult from savaMap. Nothing here empties savaMap, so once any
        // edit has arrived, later returns keep "modify".
        if (astDetailBean != null) {
            if (savaMap == null || savaMap.isEmpty()) {
                offlineSaveBean.setCheckResult("confirm");
                isEditAseetInfo = false;
            } else {
                offlineSaveBean.setCheckResult("modify");
                isEditAseetInfo = true;
            }
        }

    }

    /**
     * Example: "/storage/DCIM/a.jpg" gives "a.jpg". A path with no slash is returned whole because
     * lastIndexOf gives -1, and null or empty gives null.
     */
    private String getFileName(String pathandname) {

        if (pathandname == null || "".equals(pathandname)) return null;

        int start = pathandname.lastIndexOf("/");
        String fileName = pathandname.substring(start + 1);
        Log.d("文件名：", fileName + "");

        return fileName;
    }

    //  动态调整GridView
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int total_count = listAdapter.getCount();
        // Rows for three columns: 7 items give 7/3+1 = 3 rows, and 6 items also give 3, one more
        // than they fill.
        int row_count = total_count / 3 + 1;   // GridView有三列，那么这个就是GridView的行数
        int totalHeight = 0;
        // Each row's height is taken from the item at index i, measured without constraints.
        for (int i = 0; i < row_count; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // params.height最后得到Gridvew完全显示需要的高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // 设置GridView的高度
        gridView.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with RegisterReceiver in onCreate.
        relaseRegisterMainActivityReceiver();
    }

    /**
     * 广播接收
     */
    AssetReceiver assetReceiver = new AssetReceiver();

    /**
     * 注册广播
     */
    private void RegisterReceiver() {
        IntentFilter intentFileter = new IntentFilter();
        intentFileter.addAction(Constants.ASSETINFO_REIVER);
        getActivity().registerReceiver(assetReceiver, intentFileter);
    }

    /**
     * 解注广播
     */
    private void relaseRegisterMainActivityReceiver() {
        getActivity().unregisterReceiver(assetReceiver);
    }

    /**
     * Receives ASSETINFO_REIVER broadcasts and reruns loadData, with the same mode checks as the
     * first load.
     */
    private class AssetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    /**
     * Passed to updateOfflineAsstItem; the confirm handler finishes the activity in doBack.
     */
    public interface AssestCallBack {
        void doBack();
    }
}
