/*
 * Full-screen image viewer that closes on tap. loadImage reads the extra, reduces a JSON array to
 * its first entry, and then chooses network or file loading. showImage either decodes a file
 * directly or downloads the image over OkHttp. Every outcome ends in showBitmap, which shows the
 * image or a failure toast. Network results come back on an OkHttp thread and are posted to the UI
 * thread first.
 */
package com.welvitor.androidlib.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.welvitor.androidlib.R;
import com.welvitor.androidlib.util.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 大图：extra imgJsonStr 为图片地址（http/https）或本地路径，也可以是地址的 JSON 数组（显示第一张）。点击关闭。
 * 子类改写 loadImage 以读取自己的 extras。
 */
public class ImageGalleryActivity extends AppCompatActivity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        imageView = (ImageView) findViewById(R.id.image_preview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadImage();
    }

    protected void loadImage() {
        String img = getIntent().getStringExtra("imgJsonStr");
        try {
            // Only the trimmed text is tested for "[". An empty array gives "" from optString, and
            // malformed JSON leaves the raw text; both end in the failure toast.
            if (img != null && img.trim().startsWith("[")) {
                img = new JSONArray(img).optString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any value starting with "http" counts as a URL, which covers https too. A null or any
        // other value is treated as a file path.
        showImage(img, img != null && img.startsWith("http"));
    }

    /**
     * 显示本地文件或按地址下载的图片
     */
    protected void showImage(String path, boolean netWork) {
        if (!netWork) {
            showBitmap(path == null ? null : BitmapFactory.decodeFile(path));
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(path).build();
        } catch (IllegalArgumentException e) {
            showBitmap(null);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showOnUiThread(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                // A non-2xx response and bytes that BitmapFactory cannot decode both give null,
                // which leads to the failure toast.
                showOnUiThread(response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null);
            }
        });
    }

    private void showOnUiThread(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBitmap(bitmap);
            }
        });
    }

    private void showBitmap(Bitmap bitmap) {
        // The download can finish after the user has tapped to close, so results that arrive while
        // the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if (bitmap == null) {
            UiUtil.showShortToast(this, "图片加载失败");
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
