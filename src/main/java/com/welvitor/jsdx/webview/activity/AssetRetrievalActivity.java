/*
 * Collects asset search criteria from five text fields and five picker screens, then passes them
 * as string extras to AssetRetrievalListActivity. A click on a picker row starts ChoiceActivity,
 * ChoiceDepartmentActivity or ChoicePeopleActivity with a request code from 101 to 105.
 * onActivityResult writes the returned name into the matching TextView, and toSearchActivity later
 * reads that text. A search starts from btn_get or from the keyboard search action in any of the
 * five edit fields. testJSon builds a service request body from this activity's own intent extras,
 * using the same keys the search sends onward.
 */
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

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class AssetRetrievalActivity extends com.welvitor.androidlib.BaseActivity implements View.OnClickListener {


    /**
     * Created in initViews and kept across repeated calls by the null check there.
     */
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
    /**
     * Extra criteria area. A click on relOpen shows it and hides relOpen, and nothing in this
     * class reverses that.
     */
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



    /**
     * Assigned only in initEvents. toSearchActivity reads the stored login from it, so a search
     * depends on initEvents having run first.
     */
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
        // Assigned after super.setUp(), so this value overrides anything the base class set for
        // ifToolbar there.
        ifToolbar = false;
    }

    @Override
    protected void initViews() {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("资产检索");

        navBack.setVisibility(View.VISIBLE);

        if (dialog == null) {
            dialog = new Dialog(this, R.style.head_dialog);
        }
        // Prefills the company code. The user can still edit it, and whatever text is present at
        // search time is sent as bukrs_name.
        editCompanyCode.setText("A010");

        // Listeners go on only once the bound views are configured, since setListener uses those
        // fields directly.
        setListener();
    }

    @Override
    protected void initEvents() {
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
        // Each edit field gets its own EditListener instance. They all behave the same, because
        // the listener only starts the search.
        editZName.setOnEditorActionListener(new EditListener());
        editCompanyCode.setOnEditorActionListener(new EditListener());
        editSpecifications.setOnEditorActionListener(new EditListener());
        editProjectCode.setOnEditorActionListener(new EditListener());
        editAssetCode.setOnEditorActionListener(new EditListener());
    }

    /**
     * Reacts only to IME_ACTION_SEARCH. Returning false in every case leaves the action
     * unconsumed, so the field's default handling still runs.
     */
    class EditListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearchActivity();
            }
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle mBundle;
        // The two uses of ChoiceDepartmentActivity differ only in their deptType extra and request
        // code, and the same holds for ChoicePeopleActivity with userType. The codes 101
        // catalogue, 102 managing department, 103 using department, 104 manager and 105 keeper are
        // what onActivityResult routes on.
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
        // The stored login must be present. Gson parses an empty string to null, and the getBody()
        // chain below would then throw.
        String loginJson = sharedPreferences.getString("LoginIn", "");
        Gson gson = new Gson();
        LoginIn user = gson.fromJson(loginJson, LoginIn.class);
        Intent intent = new Intent(AssetRetrievalActivity.this, AssetRetrievalListActivity.class);
        // Every extra is the current text of a field, so an unfilled field goes out as an empty
        // string. Picker fields carry whatever the last successful picker result wrote.
        intent.putExtra("asset_desc", editZName.getText().toString()); // 资产名称
        intent.putExtra("asset_catalogue_name", tv_asset_dirname.getText().toString()); // 资产目录
        intent.putExtra("managedepartment_name", tv_management_department.getText().toString());//管理部门
        intent.putExtra("standard", editSpecifications.getText().toString()); //型号规格
        intent.putExtra("bukrs_name", editCompanyCode.getText().toString());
        intent.putExtra("ast_code", editAssetCode.getText().toString());
        // String.valueOf makes the area id a String extra like the others, so a receiver can read
        // every key with getStringExtra.
        intent.putExtra("loc_area_id", String.valueOf(user.getBody().getData().getStaffAreaId()));
        intent.putExtra("usedepartment_name", tv_use_department.getText().toString());
        intent.putExtra("assetcustodian", tv_manager.getText().toString());
        intent.putExtra("assetkeeper", tv_store_man.getText().toString());
        intent.putExtra("wbs", editProjectCode.getText().toString());
        startActivity(intent);
    }

    /**
     * A field changes only on RESULT_OK with non-null data. A cancelled picker leaves the earlier
     * selection, and therefore the earlier search value, in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                // Both code and name come back, but only the name is displayed, so only the name
                // reaches the search extras.
                String codeStr = data.getStringExtra("astCatalogCode");
                String nameStr = data.getStringExtra("astCatalogName");
                tv_asset_dirname.setText(nameStr);
            }
        }
        // Requests 102 and 103 read the same deptName key and differ only in which TextView
        // receives it.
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

        // Requests 104 and 105 likewise share the userName key and differ only in their target
        // view.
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
        // Each condition reads a String extra from the intent that started this activity. A
        // missing extra yields null, and JSONObject.put with a null value stores nothing, so that
        // entry holds only its fieldName.
        JSONObject data = new JSONObject();
        JSONObject sys = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        JSONArray condition = new JSONArray();
        try {
            JSONObject assetDesc = new JSONObject();
            assetDesc.put("fieldName", "asset_desc");
            assetDesc.put("fieldValue", getIntent().getStringExtra("asset_desc"));
            // Entries are appended in a fixed order. managedepartment_name and usedepartment_name
            // are each added twice, so the finished array holds 13 objects.
            condition.put(assetDesc);
            JSONObject catalogueName = new JSONObject();
            catalogueName.put("fieldName", "asset_catalogue_name");
            catalogueName.put("fieldValue", getIntent().getStringExtra("asset_catalogue_name"));
            condition.put(catalogueName);
            JSONObject standard = new JSONObject();
            standard.put("fieldName", "standard");
            standard.put("fieldValue", getIntent().getStringExtra("standard"));
            condition.put(standard);
            JSONObject manageDept = new JSONObject();
            manageDept.put("fieldName", "managedepartment_name");
            manageDept.put("fieldValue", getIntent().getStringExtra("managedepartment_name"));
            condition.put(manageDept);
            JSONObject bukrsName = new JSONObject();
            bukrsName.put("fieldName", "bukrs_name");
            bukrsName.put("fieldValue", getIntent().getStringExtra("bukrs_name"));
            condition.put(bukrsName);
            JSONObject manageDeptAgain = new JSONObject();
            manageDeptAgain.put("fieldName", "managedepartment_name");
            manageDeptAgain.put("fieldValue", getIntent().getStringExtra("managedepartment_name"));
            condition.put(manageDeptAgain);
            JSONObject astCode = new JSONObject();
            astCode.put("fieldName", "ast_code");
            astCode.put("fieldValue", getIntent().getStringExtra("ast_code"));
            condition.put(astCode);
            JSONObject useDept = new JSONObject();
            useDept.put("fieldName", "usedepartment_name");
            useDept.put("fieldValue", getIntent().getStringExtra("usedepartment_name"));
            condition.put(useDept);
            JSONObject custodian = new JSONObject();
            custodian.put("fieldName", "assetcustodian");
            custodian.put("fieldValue", getIntent().getStringExtra("assetcustodian"));
            condition.put(custodian);
            JSONObject useDeptAgain = new JSONObject();
            useDeptAgain.put("fieldName", "usedepartment_name");
            useDeptAgain.put("fieldValue", getIntent().getStringExtra("usedepartment_name"));
            condition.put(useDeptAgain);
            JSONObject locAreaId = new JSONObject();
            locAreaId.put("fieldName", "loc_area_id");
            locAreaId.put("fieldValue", getIntent().getStringExtra("loc_area_id"));
            condition.put(locAreaId);
            JSONObject keeper = new JSONObject();
            keeper.put("fieldName", "assetkeeper");
            keeper.put("fieldValue", getIntent().getStringExtra("assetkeeper"));
            condition.put(keeper);
            JSONObject wbs = new JSONObject();
            wbs.put("fieldName", "wbs");
            wbs.put("fieldValue", getIntent().getStringExtra("wbs"));
            condition.put(wbs);


            // count is put as the string "20" while begin is the integer 0, so they serialize
            // differently: "count":"20" versus "begin":0.
            data.put("condition", condition);
            data.put("resTypeId", "1153");
            data.put("count", "20");
            data.put("begin", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Produces {"body":{"data":{...}},"sys":{"serviceName":...}}. The key order in the output
        // string is left to JSONObject.
        try {
            sys.put("serviceName", "ResAssetsService.qryAstDetailInfos");
            body.put("data", data);
            jsonObj.put("body", body);
            jsonObj.put("sys", sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the serialized text is returned; sending it is up to the caller.
        return jsonObj.toString();
    }

}
