package com.welvitor.androidlib.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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
            if (img != null && img.trim().startsWith("[")) {
                img = new JSONArray(img).optString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showImage(img, img != null && img.startsWith("http"));
    }

    /**
     * 显示本地文件或按地址下载的图片，按屏幕尺寸缩小解码，避免大照片占满内存
     */
    protected void showImage(String path, boolean netWork) {
        if (!netWork) {
            showBitmap(path == null ? null : decode(path, null));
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
                showOnUiThread(response.isSuccessful() ? decode(null, bytes) : null);
            }
        });
    }

    private static BitmapFactory.Options bounds() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        return opts;
    }

    /** 先读尺寸，再按屏幕尺寸取 2 的幂缩小解码（path 与 bytes 二选一） */
    private Bitmap decode(String path, byte[] bytes) {
        BitmapFactory.Options opts = bounds();
        if (path != null) {
            BitmapFactory.decodeFile(path, opts);
        } else {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= dm.widthPixels && opts.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        opts.inJustDecodeBounds = false;
        return path != null ? BitmapFactory.decodeFile(path, opts) : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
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
