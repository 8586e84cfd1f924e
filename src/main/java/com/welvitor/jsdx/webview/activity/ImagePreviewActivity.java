/*
 * Reads an image path and a source type from the launching intent and passes them to the inherited
 * gallery display. When no path was given, it shows a toast and closes at once.
 */
package com.welvitor.jsdx.webview.activity;

import com.welvitor.androidlib.ui.ImageGalleryActivity;
import com.welvitor.jsdx.util.CommonTools;

/**
 * 图片预览：extras imagePath（本地路径或图片地址），type 为 "netWork" 时按地址下载，
 * 其余（"local" 或未传）按本地文件显示。点击图片关闭。
 */
public class ImagePreviewActivity extends ImageGalleryActivity {

    @Override
    protected void loadImage() {
        String imagePath = getIntent().getStringExtra("imagePath");
        String type = getIntent().getStringExtra("type");
        // A missing extra and an empty string both stop here, before showImage is reached.
        if (imagePath == null || imagePath.equals("")) {
            CommonTools.showShortToast(this, "图片不存在");
            finish();
            return;
        }
        showImage(imagePath, "netWork".equals(type));
    }
}
