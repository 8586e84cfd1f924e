package com.welvitor.jsdx.webview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;

/**
 * 手工输入条形码/二维码（由扫码页打开，extra type 为 MyCustomScannerActivity.ASSET 或 RES）。
 * 输入的编码与扫到的编码走同一去向：资源码进资源列表，资产码进资产详情。
 */
public class InputCodeActivity extends AppCompatActivity {
    private int type;
    private EditText editCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        type = getIntent().getIntExtra("type", MyCustomScannerActivity.RES);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(type == MyCustomScannerActivity.ASSET ? "输入条形码" : "输入二维码");
        LinearLayout navBack = (LinearLayout) findViewById(R.id.navBack);
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editCode = (EditText) findViewById(R.id.input_code_edit);
        editCode.setHint(type == MyCustomScannerActivity.ASSET ? "请输入资产条形码" : "请输入资源二维码");
        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.input_code_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String code = editCode.getText().toString().trim();
        if (code.equals("")) {
            CommonTools.showShortToast(this, "编码不能为空");
            return;
        }
        toGoActivity(code);
    }

    /**
     * 与 MyCustomScannerActivity.toGoActivity 相同的去向和参数
     */
    private void toGoActivity(String result) {
        Bundle bundle = new Bundle();
        Intent intent;
        if (type == MyCustomScannerActivity.RES) {
            // 资源码进入资源列表
            intent = new Intent(this, RelSelectListActivity.class);
            bundle.putString("resNo", result);
        } else {
            intent = new Intent(this, AssetsDetailActivity.class);
            bundle.putString("originalAstCode", result);
        }
        bundle.putInt("scanType", type);
        bundle.putString("netWorkType", "0");// 走在线接口  0
        bundle.putString("fromType", "2");// 从扫码渠道进入 2
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
