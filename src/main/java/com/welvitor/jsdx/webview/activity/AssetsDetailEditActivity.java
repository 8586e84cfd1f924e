/*
 * Shows one asset-inventory record for editing and fills it from either a resultsBean or an
 * astDetailBean passed in the launch extras, preferring resultsBean when both are present. Each
 * editable field's TextWatcher records the new text in the shared mBundle and writes it back into
 * whichever bean exists. Picker screens started with request codes 101 to 106 return values that
 * set the field text, and that text then passes through the same watchers. When netWorkType is
 * "0", astEditHandle posts a "qry" request on create, chains an "edit" request when it succeeds,
 * and posts "finish" on leaving. Saving either hands mBundle and the beans back through setResult,
 * or, when checkResult is "7", posts them with photo thumbnails through objNoAstResultHandle;
 * camera and gallery photos reach the grid through the Handler.
 */
package com.welvitor.jsdx.webview.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.commonlib.component.BaseConstants;
import com.welvitor.jsdx.commonlib.utils.Utils;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.webview.adapter.MultiCaptureItemAdapter;
import com.welvitor.jsdx.webview.bean.ImageUtils;
import com.welvitor.jsdx.webview.bean.MyGridView;
import com.welvitor.jsdx.webview.fragment.AssetsInfoFragment;
import com.welvitor.jsdx.webview.model.AppUploadPhoto;
import com.welvitor.jsdx.webview.model.AssetEditRespone;
import com.welvitor.jsdx.webview.model.AssetsInfoListInfo;
import com.welvitor.jsdx.webview.model.LoginIn;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产盘点资产详情编辑页
 */
public class AssetsDetailEditActivity extends AppCompatActivity {
    /**
     * Request code for the camera capture. onActivityResult matches it before the picker codes 101
     * to 106, and it has to stay distinct from them and from PHOTO_PICKED_WITH_DATA_W.
     */
    public static final int CAMERA_REQUEST_CODE_W = 1001;
    private static final int PHOTO_PICKED_WITH_DATA_W = 1002;
    /**
     * Permission request codes. Only CAMERA_PERMISSIONS_REQUEST_CODE is handled in
     * onRequestPermissionsResult, so the storage answer causes no follow-up action.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private static final String EXTENSION = ".jpg";
    /**
     * Timestamp file name of the photo being taken. It is set when the camera option is chosen and
     * is read again by useCamera, by onActivityResult and by Handler message 1 to build the photo
     * and thumbnail paths. Because it is static, it outlives a recreated activity instance in the
     * same process. It stays null until the first capture, and onActivityResult checks for that.
     */
    private static String currPhotoName = null;
    private Button ass_detail_save_btn, ass_info_picPath_btn;
    private TextView ass_detail_astCode, ass_detail_astName, ass_detail_astCatalogCode, ass_detail_astCatalog, ass_detail_xingZhi, ass_detail_astAddr, ass_detail_astManageDept, ass_detail_astManager, ass_detail_buMen, ass_detail_bgy,
            ass_detail_number, ass_detail_standard, ass_detail_namberUnit, ass_t_date, ass_detail_TMS, ass_detail_code, tv_costValue, ass_detail_userPeople, ass_detail_errorType, ass_detail_notes;
    private Button ass_detail_astName_btn, ass_detail_astCatalogCode_btn, ass_detail_astAddr_btn, ass_detail_astManageDept_btn, ass_detail_astManager_btn,
            ass_detail_buMen_btn, ass_detail_bgy_btn, ass_detail_number_btn, ass_detail_standard_btn, ass_detail_namberUnit_btn, ass_detail_userPeople_btn, ass_detail_errorType_btn, ass_detail_notes_btn;
    private Switch ass_detail_isLossed_switch, ass_detail_isLeavenused_switch;
    /**
     * Thumbnail files keyed by "IMG_" plus the current milliseconds plus ".jpg". Removal in the
     * long-click dialog searches by value, not by key. Two thumbnails added within the same
     * millisecond would share a key, and the later one would replace the earlier.
     */
    Map<String, File> files = new HashMap<String, File>();
    /**
     * Collects only the fields that change after their watchers are attached, keyed by the names
     * sent to the server, such as "astAddr" or "errType". It becomes the result extras on a plain
     * save, and its entries are copied into handleInfos by objNoAstResultHandle.
     */
    final Bundle mBundle = new Bundle();
    /**
     * picStringArray and picStringPath are parallel lists: the same index holds a thumbnail's
     * string form and its path. The long-click removal looks up an index in picStringPath and
     * removes that index from both lists, so the two lists must always grow together.
     */
    private List<String> picStringArray = new ArrayList<>();
    private List<String> picStringPath = new ArrayList<>();
    private Uri photoUri;
    private String picPath;
    private String taskId;
    private String astId;
    /**
     * Compared with "0" through netWorkType.equals in several places. If the launch extras lack
     * this key, it stays null and those calls throw.
     */
    private String netWorkType;
    /**
     * astState holds "1" when the asset is marked idle ("闲置") and "3" otherwise. isLossed holds
     * "Y" or "N" and stays null until the lost switch is clicked.
     */
    private String isLossed,astState;
    /**
     * Selects the astEditHandle operation. It starts as "qry", becomes "edit" after a successful
     * qry response, and becomes "finish" when the user goes back or saves in network type "0". The
     * response callback reads it again, so a change made while a request is in flight affects how
     * that request's answer is handled.
     */
    String handleType = "qry";
    String taskType = "";
    /**
     * Not launched. It only carries picPath and the two thumbnail paths from the gallery branch of
     * onActivityResult to Handler message 4.
     */
    private Intent lastIntent;
    /**
     * Display values come from resultsBean when it is non-null. Otherwise astDetailBean is read
     * without a null check, so at least one of the two must arrive in the extras.
     */
    AssetsInfoListInfo.BodyBean.DataBean.ResultsBean resultsBean;
    private OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean astDetailBean;
    SharedPreferences sharedPreferences;
    private MyGridView myGridView;
    /**
     * Taken from whichever bean is present. The value "7" turns on the photo section and routes
     * saving through objNoAstResultHandle.
     */
    String checkResult;
    private List<AppUploadPhoto> mList;

    /**
     * Created only in initGridViewControls, which runs only when checkResult is "7".
     */
    private MultiCaptureItemAdapter mWorkAdapter;

    /**
     * Reads the extras before initControls, because initControls dereferences the beans and
     * netWorkType. initGridViewControls must come after initControls, since it uses myGridView,
     * which initControls looks up. The initial qry request is sent last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_detail_edit);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("资产详情盘点修改");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.navBack);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In network type "0" the back arrow first posts a "finish" edit. The request is
                // asynchronous and finish() does not wait for its answer.
                if (netWorkType.equals("0")){
                    handleType = "finish";
                    astEditHandle();
                }
                finish();
            }
        });
        //从启动参数获取资产数据
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            astId = bundle.getString("astId");
            taskId = bundle.getString("taskId");
            netWorkType = bundle.getString("netWorkType");
            astDetailBean = (OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.AstDetailBean) bundle.getSerializable("astDetailBean");
            resultsBean = (AssetsInfoListInfo.BodyBean.DataBean.ResultsBean) bundle.getSerializable("resultsBean");
            // When both beans are supplied, resultsBean's checkResult wins, matching the
            // preference used for every displayed field.
            if (resultsBean != null){
                checkResult = resultsBean.getCheckResult();
            }else if (astDetailBean != null){
                checkResult = astDetailBean.getCheckResult();
            }
        }
        // The same preferences hold the "LoginIn" JSON that astEditHandle reads, so
        // sharedPreferences must be assigned before the first astEditHandle call below.
        sharedPreferences = getSharedPreferences(getResources().getString(R.string.preferences_key), MODE_PRIVATE);
        taskType = sharedPreferences.getString("taskType", "");
        initControls();
        // With checkResult "7" the photo button is shown and the grid adapter is built. For any
        // other value, including null, mWorkAdapter stays null and photos cannot be added.
        if (checkResult != null && checkResult.equals("7")){
            ass_info_picPath_btn.setVisibility(View.VISIBLE);
            initGridViewControls();
        }else {
            ass_info_picPath_btn.setVisibility(View.GONE);
        }
        // Starts the qry/edit sequence in astEditHandle. When it succeeds, the callback switches
        // handleType to "edit" and sends a second request.
        if (netWorkType.equals("0")){
            astEditHandle();
        }
    }


    /**
     * 初始化控件
     */
    private void initControls() {
        //资产编码
        ass_detail_astCode = (TextView) findViewById(R.id.ass_detail_astCode);
        // Each field gets its initial text before its TextWatcher is attached. Starting values
        // therefore never enter mBundle or trigger the red/gray colouring; only later changes from
        // the user, pickers or dialogs do.
        if (resultsBean != null){
            ass_detail_astCode.setText(resultsBean.getAstCode());
        }else {
            ass_detail_astCode.setText(astDetailBean.getAstCode());
        }
        //资产名称
        ass_detail_astName = (TextView) findViewById(R.id.ass_detail_astName);
        ass_detail_astName_btn = (Button) findViewById(R.id.ass_detail_astName_btn);
        if (resultsBean != null) {
            ass_detail_astName.setText(resultsBean.getAstName());
        } else {
            ass_detail_astName.setText(astDetailBean.getAstName());
        }
        // Watcher pattern shared by most fields. onTextChanged colours the text red, and
        // afterTextChanged switches it back to gray when the text is empty. afterTextChanged then
        // stores the text under the field's server key and writes it into both beans that exist,
        // so a caller receiving the beans sees the edit.
        ass_detail_astName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_astName.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_astName.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_astName.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                // "astName" is both the result-extra key read by the caller and the key copied
                // into handleInfos for the server.
                mBundle.putString("astName", changeString);
                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstName(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstName(changeString);
                }
            }
        });
        //资产目录编码
        ass_detail_astCatalogCode = (TextView) findViewById(R.id.ass_detail_astCatalogCode);
        ass_detail_astCatalogCode_btn = (Button) findViewById(R.id.ass_detail_astCatalogCode_btn);
        // The catalog picker button is offered only for resultsBean records. The later netWorkType
        // block does not change this button.
        if (resultsBean != null) {
            ass_detail_astCatalogCode_btn.setVisibility(View.VISIBLE);
        } else {
            ass_detail_astCatalogCode_btn.setVisibility(View.GONE);
        }
        if (resultsBean != null) {
            ass_detail_astCatalogCode.setText(resultsBean.getAstCatalogCode());
        } else {
            ass_detail_astCatalogCode.setText(astDetailBean.getAstCatalogCode());
        }
        ass_detail_astCatalogCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_astCatalogCode.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_astCatalogCode.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_astCatalogCode.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("astCatalogCode", changeString);
                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstCatalogCode(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstCatalogCode(changeString);
                }
            }
        });
        // ChoiceActivity returns "astCatalogCode" and "astCatalogName" under request 101.
        // onActivityResult sets both texts, so the code watcher stores "astCatalogCode" in mBundle
        // and the catalog watcher below updates the beans.
        ass_detail_astCatalogCode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssetsDetailEditActivity.this,
                        ChoiceActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        //目录名称
        ass_detail_astCatalog = (TextView) findViewById(R.id.ass_detail_astCatalog);
        if (resultsBean != null) {
            ass_detail_astCatalog.setText(resultsBean.getAstCatalog());
        } else {
            ass_detail_astCatalog.setText(astDetailBean.getAstCatalog());
        }
        ass_detail_astCatalog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_astCatalog.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other watchers, this one puts no key into mBundle. The catalog name
                // reaches the caller only through the beans and is not part of handleInfos.
                String changeString = ass_detail_astCatalog.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_astCatalog.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstCatalog(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstCatalog(changeString);
                }
            }
        });
        // 资源性质
        ass_detail_xingZhi = (TextView) findViewById(R.id.ass_detail_xingZhi);
        // Nature is display-only here: no watcher is attached, so it never enters mBundle or the
        // beans.
        if (resultsBean != null) {
            ass_detail_xingZhi.setText(resultsBean.getAstNature());
        } else {
            ass_detail_xingZhi.setText(astDetailBean.getAstNature());
        }
        // 存放地点
        ass_detail_astAddr = (TextView) findViewById(R.id.ass_detail_astAddr);
        ass_detail_astAddr_btn = (Button) findViewById(R.id.ass_detail_astAddr_btn);
        if (resultsBean != null) {
            ass_detail_astAddr.setText(resultsBean.getAstAddr());
        } else {
            ass_detail_astAddr.setText(astDetailBean.getAstAddr());
        }
        // 交易日期
        ass_t_date = (TextView) findViewById(R.id.ass_t_date);
        // A null capital date is shown as an empty string, while most other getters are passed to
        // setText as they are. The date has no watcher.
        if (resultsBean != null) {
            ass_t_date.setText(resultsBean.getCapitalDate() == null ? "" : resultsBean.getCapitalDate());
        } else {
            ass_t_date.setText(astDetailBean.getCapitalDate() == null ? "" : astDetailBean.getCapitalDate());
        }
        // 存放地点
        ass_detail_astAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_astAddr.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_astAddr.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_astAddr.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("astAddr", changeString);
                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstAddr(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstAddr(changeString);
                }
            }
        });
        // 管理单位
        ass_detail_astManageDept = (TextView) findViewById(R.id.ass_detail_astManageDept);
        ass_detail_astManageDept_btn = (Button) findViewById(R.id.ass_detail_astManageDept_btn);
        // The manage-department and manager buttons are visible only for resultsBean records. The
        // netWorkType block at the end of this method does not touch these two buttons.
        if (resultsBean != null) {
            ass_detail_astManageDept.setText(resultsBean.getAstManageDept());
            ass_detail_astManageDept_btn.setVisibility(View.VISIBLE);
        } else {
            ass_detail_astManageDept_btn.setVisibility(View.GONE);
            ass_detail_astManageDept.setText(astDetailBean.getAstManageDept());
        }
        ass_detail_astManageDept.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_astManageDept.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_astManageDept.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_astManageDept.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("astManageDept", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstManageDept(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstManageDept(changeString);
                }
            }
        });
        // Opens the department picker with deptType "manager" under request 102. The
        // use-department button sends "user" under 103, and both return their choice as
        // "deptName".
        ass_detail_astManageDept_btn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("deptType", "manager");
                        Intent intent = new Intent(
                                AssetsDetailEditActivity.this,
                                ChoiceDepartmentActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 102);
                    }
                });
        // 管理人
        ass_detail_astManager = (TextView) findViewById(R.id.ass_detail_astManager);
        ass_detail_astManager_btn = (Button) findViewById(R.id.ass_detail_astManager_btn);
        if (resultsBean != null) {
            ass_detail_astManager.setText(resultsBean.getAstManager());
            ass_detail_astManager_btn.setVisibility(View.VISIBLE);
        } else {
            ass_detail_astManager.setText(astDetailBean.getAstManager());
            ass_detail_astManager_btn.setVisibility(View.GONE);
        }
        ass_detail_astManager.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_astManager.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_astManager.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_astManager.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("astManager", changeString);
                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstManager(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstManager(changeString);
                }
            }
        });
        // Opens the people picker with userType "astManager" under request 104. The keeper button
        // sends "astKeeper" under 105, and both return "userName".
        ass_detail_astManager_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userType", "astManager");
                Intent intent = new Intent(AssetsDetailEditActivity.this,
                        ChoicePeopleActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 104);
            }
        });
        // 使用部门
        ass_detail_buMen = (TextView) findViewById(R.id.ass_detail_buMen);
        ass_detail_buMen_btn = (Button) findViewById(R.id.ass_detail_buMen_btn);
        // The use-department button gets no visibility here; the netWorkType block at the end of
        // initControls decides it.
        if (resultsBean != null) {
            ass_detail_buMen.setText(resultsBean.getUseDept());
        } else {
            ass_detail_buMen.setText(astDetailBean.getUseDept());
        }
        ass_detail_buMen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_buMen.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_buMen.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_buMen.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("useDept", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setUseDept(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setUseDept(changeString);
                }
            }
        });
        ass_detail_buMen_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("deptType", "user");
                Intent intent = new Intent(AssetsDetailEditActivity.this,
                        ChoiceDepartmentActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 103);
            }
        });
        // 保管员
        ass_detail_bgy = (TextView) findViewById(R.id.ass_detail_bgy);
        ass_detail_bgy_btn = (Button) findViewById(R.id.ass_detail_bgy_btn);
        // This visibility is provisional: the netWorkType block at the end of initControls sets
        // the keeper button again, shown only for "0".
        if (resultsBean != null) {
            ass_detail_bgy.setText(resultsBean.getAstKeeper());
            ass_detail_bgy_btn.setVisibility(View.VISIBLE);
        } else {
            ass_detail_bgy.setText(astDetailBean.getAstKeeper());
            ass_detail_bgy_btn.setVisibility(View.GONE);
        }
        ass_detail_bgy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_bgy.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_bgy.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_bgy
                            .setTextColor(getResources().getColor(R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("astKeeper", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstKeeper(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstKeeper(changeString);
                }
            }
        });
        ass_detail_bgy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userType", "astKeeper");
                Intent intent = new Intent(AssetsDetailEditActivity.this,
                        ChoicePeopleActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 105);
            }
        });
        // 数量
        ass_detail_number = (TextView) findViewById(R.id.ass_detail_number);
        ass_detail_number_btn = (Button) findViewById(R.id.ass_detail_number_btn);
        if (resultsBean != null) {
            // The two bean types expose the quantity through getPNumer and getpNumer respectively.
            // The watcher stores it under "pnumer".
            ass_detail_number.setText(resultsBean.getPNumer());
        } else {
            ass_detail_number.setText(astDetailBean.getpNumer());
        }
        ass_detail_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_number.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_number.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_number.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("pnumer", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setPNumer(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setpNumer(changeString);
                }
            }
        });
        // 单位
        ass_detail_namberUnit = (TextView) findViewById(R.id.ass_detail_namberUnit);
        ass_detail_namberUnit_btn = (Button) findViewById(R.id.ass_detail_namberUnit_btn);
        // As with the keeper button, the netWorkType block at the end of initControls overrides
        // this visibility.
        if (resultsBean != null) {
            ass_detail_namberUnit.setText(resultsBean.getNamberUint());
            ass_detail_namberUnit_btn.setVisibility(View.VISIBLE);
        } else {
            ass_detail_namberUnit.setText(astDetailBean.getNamberUint());
            ass_detail_namberUnit_btn.setVisibility(View.GONE);
        }
        ass_detail_namberUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_namberUnit.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_namberUnit.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_namberUnit.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("namberUint", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setNamberUint(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setNamberUint(changeString);
                }
            }
        });
        // Passes the bean's current catalog code along with the fixed attrTypeId "4". The
        // catalog-code watcher writes picker results back into the bean, so a catalog code chosen
        // earlier in this screen is the one sent. The chosen unit returns as "attrName" under
        // request 106.
        ass_detail_namberUnit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (resultsBean != null) {
                    bundle.putString("astCatalog",
                            resultsBean.getAstCatalogCode());
                } else {
                    bundle.putString("astCatalog",
                            astDetailBean.getAstCatalogCode());
                }

                bundle.putString("attrTypeId", "4");
                Intent intent = new Intent(AssetsDetailEditActivity.this,
                        ChoiceUnitActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 106);

            }
        });
        // 闲置状态
        ass_detail_isLeavenused_switch = (Switch) findViewById(R.id.ass_detail_isLeavenused_switch);

        // Only the text "闲置" maps to "1", and anything else maps to "3". For resultsBean with a
        // null state, astState stays null and the switch keeps its layout default. The
        // astDetailBean side calls equals on the constant, so a null state gives "3".
        if (resultsBean != null) {
            if (resultsBean.getAstState() != null) {
                if (resultsBean.getAstState().equals("闲置")) {
                    astState = "1";
                    ass_detail_isLeavenused_switch.setChecked(true);
                } else {
                    astState = "3";
                    ass_detail_isLeavenused_switch.setChecked(false);
                }
            }
        } else {
            if ("闲置".equals(astDetailBean.getAstState())) {
                astState = "1";
                ass_detail_isLeavenused_switch.setChecked(true);
            } else {
                astState = "3";
                ass_detail_isLeavenused_switch.setChecked(false);
            }
        }
        // Handled on click rather than on checked-change, so only user taps reach here. After a
        // tap the beans hold the code "1" or "3" in place of the original state text.
        ass_detail_isLeavenused_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ass_detail_isLeavenused_switch.isChecked()) {
                    mBundle.putString("astState", "1");
                    astState = "1";
                } else {
                    astState = "3";
                    mBundle.putString("astState", "3");
                }
                if (resultsBean != null) {
                    resultsBean.setAstState(astState);
                }
                if (astDetailBean != null) {
                    astDetailBean.setAstState(astState);
                }
            }
        });
        // 规格型号
        ass_detail_standard = (TextView) findViewById(R.id.ass_detail_standard);
        ass_detail_standard_btn = (Button) findViewById(R.id.ass_detail_standard_btn);
        if (resultsBean != null) {
            ass_detail_standard.setText(resultsBean.getStandard());
        } else {
            ass_detail_standard.setText(astDetailBean.getStandard());
        }
        ass_detail_standard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_standard.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_standard.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_standard.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("standard", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setStandard(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setStandard(changeString);
                }
            }
        });
        // 配套设备
        ass_detail_TMS = (TextView) findViewById(R.id.ass_detail_TMS);
        // 工程号
        ass_detail_code = (TextView) findViewById(R.id.ass_detail_code);
        if (resultsBean != null) {
            // Project number, cost value and the equipment field are display-only, with no
            // watchers or picker buttons.
            ass_detail_code
                    .setText(resultsBean.getPrjNo());
        } else {
            ass_detail_code.setText(astDetailBean.getPrjNo());
        }
        // 资产原值
        tv_costValue = (TextView) findViewById(R.id.tv_costValue);
        if (resultsBean != null) {
            // Concatenating with "" turns whatever getCostValue returns into display text.
            tv_costValue.setText(resultsBean.getCostValue() + "");
        } else {
            tv_costValue.setText(astDetailBean.getCostValue() + "");
        }

        // 资产使用人
        ass_detail_userPeople = (TextView) findViewById(R.id.ass_detail_userPeople);
        ass_detail_userPeople_btn = (Button) findViewById(R.id.ass_detail_userPeople_btn);
        if (resultsBean != null) {
            ass_detail_userPeople.setText(resultsBean.getAstUsr());
        } else {
            ass_detail_userPeople.setText(astDetailBean.getAstUsr());
        }
        ass_detail_userPeople.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_userPeople.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_userPeople.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_userPeople.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("astUsr", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setAstUsr(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setAstUsr(changeString);
                }
            }
        });


        //资产丢失状态
        ass_detail_isLossed_switch = (Switch) findViewById(R.id.ass_detail_isLossed_switch);

        // "Y" in any letter case checks the switch. A null or empty value leaves the switch at its
        // layout default and does not set isLossed.
        if (resultsBean != null) {
            if (resultsBean.getIsLossed() != null && !resultsBean.getIsLossed().equals("")) {
                if (resultsBean.getIsLossed().equalsIgnoreCase("Y")) {
                    ass_detail_isLossed_switch.setChecked(true);
                } else {
                    ass_detail_isLossed_switch.setChecked(false);
                }
            }
        } else {
            if (astDetailBean != null && astDetailBean.getIsLossed() != null && !astDetailBean.getIsLossed().equals("")) {
                if (astDetailBean.getIsLossed().equalsIgnoreCase("Y")) {
                    ass_detail_isLossed_switch.setChecked(true);
                } else {
                    ass_detail_isLossed_switch.setChecked(false);
                }
            }
        }
        // A tap records "Y" or "N" in the isLossed field, in mBundle and in the beans, so the lost
        // flag reaches both the result extras and handleInfos.
        ass_detail_isLossed_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ass_detail_isLossed_switch.isChecked()) {
                    mBundle.putString("isLossed", "Y");
                    isLossed = "Y";
                } else {
                    mBundle.putString("isLossed", "N");
                    isLossed = "N";
                }
                if (resultsBean != null) {
                    resultsBean.setIsLossed(isLossed);
                }
                if (astDetailBean != null) {
                    astDetailBean.setIsLossed(isLossed);
                }
            }
        });

        // 错误类型
        ass_detail_errorType = (TextView) findViewById(R.id.ass_detail_errorType);
        ass_detail_errorType_btn = (Button) findViewById(R.id.ass_detail_errorType_btn);
        // The error type starts empty. Its only shown source is the dialog below, and each choice
        // flows through this watcher into "errType".
        ass_detail_errorType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_errorType.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_errorType.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_errorType.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("errType", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setErrType(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setErrType(changeString);
                }
            }
        });
        ass_detail_errorType_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(AssetsDetailEditActivity.this);
                // which indexes this array directly, so the dialog rows and the stored text stay
                // in the same order.
                final String[] errorTypes = {"卡片信息错误", "资源信息错误", "待报废"};
                dialog.setItems(errorTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ass_detail_errorType.setText(errorTypes[which]);
                    }
                });
                dialog.show();
            }
        });

        // 盘点备注
        ass_detail_notes = (TextView) findViewById(R.id.ass_detail_notes);
        ass_detail_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("CharSequence------>", s.toString());

                if (s.toString() != "") {
                    ass_detail_notes.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeString = ass_detail_notes.getText().toString();
                if (TextUtils.isEmpty(changeString)) {
                    ass_detail_notes.setTextColor(getResources().getColor(
                            R.color.gray));
                }
                Log.i("变化后的字符------>", changeString);
                mBundle.putString("notes", changeString);

                //修改编辑页面及编辑资产实体类资产数据，以便可以同步修改详情页面资产数据
                if (resultsBean != null ){
                    resultsBean.setNotes(changeString);
                }
                if (astDetailBean != null){
                    astDetailBean.setNotes(changeString);
                }
            }
        });


        // 保存盘点资产信息
        ass_detail_save_btn = (Button) findViewById(R.id.ass_detail_save_btn);
        // In network type "0" a "finish" edit is posted first, without waiting for its answer.
        // With checkResult "7" the server save decides whether the screen closes. Otherwise the
        // screen raises the static AssetsInfoFragment flag, returns mBundle plus both beans with
        // RESULT_OK and finishes; either bean may be null in that intent.
        ass_detail_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netWorkType.equals("0")){
                    handleType = "finish";
                    astEditHandle();
                }
                if (checkResult != null && checkResult.equals("7")) {
                    objNoAstResultHandle();
                } else {
                    CommonTools.showShortToast(AssetsDetailEditActivity.this, "盘点修改成功");
                    AssetsInfoFragment.isEditAseetInfo = true;
                    Intent intent = new Intent();
                    intent.putExtras(mBundle);
                    intent.putExtra("resultsBean", resultsBean);
                    intent.putExtra("astDetailBean", astDetailBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });
        //图片路径
        ass_info_picPath_btn = (Button) findViewById(R.id.ass_info_picPath_btn);
        // Only reachable when checkResult is "7", because onCreate hides the button otherwise.
        ass_info_picPath_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePhotos();
            }
        });

        // Looked up here so that initGridViewControls, which runs after initControls, can attach
        // its listeners and adapter.
        myGridView = (MyGridView) findViewById(R.id.ass_info_picPath);

        // Overrides the earlier resultsBean-based visibility of the keeper and unit buttons and
        // sets the use-department button. The result is that these three pickers are offered only
        // when netWorkType is "0".
        if (netWorkType.equals("0")){
            ass_detail_bgy_btn.setVisibility(View.VISIBLE);
            ass_detail_buMen_btn.setVisibility(View.VISIBLE);
            ass_detail_bgy_btn.setVisibility(View.VISIBLE);
            ass_detail_namberUnit_btn.setVisibility(View.VISIBLE);
        }else {
            ass_detail_bgy_btn.setVisibility(View.GONE);
            ass_detail_buMen_btn.setVisibility(View.GONE);
            ass_detail_bgy_btn.setVisibility(View.GONE);
            ass_detail_namberUnit_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the adapter over a new empty list, wires tap-to-preview and long-press view/remove,
     * and attaches the adapter last. Photos are added later through the Handler with
     * mWorkAdapter.add.
     */
    private void initGridViewControls() {
        //初始化数据
        List<AppUploadPhoto> mList = new ArrayList<AppUploadPhoto>();

        mWorkAdapter = new MultiCaptureItemAdapter(AssetsDetailEditActivity.this, mList);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries added in this screen get a photoPath from the Handler. The "netWork"
                // branch with imgUrl therefore applies only to entries that carry no local path.
                AppUploadPhoto entity = mWorkAdapter.get(position);
                Bundle b = new Bundle();
                String path;
                //本地照片优先预览本地路径，否则预览网络地址
                if (entity.getPhotoPath() == null || entity.getPhotoPath().equals("")) {
                    path = entity.getImgUrl();
                    b.putString("type", "netWork");
                } else {
                    path = entity.getPhotoPath();
                    b.putString("type", "local");
                }
                b.putString("imagePath", path);
                Intent intent = new Intent(AssetsDetailEditActivity.this, ImagePreviewActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        //长按弹出查看/移除选项
        myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(AssetsDetailEditActivity.this) // 建立对话框
                        .setItems(R.array.reply_order_pic_opt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // The long-press "view" option sends photoPath without the
                                        // imgUrl fallback or the "type" key that a plain tap sets.
                                        String imgPath = mWorkAdapter.get(position).getPhotoPath();
                                        Bundle b = new Bundle();
                                        b.putString("imagePath", imgPath);
                                        Intent intent = new Intent(AssetsDetailEditActivity.this, ImagePreviewActivity.class);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                        break;

                                    case 1:
                                        // 照片也从提交的几处去掉
                                        int index = picStringPath.indexOf(mWorkAdapter.get(position).getThumbnailPath());
                                        if (index >= 0) {
                                            files.values().remove(new File(picStringPath.get(index)));
                                            picStringArray.remove(index);
                                            picStringPath.remove(index);
                                        }
                                        mWorkAdapter.remove(position);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        })
                        .create().show();
                // Returning true consumes the long press, so the item-click preview does not also
                // fire.
                return true;
            }
        });
        myGridView.setAdapter(mWorkAdapter);

    }

    /**
     * Offers camera or gallery. A missing SD card only shows a toast, and the dialog still opens.
     * Options are matched by their text, so the take_pic array must contain "拍照", "相册" and "取消".
     */
    private void choicePhotos() {
        // 判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "无法打开照片，请检查SD卡是否挂载！", Toast.LENGTH_SHORT).show();
        }
        new AlertDialog.Builder(this).setTitle("功能选择").setItems(R.array.take_pic, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] items = getResources().getStringArray(R.array.take_pic);
                if ("拍照".equals(items[which])) {
                    // The name has second resolution, yyyyMMddHHmmss plus ".jpg". Two captures
                    // within the same second share one photo path and one set of thumbnail paths.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    currPhotoName = sdf.format(new Date()) + EXTENSION;
                    Log.e("新建相片文件名: ", currPhotoName);
                    // Creates the thumbnail folders before capture, so thumbnails can be written
                    // when onActivityResult returns.
                    saveFileDir();
                    // Below Android N a file Uri goes straight to the camera. From N on, file Uris
                    // cannot be handed to other apps, so the path goes through the permission
                    // check and useCamera's FileProvider Uri.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        File dir = new File(BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName);
                        // 文件夹不存在时，创建文件夹
                        if (!dir.exists()) {
                            File dirParent = dir.getParentFile();
                            dirParent.mkdirs();
                        }
                        Uri uri = Uri.fromFile(dir);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, CAMERA_REQUEST_CODE_W);
                    } else {
                        autoObtainCameraPermission();
                    }

                } else if ("相册".equals(items[which])) {
                    // The pick intent starts right away without waiting for the permission answer,
                    // and the storage request code gets no handling in onRequestPermissionsResult.
                    autoObtainStoragePermission();
                    saveFileDir();
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_W);

                } else if ("取消".equals(items[which])) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * The camera starts at once only when both CAMERA and READ_EXTERNAL_STORAGE are granted.
     * Otherwise both are requested, and onRequestPermissionsResult starts the camera on a grant.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
                (this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            useCamera();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                    .CAMERA)) {
                Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest
                    .permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            // Only the first result, which is CAMERA, is examined; the storage answer at index 1
            // does not block useCamera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useCamera();
            } else {
                Toast.makeText(this, "未获得访问相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Prepares the folders that the thumbnail steps write into: the parent of the thumbnails
     * folder and the whole square-thumbnail folder path.
     */
    private void saveFileDir() {
        // 要保存的文件夹
        File dir = new File(BaseConstants.CURRENT_THUMBNAILS_FOLDER);
        // 文件夹不存在时，创建文件夹
        if (!dir.exists()) {
            File dirParent = dir.getParentFile();
            dirParent.mkdirs();
        }

        String newCurrentThumbnailPath = BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER;
        File thumbnail_square_dir = new File(newCurrentThumbnailPath);
        if (!thumbnail_square_dir.exists()) {
            thumbnail_square_dir.mkdirs();
        }
    }

    /**
     * Needs currPhotoName set by choicePhotos first, because the capture path is built from it.
     * The authority string must match a FileProvider declared for the app; otherwise getUriForFile
     * throws. The read-grant flag lets the camera app use the content Uri.
     */
    private void useCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File dir = new File(BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName);
        File dirParent = dir.getParentFile();
        dirParent.mkdirs();
        Uri imageUri = FileProvider.getUriForFile(AssetsDetailEditActivity.this, "com.welvitor.jsdxapp" +
                ".file.provider", dir);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE_W);
    }

    /**
     * 提交盘点修改信息及图片
     */
    private void objNoAstResultHandle() {
        JSONObject data = new JSONObject();
        JSONObject inParams = new JSONObject();
        try {
            data.put("astId", astId);
            data.put("taskId", taskId);
            data.put("handleType", "update");

            if (picStringArray != null && !picStringArray.isEmpty()) {
                inParams.put("picPath", new JSONArray(picStringArray));
                data.put("handleInfos", inParams);
            }
            if (mBundle != null && !mBundle.isEmpty()) {
                Set<String> mapKeys = mBundle.keySet();
                for (String key : mapKeys) {
                    inParams.put(key, mBundle.get(key));
                }
                // Putting the same inParams object again is harmless: it simply replaces the
                // earlier reference under "handleInfos".
                data.put("handleInfos", inParams);
            }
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
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject buddleparms = new JSONObject();
        try {
            buddleparms.put("body", body);
            buddleparms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("buddleparms", buddleparms.toString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString()
                .url("http://asset-service.example/saat/combService/login.spr?method=call")
                .mediaType(JSON)
                .content(buddleparms + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("保存失败", e.toString());
                        CommonTools.showShortToast(AssetsDetailEditActivity.this, "保存失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("保存成功", response);
                        // Three nested checks: the top-level result, the body flag and, when
                        // present, data.result must each be "000". Success, including a null data
                        // block, finishes the screen and broadcasts Constants.ASSETINFO_REIVER.
                        // Any other code shows the server message and keeps the screen open. This
                        // path never calls setResult, so the caller learns of the save only
                        // through the broadcast.
                        AssetEditRespone assetEditRespone = new Gson().fromJson(response, AssetEditRespone.class);
                        if (assetEditRespone.getResult().equals("000")) {
                            if (assetEditRespone.getBody().getFlag().equals("000")) {
                                if (assetEditRespone.getBody().getData() != null) {
                                    if (assetEditRespone.getBody().getData().getResult().equals("000")) {
                                        CommonTools.showShortToast(AssetsDetailEditActivity.this, assetEditRespone.getBody().getData().getMsg());
                                        finish();
                                        // finish() only schedules the close, so the refresh
                                        // broadcast sent right after it still goes out from this
                                        // context.
                                        Intent refreshIntent = new Intent();
                                        refreshIntent.setAction(Constants.ASSETINFO_REIVER);
                                        sendBroadcast(refreshIntent);

                                    } else {
                                        CommonTools.showShortToast(AssetsDetailEditActivity.this, assetEditRespone.getBody().getData().getMsg());
                                    }
                                } else {
                                    CommonTools.showShortToast(AssetsDetailEditActivity.this, "保存成功");
                                    finish();
                                    Intent refreshIntent = new Intent();
                                    refreshIntent.setAction(Constants.ASSETINFO_REIVER);
                                    sendBroadcast(refreshIntent);

                                }
                            } else {
                                CommonTools.showShortToast(AssetsDetailEditActivity.this, assetEditRespone.getBody().getMsg());
                            }
                        } else {
                            CommonTools.showShortToast(AssetsDetailEditActivity.this, assetEditRespone.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts the current handleType, asset code and editor to ResAssetsService.astEditHandle. The
     * editor's id and name come from the "LoginIn" JSON in preferences. If that entry is missing,
     * the default "" parses to null in Gson and getBody throws, so a stored login is a
     * precondition.
     */
    private void astEditHandle(){
        String getInfo = sharedPreferences.getString("LoginIn", "");

        Gson gson = new Gson();
        LoginIn login = gson.fromJson(getInfo, LoginIn.class);

        String staffId = String.valueOf(login.getBody().getData().getStaffId());
        String staffName = String.valueOf(login.getBody().getData().getStaffName());

        //json格式数据
        JSONObject data = new JSONObject();
        try {
            data.put("astCode", ass_detail_astCode.getText());
            data.put("astId", astId);
            data.put("editUserId", staffId);
            data.put("editUserName", staffName);
            data.put("handleType", handleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject sys = new JSONObject();
        try {
            sys.put("serviceName", "ResAssetsService.astEditHandle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject buddleparms = new JSONObject();
        try {
            buddleparms.put("body", body);
            buddleparms.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils.postString()
                .url("http://asset-service.example/saat/combService/login.spr?method=call")
                .mediaType(JSON)
                .content(buddleparms + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("资产编辑查询失败", e.toString());
                        // A failed request closes the screen only during the initial "qry"; a
                        // failed "edit" or "finish" is just logged.
                        if (handleType.equals("qry")){
                            finish();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("资产编辑查询成功", response);
                        AssetEditRespone assetEditRespone = new Gson().fromJson(response, AssetEditRespone.class);
                        if (assetEditRespone.getResult().equals("000")) {
                            if (assetEditRespone.getBody().getFlag().equals("000")) {
                                // Chains qry to edit: a successful qry switches handleType and
                                // sends the request again, and a successful edit or finish does
                                // nothing more. If the user saves before the qry answer arrives,
                                // handleType is already "finish" and no edit request is sent. Any
                                // non-"000" result closes the screen, whatever the operation.
                                if (handleType.equals("qry") && netWorkType.equals("0")){
                                    handleType = "edit";
                                    astEditHandle();
                                }
                            } else {
                                finish();
                            }
                        }else {
                            finish();
                        }
                    }
                });
    }

    /**
     * Handles the two photo sources first and then the picker codes 101 to 106. Only the photo
     * branches return early; the picker checks below cannot match a photo request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked for the camera, so a cancelled capture also goes on to
        // thumbnail creation. There, a false return ends quietly and an exception shows a toast.
        if (requestCode == CAMERA_REQUEST_CODE_W) {
            if (currPhotoName == null) {
                Log.e("", "创建照片失败");
                Toast.makeText(AssetsDetailEditActivity.this, "创建图片失败，请重试！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                try {
                    String currentPath = BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName;

                    String currentThumbnailPath = BaseConstants.CURRENT_THUMBNAILS_FOLDER + currPhotoName;
                    String currentThumbnailSquarePath = BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER + currPhotoName;
                    boolean result = ImageUtils.createImageThumbnail_two(this, currentPath
                            , currentThumbnailPath, currentThumbnailSquarePath
                            , 1000, 100);
                    if (!result) {
                        return;
                    }
                    // Message 1 carries the thumbnail path only as a non-null marker. The Handler
                    // rebuilds all three paths from currPhotoName.
                    Message m = new Message();
                    m.what = 1;
                    m.obj = currentThumbnailPath;
                    handler.sendMessage(m);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AssetsDetailEditActivity.this, "创建图片缩略图失败，请重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        } else if (requestCode == PHOTO_PICKED_WITH_DATA_W) {
            // Reset on every gallery result so that Handler message 4 reads paths belonging only
            // to this pick.
            lastIntent = new Intent();
            if (data == null) {
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(AssetsDetailEditActivity.this, "没有选择图片文件", Toast.LENGTH_LONG).show();
                return;
            } else {
                String[] pro = {MediaStore.Images.Media.DATA};
                Log.d("", "imagePath = " + picPath);
                picPath = null;
                // Asks the media provider for the file path in the DATA column. If there is no
                // cursor or no path, picPath stays null and the extension check below rejects it.
                // From Ice Cream Sandwich on, the cursor is left open for the activity to manage,
                // as managedQuery cursors are.
                Cursor cursor = managedQuery(photoUri, pro, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(pro[0]);
                    cursor.moveToFirst();
                    picPath = cursor.getString(column_index);
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        cursor.close();
                    }
                }
                Log.d("", "imagePath = " + picPath);
                //判断是否是jpg或png文件
                if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpeg")
                        || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
                    lastIntent.putExtra("picPath", picPath);
                } else {
                    Toast.makeText(AssetsDetailEditActivity.this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Thumbnails reuse the source file name. Two gallery images with the same name in
            // different folders therefore map to the same thumbnail paths.
            String currentFileName = getFileName(picPath);


            String largeImgPath = picPath;//原始路径
            Log.d("", "largeImgPath = " + largeImgPath);

            String thumbnailImagePath = BaseConstants.CURRENT_THUMBNAILS_FOLDER + currentFileName;
            Log.d("", "thumbnailImgPath = " + thumbnailImagePath);

            lastIntent.putExtra("thumbnailImgPath", thumbnailImagePath);

            String squareThumbnailImagePath = BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER + currentFileName;
            lastIntent.putExtra("thumbnailSquareImgPath", squareThumbnailImagePath);
            Log.d("", "thumbnailSquareImgPath = " + squareThumbnailImagePath);

            try {
                // Message 4 tells the Handler to build the grid item from lastIntent. An
                // IOException sends message 0, which only shows a toast.
                ImageUtils.createImageThumbnail(this
                        , largeImgPath
                        , thumbnailImagePath
                        , squareThumbnailImagePath, 1000, 100);
                Message m = new Message();
                m.what = 4;
                m.obj = "WORK";
                handler.sendMessage(m);

            } catch (IOException e) {
                e.printStackTrace();
                Message m = new Message();
                m.what = 0;
                m.obj = null;
                handler.sendMessage(m);
            }
        }

        // Sets both code and name; their watchers then store "astCatalogCode" in mBundle and copy
        // both values into the beans.
        if (requestCode == 101) {//资产目录选择资产编码页面返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String backResult = data.getStringExtra("astCatalogCode");
                    String backName = data.getStringExtra("astCatalogName");
                    ass_detail_astCatalogCode.setText(backResult);
                    ass_detail_astCatalog.setText(backName);
                }
            }
        }
        // Requests 102 and 103 both read "deptName" and differ only in which field receives it.
        if (requestCode == 102) {//单位选择部门页面返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String backString = data.getStringExtra("deptName");
                    ass_detail_astManageDept.setText(backString);

                }
            }
        }
        if (requestCode == 103) {//使用部门选择部门页面返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String backString = data.getStringExtra("deptName");
                    ass_detail_buMen.setText(backString);

                }
            }
        }
        if (requestCode == 104) {//管理人选择人员页面返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String backString = data.getStringExtra("userName");
                    ass_detail_astManager.setText(backString);

                }
            }
        }
        if (requestCode == 105) {//保管员选择人员页面返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String backString = data.getStringExtra("userName");
                    ass_detail_bgy.setText(backString);

                }
            }
        }
        if (requestCode == 106) {//资产目录选择单位页面返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String backString = data.getStringExtra("attrName");
                    ass_detail_namberUnit.setText(backString);

                }
            }
        }
    }

    /**
     * Constructed with the activity on the main thread, so messages are handled there and may
     * touch views. what 4 means a gallery pick, 1 a camera capture and 0 a thumbnail failure. Both
     * photo cases call mWorkAdapter, which exists only when checkResult is "7".
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4 && msg.obj != null) {
                if (lastIntent != null) {
                    String imagePath = lastIntent.getStringExtra("picPath");
                    String type = msg.obj.toString();
                    String thumbnailPath = lastIntent.getStringExtra("thumbnailImgPath");
                    String thumbnailSquarePath = lastIntent.getStringExtra("thumbnailSquareImgPath");
                    //获取当前界面缩略图bitmap
                    picStringArray.add(Utils.bitmapToString(Utils.toBitmapByPicPath(thumbnailPath)));
                    picStringPath.add(thumbnailPath);
                    Log.i("picStringArray==", picStringArray.size() + "");

                    final AppUploadPhoto item = new AppUploadPhoto();
                    item.setPhotoPath(imagePath);
                    item.setThumbnailPath(thumbnailPath);
                    item.setThumbnailSquarePath(thumbnailSquarePath);

                    // Every message 4 sent in this code carries "WORK", so gallery photos reach
                    // the grid, the files map and the height update through this branch.
                    if ("WORK".equals(type)) {
                        mWorkAdapter.add(item);
                        files.put("IMG_" + System.currentTimeMillis() + ".jpg", new File(item.getThumbnailPath()));
                        setGridViewHeightBasedOnChildren(myGridView);
                    }
                }
            } else if (msg.what == 1 && msg.obj != null) {
                final AppUploadPhoto item = new AppUploadPhoto();
                // Paths are rebuilt from the static currPhotoName, so the item refers to the
                // latest capture name at the moment the message is handled.
                item.setPhotoPath(BaseConstants.CURRENT_PHOTOS_FOLDER + currPhotoName);
                item.setThumbnailPath(BaseConstants.CURRENT_THUMBNAILS_FOLDER + currPhotoName);
                item.setThumbnailSquarePath(BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER + currPhotoName);
                mWorkAdapter.add(item);
                //获取当前界面缩略图bitmap
                picStringArray.add(Utils.bitmapToString(Utils.toBitmapByPicPath(item.getThumbnailPath())));
                picStringPath.add(item.getThumbnailPath());

                files.put("IMG_" + System.currentTimeMillis() + ".jpg", new File(item.getThumbnailPath()));
                // Called after each add so that the grid's fixed height grows with the photo
                // count. Removal does not call it, so the height stays as it was after a removal.
                setGridViewHeightBasedOnChildren(myGridView);
            } else if (0 == msg.what) {
                Toast.makeText(AssetsDetailEditActivity.this, "创建微缩图失败!", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Returns the part after the last "/", for example "pic.jpg" from "/storage/x/pic.jpg". A path
     * without "/" gives lastIndexOf -1 and returns the whole string, and null or empty input
     * returns null.
     */
    private String getFileName(String picPath) {
        if (picPath == null || "".equals(picPath)) {
            return null;
        }
        String currentFileName = picPath.substring(picPath.lastIndexOf("/") + 1);
        Log.d("文件名：", "" + currentFileName);
        return currentFileName;
    }

    /**
     * Sizes a grid of three columns by summing the measured heights of the first row-count items,
     * assuming equal item heights and no vertical spacing. row is count/3 + 1, so 2 photos give 1
     * row, 4 give 2 rows, and exactly 3 give 2 rows, which adds one extra row's height. The method
     * is only called after an add, so count is at least 1 and every index measured exists.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取gridview的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0; // 总高度
        // 每行3列，按行数累计高度
        int columns = 3;
        int count = listAdapter.getCount();
        int row = count / columns + 1;
        // 循环获取每个item的view
        for (int i = 0; i < row; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
            // natural height without any parent constraint.
            listItem.measure(0, 0);
            // 获取子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // 设置gridView的布局参数
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
