package com.welvitor.jsdx.webview.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.util.CommonTools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片预览：extras imagePath（本地路径或图片地址），type 为 "netWork" 时按地址下载，
 * 其余（"local" 或未传）按本地文件显示。点击图片关闭。
 */
public class ImagePreviewActivity extends AppCompatActivity {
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

        String imagePath = getIntent().getStringExtra("imagePath");
        String type = getIntent().getStringExtra("type");
        if (imagePath == null || imagePath.equals("")) {
            CommonTools.showShortToast(this, "图片不存在");
            finish();
            return;
        }
        if ("netWork".equals(type)) {
            loadNetImage(imagePath);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            opts.inSampleSize = sampleSize(opts);
            opts.inJustDecodeBounds = false;
            showBitmap(BitmapFactory.decodeFile(imagePath, opts));
        }
    }

    private void loadNetImage(String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            showBitmap(null);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBitmap(null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
                opts.inSampleSize = sampleSize(opts);
                opts.inJustDecodeBounds = false;
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * 按屏幕尺寸缩小解码，避免大照片占满内存
     */
    private int sampleSize(BitmapFactory.Options opts) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= dm.widthPixels && opts.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        return sample;
    }

    private void showBitmap(Bitmap bitmap) {
        if (isFinishing()) {
            return;
        }
        if (bitmap == null) {
            CommonTools.showShortToast(this, "图片加载失败");
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
