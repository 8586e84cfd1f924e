package com.welvitor.jsdx.webview.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welvitor.androidlib.BasePresenter;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.LoginIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that collects search criteria and hands them to AssetRetrievalListActivity.
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class AssetRetrievalActivity extends com.welvitor.androidlib.BaseActivity implements View.OnClickListener {


    private Dialog dialog;
    @BindView(R.id.linear_directory)
    LinearLayout linearDirectory;
    @BindView(R.id.linear_management_department)
    LinearLayout linearManagementDepartment;
    @BindView(R.id.scan_btn)
    ImageButton scanBtn;
    @BindView(R.id.edit_z_name)
    EditText editZName;
    @BindView(R.id.linear_z_name)
    LinearLayout linearZName;
    @BindView(R.id.edit_specifications)
    EditText editSpecifications;
    @BindView(R.id.linear_specifications)
    LinearLayout linearSpecifications;
    @BindView(R.id.linear_company_code)
    LinearLayout linearCompanyCode;
    @BindView(R.id.rel_open)
    RelativeLayout relOpen;
    @BindView(R.id.layout_open)
    LinearLayout layout_open;

    @BindView(R.id.edit_asset_code)
    EditText editAssetCode;
    @BindView(R.id.linear_store_man)
    LinearLayout linearStoreMan;
    @BindView(R.id.linear_use_department)
    LinearLayout linearUseDepartment;
    @BindView(R.id.linear_mamager)
    LinearLayout linearMamager;
    @BindView(R.id.btn_get)
    Button btn_get;


    @BindView(R.id.tv_asset_dirname)
    TextView tv_asset_dirname;

    @BindView(R.id.tv_management_department)
    TextView tv_management_department;

    @BindView(R.id.tv_use_department)
    TextView tv_use_department;

    @BindView(R.id.tv_manager)
    TextView tv_manager;

    @BindView(R.id.tv_store_man)
    TextView tv_store_man;

    @BindView(R.id.edit_company_code)
    EditText editCompanyCode;



    SharedPreferences sharedPreferences;
    @BindView(R.id.edit_project_code)
    EditText editProjectCode;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.navBack)
    LinearLayout navBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_retrieval;
    }

    @Override
    protected BasePresenter getPresenterInstance() {
        return null;
    }

    @Override
    protected void setUp() {
        super.setUp();
        // Set after super.setUp() so the base setup cannot overwrite it; this screen draws its own
        // title bar from txtTitle and navBack.
        ifToolbar = false;
    }

    @Override
    protected void initViews() {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("资产检索");

        navBack.setVisibility(View.VISIBLE);

        // Built only when absent, so repeated initViews calls reuse one dialog.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.head_dialog);
        }
        // Prefilled company code; the user can overwrite it before searching.
        editCompanyCode.setText("A010");

        setListener();
    }

    @Override
    protected void initEvents() {
        // Loaded here and read in toSearchActivity, so a search triggered before initEvents runs
        // would find it null.
        sharedPreferences = getSharedPreferences(getResources().getString(R.string.preferences_key), MODE_PRIVATE);
    }

    private void setListener() {
        relOpen.setOnClickListener(this);
        btn_get.setOnClickListener(this);
        linearDirectory.setOnClickListener(this);
        linearManagementDepartment.setOnClickListener(this);
        linearStoreMan.setOnClickListener(this);
        linearUseDepartment.setOnClickListener(this);
        linearMamager.setOnClickListener(this);
        navBack.setOnClickListener(this);
        editZName.setOnEditorActionListener(new EditListener());
        editCompanyCode.setOnEditorActionListener(new EditListener());
        editSpecifications.setOnEditorActionListener(new EditListener());
        editProjectCode.setOnEditorActionListener(new EditListener());
        editAssetCode.setOnEditorActionListener(new EditListener());
    }

    /**
     * Starts a search from any text field when the keyboard's search action fires.
     */
    class EditListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearchActivity();
            }
            // Returning false leaves the event unconsumed, so default IME handling still runs
            // after the search starts.
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle mBundle;
        // Request codes 101 to 105 pair each picker with the field it fills in onActivityResult;
        // keep both sides in step.
        switch (v.getId()) {
            case R.id.rel_open:
                layout_open.setVisibility(View.VISIBLE);
                relOpen.setVisibility(View.GONE);
                break;
            case R.id.btn_get:
                toSearchActivity();
                break;
            case R.id.linear_directory://资产目录
                startActivityForResult(new Intent(AssetRetrievalActivity.this,
                        ChoiceActivity.class), 101);
                break;
            case R.id.linear_management_department: //管理部门
                mBundle = new Bundle();
                // The same department picker serves both department fields; deptType tells it
                // which list to show.
                mBundle.putString("deptType", "manager");
                intent = new Intent(AssetRetrievalActivity.this,
                        ChoiceDepartmentActivity.class);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 102);
                break;
            case R.id.linear_use_department: //使用部门
                mBundle = new Bundle();
                mBundle.putString("deptType", "user");
                intent = new Intent(AssetRetrievalActivity.this,
                        ChoiceDepartmentActivity.class);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 103);
                break;
            case R.id.linear_mamager:  //资产管理人 astManager
                mBundle = new Bundle();
                // The same people picker serves manager and keeper; userType selects the role.
                mBundle.putString("userType", "astManager");
                intent = new Intent(AssetRetrievalActivity.this,
                        ChoicePeopleActivity.class);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 104);
                break;
            case R.id.linear_store_man: //资产保管人  astKeeper
                mBundle = new Bundle();
                mBundle.putString("userType", "astKeeper");
                intent = new Intent(AssetRetrievalActivity.this,
                        ChoicePeopleActivity.class);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 105);
                break;
            case R.id.navBack:
                finish();
                break;


        }
    }

    private void toSearchActivity() {
        // Reads the saved login JSON. With no saved entry the default is an empty string, and the
        // LoginIn lookups below depend on what Gson returns for it.
        String get = sharedPreferences.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn user = gson.fromJson(get, LoginIn.class);
        Intent intent = new Intent(AssetRetrievalActivity.this, AssetRetrievalListActivity.class);
        // Extra keys match the fieldName values that testJSon reads back from its intent.
        intent.putExtra("asset_desc", editZName.getText().toString()); // 资产名称
        intent.putExtra("asset_catalogue_name", tv_asset_dirname.getText().toString()); // 资产目录
        intent.putExtra("managedepartment_name", tv_management_department.getText().toString());//管理部门
        intent.putExtra("standard", editSpecifications.getText().toString()); //型号规格
        intent.putExtra("bukrs_name", editCompanyCode.getText().toString());
        intent.putExtra("ast_code", editAssetCode.getText().toString());
        // The area id comes from the stored login, not the form, so every search is scoped to the
        // user's own area.
        intent.putExtra("loc_area_id", String.valueOf(user.getBody().getData().getStaffAreaId()));
        intent.putExtra("usedepartment_name", tv_use_department.getText().toString());
        intent.putExtra("assetcustodian", tv_manager.getText().toString());
        intent.putExtra("assetkeeper", tv_store_man.getText().toString());
        intent.putExtra("wbs", editProjectCode.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored and leave the field as it was.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the name is shown; codeStr is read but not passed on.
                String codeStr = data.getStringExtra("astCatalogCode");
                String nameStr = data.getStringExtra("astCatalogName");
                tv_asset_dirname.setText(nameStr);
            }
        }
        if (requestCode == 102) {
            if (resultCode == RESULT_OK && data != null) {
                String deptName = data.getStringExtra("deptName");
                tv_management_department.setText(deptName);
            }
        }

        if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null) {
                String deptName = data.getStringExtra("deptName");
                tv_use_department.setText(deptName);
            }
        }

        if (requestCode == 104) {
            if (resultCode == RESULT_OK && data != null) {
                String user_name = data.getStringExtra("userName");
                tv_manager.setText(user_name);
            }
        }

        if (requestCode == 105) {
            if (resultCode == RESULT_OK && data != null) {
                String user_name = data.getStringExtra("userName");
                tv_store_man.setText(user_name);
            }
        }
    }


    /**
     * 拼接资产检索请求的json
     */
    public String testJSon() {
        JSONObject data = new JSONObject();
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        // One entry per criterion, each a fieldName and fieldValue pair; a missing extra gives a
        // null value.
        JSONArray condition = new JSONArray();
        try {
            JSONObject jsonObj1 = new JSONObject();
            jsonObj1.put("fieldName", "asset_desc");
            jsonObj1.put("fieldValue", getIntent().getStringExtra("asset_desc"));
            condition.put(jsonObj1);
            JSONObject jsonObj2 = new JSONObject();
            jsonObj2.put("fieldName", "asset_catalogue_name");
            jsonObj2.put("fieldValue", getIntent().getStringExtra("asset_catalogue_name"));
            condition.put(jsonObj2);
            JSONObject jsonObj3 = new JSONObject();
            jsonObj3.put("fieldName", "standard");
            jsonObj3.put("fieldValue", getIntent().getStringExtra("standard"));
            condition.put(jsonObj3);
            JSONObject jsonObj4 = new JSONObject();
            jsonObj4.put("fieldName", "managedepartment_name");
            jsonObj4.put("fieldValue", getIntent().getStringExtra("managedepartment_name"));
            condition.put(jsonObj4);
            JSONObject jsonObj5 = new JSONObject();
            jsonObj5.put("fieldName", "bukrs_name");
            jsonObj5.put("fieldValue", getIntent().getStringExtra("bukrs_name"));
            condition.put(jsonObj5);
            JSONObject jsonObj6 = new JSONObject();
            jsonObj6.put("fieldName", "managedepartment_name");
            jsonObj6.put("fieldValue", getIntent().getStringExtra("managedepartment_name"));
            condition.put(jsonObj6);
            JSONObject jsonObj7 = new JSONObject();
            jsonObj7.put("fieldName", "ast_code");
            jsonObj7.put("fieldValue", getIntent().getStringExtra("ast_code"));
            condition.put(jsonObj7);
            JSONObject jsonObj8 = new JSONObject();
            jsonObj8.put("fieldName", "usedepartment_name");
            jsonObj8.put("fieldValue", getIntent().getStringExtra("usedepartment_name"));
            condition.put(jsonObj8);
            JSONObject jsonObj9 = new JSONObject();
            jsonObj9.put("fieldName", "assetcustodian");
            jsonObj9.put("fieldValue", getIntent().getStringExtra("assetcustodian"));
            condition.put(jsonObj9);
            JSONObject jsonObj10 = new JSONObject();
            jsonObj10.put("fieldName", "usedepartment_name");
            jsonObj10.put("fieldValue", getIntent().getStringExtra("usedepartment_name"));
            condition.put(jsonObj10);
            JSONObject jsonObj11 = new JSONObject();
            jsonObj11.put("fieldName", "loc_area_id");
            jsonObj11.put("fieldValue", getIntent().getStringExtra("loc_area_id"));
            condition.put(jsonObj11);
            JSONObject jsonObj12 = new JSONObject();
            jsonObj12.put("fieldName", "assetkeeper");
            jsonObj12.put("fieldValue", getIntent().getStringExtra("assetkeeper"));
            condition.put(jsonObj12);
            JSONObject jsonObj13 = new JSONObject();
            jsonObj13.put("fieldName", "wbs");
            jsonObj13.put("fieldValue", getIntent().getStringExtra("wbs"));
            condition.put(jsonObj13);


            // Paging: begin 0 with count "20" asks for the first 20 rows.
            data.put("condition", condition);
            data.put("resTypeId", "1153");
            data.put("count", "20");
            data.put("begin", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept apart from the first block so the envelope is produced even when a condition fails
        // to build.
        try {
            sys.put("serviceName", "ResAssetsService.qryAstDetailInfos");
            body.put("data", data);
            jsonObj.put("body", body);
            jsonObj.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

}
