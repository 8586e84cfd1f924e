/*
 * Themed confirm dialog built through its nested Builder. The setters fill fields and return the
 * builder for chaining. create inflates the layout, fills the title and content, and wires each
 * button. Each create call makes a new dialog from the builder's current values, so one builder
 * can produce several dialogs.
 */
package com.welvitor.androidlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.androidlib.R;

/**
 * 提示框：标题、内容、确定/取消按钮，由 Builder 创建；未设置的按钮不显示
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Context context) {
        super(context, R.style.common_dialog_style);
    }

    /**
     * Every field starts null except cancelable, which starts true.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            // This must come before setContentView, because a window feature cannot be requested
            // after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.content)).setText(message);
            // Both buttons go through setButton, which passes BUTTON_POSITIVE or BUTTON_NEGATIVE
            // as which so that one listener can tell them apart.
            setButton(dialog, (Button) dialog.findViewById(R.id.positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) dialog.findViewById(R.id.negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // When false, neither the back key nor a touch outside closes the dialog.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void setButton(final CommonDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button with GONE, while an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it.
                    // With no listener, a click just dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
