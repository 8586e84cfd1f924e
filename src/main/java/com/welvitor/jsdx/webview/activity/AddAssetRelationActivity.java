/*
 * Screen for adding related resources to the asset named by the astId extra. A code typed in, or
 * returned by MyCustomScannerActivity after the camera permission is granted, goes to search,
 * which posts a query through EditAssetRelationActivity.buildParms and refills mList, a list
 * shared with the adapter. showResults then shows either the single-result card or the list. The
 * adapter reports checked items back through setDeleteBtn, which stores them in checkedList and
 * enables the button. addRelations gathers their codes and hands them to
 * EditAssetRelationActivity.handleRelations, which closes this screen on success.
 */
package com.welvitor.jsdx.webview.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;
import com.welvitor.jsdx.util.Constants;
import com.welvitor.jsdx.util.NetWorkUtils;
import com.welvitor.jsdx.webview.adapter.ADDAssetsRelListAdapter;
import com.welvitor.jsdx.webview.model.AssetRetrievalListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给资产添加关联资源（extra astId）：扫资源二维码或输入资源编码查询，
 * 只有一条结果时显示在资源卡片里，多条时显示在列表里；勾选未关联的资源后提交。
 */
public class AddAssetRelationActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String URL = "http://inventory.example/saat/combService/login.spr?method=call";
    /** 资源的资源类型（资产为 1153） */
    private static final String RES_TYPE_ID_RSC = "1154";
    /**
     * The two request codes tell a returning scan result apart from the camera-permission
     * callback.
     */
    private static final int REQUEST_CODE_SCAN = 1;
    private static final int RC_CAMERA_PERM = 2;
    /**
     * search asks only for the first page (begin 0, count PAGE_SIZE), so the list can hold fewer
     * rows than the total the server reports.
     */
    private int PAGE_SIZE = 20;

    // 单条结果的资源卡片
    @BindView(R.id.liear_grel_layout)
    RelativeLayout liear_grel_layout;
    @BindView(R.id.ass_rel_code)
    TextView ass_rel_code;
    @BindView(R.id.ass_rel_name)
    TextView ass_rel_name;
    @BindView(R.id.ass_rel_guge_name)
    TextView ass_rel_guge_name;
    @BindView(R.id.ass_rel_address)
    TextView ass_rel_address;
    @BindView(R.id.ass_rel_mark_people)
    TextView ass_rel_mark_people;
    @BindView(R.id.ass_rel_shebei_xh)
    TextView ass_rel_shebei_xh;
    @BindView(R.id.tv_is_rel)
    TextView tv_is_rel;
    @BindView(R.id.ass_rel_glq)
    TextView ass_rel_glq;
    /**
     * Shown only when the single result is not yet matched to an asset; INVISIBLE keeps its layout
     * space.
     */
    @BindView(R.id.checkbox_btn)
    CheckBox checkbox_btn;

    private String astId;
    private EditText editCode;
    private TextView textTotal;
    private ListView listView;
    private Button addBtn;
    /** 与适配器共用，只在原处修改 */
    private List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Replaced as a whole, never edited, each time setDeleteBtn runs.
     */
    private List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> checkedList = new ArrayList<>();
    private ADDAssetsRelListAdapter adapter;
    /** 卡片的勾选框：卡片显示的是唯一的一条结果，勾选交给适配器记录 */
    private CompoundButton.OnCheckedChangeListener panelCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The card appears only when mList holds exactly one item, so index 0 is that item;
            // isChecked itself is not passed on.
            adapter.setItem(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_asset_relation);
        ButterKnife.bind(this);
        // May be null or empty; addRelations checks it before submitting.
        astId = getIntent().getStringExtra("astId");

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("添加关联资源");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(this);
        editCode = (EditText) findViewById(R.id.add_rel_code_edit);
        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(editCode.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        textTotal = (TextView) findViewById(R.id.add_rel_total);
        addBtn = (Button) findViewById(R.id.add_rel_add_btn);
        addBtn.setOnClickListener(this);
        findViewById(R.id.add_rel_search_btn).setOnClickListener(this);
        findViewById(R.id.add_rel_scan_btn).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.add_rel_list);
        // The activity is handed to the adapter so the adapter can call setDeleteBtn when checks
        // change.
        adapter = new ADDAssetsRelListAdapter(this, null, mList, 0, this);
        listView.setAdapter(adapter);
        adapter.setEdit(true);
        // Set after ButterKnife.bind, which fills checkbox_btn, and after the adapter exists,
        // which the listener uses.
        checkbox_btn.setOnCheckedChangeListener(panelCheckListener);
        // Starts with nothing checked, so the add button begins disabled.
        setDeleteBtn(new ArrayList<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean>());
    }

    /**
     * 适配器在勾选变化后回调，参数为当前全部勾选项
     */
    public void setDeleteBtn(ArrayList<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> list) {
        // Stores the adapter's list as is. Example: three checked items give an enabled button
        // labelled "添加关联(3)"; none give a disabled "添加关联".
        checkedList = list;
        addBtn.setEnabled(!list.isEmpty());
        addBtn.setText(list.isEmpty() ? "添加关联" : "添加关联(" + list.size() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navBack:
                finish();
                break;
            case R.id.add_rel_search_btn:
                search(editCode.getText().toString().trim());
                break;
            case R.id.add_rel_scan_btn:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    toScanActivity();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_CAMERA_PERM);
                }
                break;
            case R.id.add_rel_add_btn:
                addRelations();
                break;
        }
    }

    private void toScanActivity() {
        Intent intent = new Intent(this, MyCustomScannerActivity.class);
        intent.putExtra("isFromPage", Constants.AddAssetRelationActivity);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_CAMERA_PERM) {
            // grantResults can be empty when the request is interrupted, which is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toScanActivity();
            } else {
                CommonTools.showShortToast(this, "未获得访问相机权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            // The scanned text is put into the box before searching, so the box matches what was
            // searched; unlike the box path it is not trimmed.
            if (result != null && !result.equals("")) {
                editCode.setText(result);
                search(result);
            }
        }
    }

    /**
     * 按资源编码查询资源
     */
    private void search(String code) {
        // Callers pass non-null text; an empty code stops here before any network check.
        if (code.equals("")) {
            CommonTools.showShortToast(this, "请输入资源编码");
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(this)) {
            CommonTools.showShortToast(this, "暂无网络");
            return;
        }
        // Example body data:
        // {"condition":[{"fieldName":"code","fieldValue":code}],"resTypeId":"1154","count":20,"begin":0},
        // then wrapped by buildParms.
        JSONObject data = new JSONObject();
        try {
            JSONArray condition = new JSONArray();
            JSONObject codeBean = new JSONObject();
            codeBean.put("fieldName", "code");
            codeBean.put("fieldValue", code);
            condition.put(codeBean);
            data.put("condition", condition);
            data.put("resTypeId", RES_TYPE_ID_RSC);
            data.put("count", PAGE_SIZE);
            data.put("begin", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(URL)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(EditAssetRelationActivity.buildParms("ResAssetsService.qryAstDetailInfos", data))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("资源查询失败", e.toString());
                        CommonTools.showShortToast(AddAssetRelationActivity.this, "查询失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("资源查询返回", response);
                        AssetRetrievalListBean bean = new Gson().fromJson(response, AssetRetrievalListBean.class);
                        // The query counts only when both the top-level result and the body flag
                        // are "000"; otherwise it returns silently and the previous results stay
                        // on screen.
                        if (!bean.getResult().equals("000") || !bean.getBody().getFlag().equals("000")) {
                            return;
                        }
                        // Cleared and refilled in place because the adapter holds this same list
                        // object.
                        mList.clear();
                        if (bean.getBody().getData().getResults() != null) {
                            mList.addAll(bean.getBody().getData().getResults());
                        }
                        adapter.notifyDataSetChanged();
                        // The old checked items belonged to the replaced results, so the selection
                        // and button are reset.
                        setDeleteBtn(new ArrayList<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean>());
                        textTotal.setText("资源总数： " + bean.getBody().getData().getTotal());
                        showResults();
                    }
                });
    }

    /**
     * 一条结果用卡片显示，否则用列表
     */
    private void showResults() {
        // Example: 0 results show the empty list plus a "not found" toast, 3 results show the
        // list, and exactly 1 shows the card.
        if (mList.size() != 1) {
            liear_grel_layout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (mList.isEmpty()) {
                CommonTools.showShortToast(this, "未查到该资源");
            }
            return;
        }
        listView.setVisibility(View.GONE);
        liear_grel_layout.setVisibility(View.VISIBLE);
        // Empty string when no is_matched_asset row arrives, which then counts as matched and
        // hides the checkbox.
        String isMatched = "";
        // Blanked first so a field missing from this result does not keep text from an earlier
        // search.
        ass_rel_code.setText("");
        ass_rel_name.setText("");
        ass_rel_guge_name.setText("");
        ass_rel_address.setText("");
        ass_rel_glq.setText("");
        // Each result is a list of field/value rows, matched by field name; fields not listed in
        // the switch are ignored.
        for (AssetRetrievalListBean.BodyBean.DataBean.ResultsBean.RowsBean row : mList.get(0).getRows()) {
            String value = row.getValue();
            switch (row.getField()) {
                case "code":
                    ass_rel_code.setText(value);
                    break;
                case "name":
                    ass_rel_name.setText(value);
                    break;
                case "rsc_spec":
                    ass_rel_guge_name.setText(value);
                    break;
                case "address_desc":
                    ass_rel_address.setText(value);
                    break;
                case "area_name":
                    ass_rel_glq.setText(value);
                    break;
                case "is_matched_asset":
                    isMatched = value;
                    break;
            }
        }
        // 只有未关联资产的资源可以勾选
        boolean canAdd = "N".equalsIgnoreCase(isMatched);
        // Only a value of "N", in any case, counts as unmatched; any other value, including "",
        // shows "是".
        tv_is_rel.setText(canAdd ? "否" : "是");
        checkbox_btn.setVisibility(canAdd ? View.VISIBLE : View.INVISIBLE);
        // 刚查到的结果未勾选；先摘掉监听，免得复位时触发勾选
        checkbox_btn.setOnCheckedChangeListener(null);
        checkbox_btn.setChecked(false);
        checkbox_btn.setOnCheckedChangeListener(panelCheckListener);
    }

    /**
     * 提交勾选资源与本资产的关联
     */
    private void addRelations() {
        // The checks run in order: a selection, then an asset id, then a network connection; the
        // first that fails shows its toast and stops.
        if (checkedList.isEmpty()) {
            CommonTools.showShortToast(this, "请选择要关联的资源");
            return;
        }
        if (astId == null || astId.equals("")) {
            CommonTools.showShortToast(this, "暂无资产信息");
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(this)) {
            CommonTools.showShortToast(this, "暂无网络");
            return;
        }
        // One entry is added for each "code" row, so a resource without a code row contributes
        // nothing to resNos.
        JSONArray resNos = new JSONArray();
        for (AssetRetrievalListBean.BodyBean.DataBean.ResultsBean bean : checkedList) {
            for (AssetRetrievalListBean.BodyBean.DataBean.ResultsBean.RowsBean row : bean.getRows()) {
                if (row.getField().equals("code")) {
                    resNos.put(row.getValue());
                }
            }
        }
        // The add action goes through the shared handler, which broadcasts the refresh and
        // finishes this activity when the call succeeds.
        EditAssetRelationActivity.handleRelations(this, astId, "add", resNos);
    }
}
