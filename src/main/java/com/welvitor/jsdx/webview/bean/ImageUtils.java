/*
 * Turns a photo file into two JPEG files: a copy scaled so its longest side is at most maxSize,
 * and a centred square cut from that copy. Decoding takes two passes, reading the bounds first and
 * then a power-of-two subsampled image, before exact scaling. This keeps the full-size bitmap out
 * of memory.
 */
package com.welvitor.jsdx.webview.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片缩略图：按最长边缩小的缩略图，以及从它中间裁出的正方形缩略图（列表中显示用）。
 */
public class ImageUtils {

    /**
     * 拍照后生成缩略图。照片文件不存在或为空（取消了拍照）时返回 false。
     *
     * @param maxSize 缩略图最长边（像素）
     * @param quality JPEG 质量 0-100
     */
    public static boolean createImageThumbnail_two(Context context, String srcPath, String thumbnailPath,
                                                   String squareThumbnailPath, int maxSize, int quality) throws IOException {
        File src = new File(srcPath);
        // A zero-length file is treated like a missing one; false means no thumbnail files were
        // written.
        if (!src.exists() || src.length() == 0) {
            return false;
        }
        createImageThumbnail(context, srcPath, thumbnailPath, squareThumbnailPath, maxSize, quality);
        return true;
    }

    /**
     * 由原图生成缩略图和正方形缩略图两个 JPEG 文件；原图读不出来时抛 IOException。
     *
     * @param maxSize 缩略图最长边（像素）
     * @param quality JPEG 质量 0-100
     */
    public static void createImageThumbnail(Context context, String srcPath, String thumbnailPath,
                                            String squareThumbnailPath, int maxSize, int quality) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A bounds-only decode reports non-positive sizes when the file cannot be read as an
        // image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片: " + srcPath);
        }
        // 先按 2 的幂缩小读入，再精确缩放到最长边 maxSize
        int sampleSize = 1;
        // For example, a 4000x3000 photo with maxSize 800: 4000/2=2000 and 4000/4=1000 are at
        // least 800, but 4000/8=500 is not. Sampling therefore stops at 4, giving a 1000x750
        // decode, which is then scaled to 800x600.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(srcPath, options);

        Bitmap thumbnail = source;
        int longest = Math.max(source.getWidth(), source.getHeight());
        // A decoded image already no larger than maxSize is saved without rescaling.
        if (longest > maxSize) {
            float scale = (float) maxSize / longest;
            thumbnail = Bitmap.createScaledBitmap(source,
                    Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        saveJpeg(thumbnail, thumbnailPath, quality);

        // 正方形：取缩略图中间、边长为短边的区域
        int side = Math.min(thumbnail.getWidth(), thumbnail.getHeight());
        // For 800x600 the side is 600, so the cut starts at x 100, y 0.
        Bitmap square = Bitmap.createBitmap(thumbnail,
                (thumbnail.getWidth() - side) / 2, (thumbnail.getHeight() - side) / 2, side, side);
        saveJpeg(square, squareThumbnailPath, quality);
    }

    private static void saveJpeg(Bitmap bitmap, String path, int quality) throws IOException {
        // close sits in finally, so the file is closed even when compress throws.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}
