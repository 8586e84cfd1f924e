// Stand-in for the unserved android-zxingLibrary's CodeUtils: result keys, the capture fragment's layout, the torch switch, and real image decoding with zxing core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    /** CaptureFragment 参数中定制布局的 key */
    public static final String LAYOUT_ID = "layout_id";

    /** 闪光灯状态（无真实设备，只记录开关） */
    private static boolean lightEnabled = false;

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /**
     * 解析图片文件中的二维码/条形码，在调用线程上同步回调
     */
    public static void analyzeBitmap(String path, AnalyzeCallback analyzeCallback) {
        // Decodes the file at full resolution, whereas the library first reads only the bounds and
        // then decodes with an inSampleSize taken from the image height, so large images are
        // scanned much larger here than there.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        analyzeCallback.onAnalyzeSuccess(bitmap, result.getText());
    }

    /**
     * 为 CaptureFragment 设置定制化的扫描界面布局
     */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /**
     * 打开/关闭闪光灯
     */
    public static void isLightEnable(boolean isEnable) {
        // Only the stored flag changes and no camera is touched, unlike the library, where this
        // call switches the camera's flash between torch and off.
        lightEnabled = isEnable;
    }

    public static boolean isLightOn() {
        return lightEnabled;
    }
}
