/*
 * Two callbacks an implementer receives: confirm or cancel.
 */
package com.welvitor.jsdx.webview.callbak;

/**
 *            自定义Dialog回调
 */
public interface MyDialogListener {

         void onConfirm();

         void onCancel();

}
