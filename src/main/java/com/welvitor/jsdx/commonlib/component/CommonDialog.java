/*
 * Shows a title-less dialog with a title, a message and two buttons, sized to 80% of the screen
 * width. The constructor only stores the texts and the listener. onCreate inflates the layout,
 * fills the views and wires each button to call its listener method and then dismiss. The
 * button-text setters take effect only after onCreate has bound the buttons.
 */
package com.welvitor.jsdx.commonlib.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.commonlib.utils.DisplayUtils;

/**
 * 通用提示弹出框
 *
 */
public class CommonDialog extends Dialog {

    private Context mContext;

    public CommonDialog(Context context, String title, String content, String positiveContent, String negativeContent, OnBtnClickListener listener){
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.positiveContent = positiveContent;
        this.negativeContent = negativeContent;
        this.mListener = listener;
    }

    private String title;
    private String content;
    private String positiveContent;
    private String negativeContent;
    private OnBtnClickListener mListener;

    private TextView titleView;
    private TextView contentView;
    private Button positiveBtn;
    private Button negativeBtn;

    /**
     * Does nothing before onCreate, because the button is still null; in that case the constructor
     * text is shown.
     */
    public void setPositiveBtnContent(String content) {
        if (positiveBtn != null) {
            positiveBtn.setText(content);
        }
    }

    public void setNegativeBtnContent(String content) {
        if (negativeBtn != null) {
            negativeBtn.setText(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which fixes the window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        positiveBtn = findViewById(R.id.positive);
        negativeBtn = findViewById(R.id.negative);

        titleView.setText(title);
        contentView.setText(content);
        // An empty or null text keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(positiveContent)) {
            positiveBtn.setText(positiveContent);
        }
        if (!TextUtils.isEmpty(negativeContent)) {
            negativeBtn.setText(negativeContent);
        }

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still dismisses.
                if(mListener != null){
                    mListener.onPositiveBtnClick();
                }
                dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onNegativeBtnClick();
                }
                dismiss();
            }
        });

        setWidthAndHeight();
    }

    private void setWidthAndHeight(){
        // Only the width changes: a 1080-pixel-wide screen gives 864, the cast truncates any
        // fraction, and the height keeps its current value.
        int screenWidth = DisplayUtils.getScreenWidthPixels(mContext);
        WindowManager.LayoutParams params =getWindow().getAttributes();
        params.width = (int) (0.8 * screenWidth);
        getWindow().setAttributes(params);
    }

    /**
     * Each callback runs on its button's click, before the dialog dismisses.
     */
    public interface OnBtnClickListener{

        void onPositiveBtnClick();

        void onNegativeBtnClick();
    }
}
