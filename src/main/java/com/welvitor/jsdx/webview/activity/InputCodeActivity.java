/*
 * Lets the user type a code by hand and returns it to the caller as an activity result, under the
 * same key the scanner library uses for scanned text. The type extra only changes the title and
 * hint wording. Submission can come from the keyboard's done action or from the OK button, and
 * both go through submit. An entry that is empty after trimming keeps the screen open.
 */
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

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;

/**
 * 手工输入条形码/二维码（由扫码页打开，extra type 为 MyCustomScannerActivity.ASSET 或 RES）。
 * 输入的编码交回扫码页，与扫到的编码走同一去向。
 */
public class InputCodeActivity extends AppCompatActivity {
    private int type;
    private EditText editCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        // Any value other than ASSET gets the QR-code wording, including a missing extra, which
        // falls back to RES.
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
                // Only the done action submits; returning false for other actions leaves them to
                // the editor's normal handling.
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
        // Because of the trim, an entry of only spaces such as "  " counts as empty: the toast is
        // shown and no result is set.
        String code = editCode.getText().toString().trim();
        if (code.equals("")) {
            CommonTools.showShortToast(this, "编码不能为空");
            return;
        }
        // 交回扫码页，由它的 toGoActivity 按扫码的去向打开
        setResult(RESULT_OK, new Intent().putExtra(CodeUtils.RESULT_STRING, code));
        finish();
    }
}
