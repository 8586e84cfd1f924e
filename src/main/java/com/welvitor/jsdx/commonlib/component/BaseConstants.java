/*
 * Builds absolute storage paths once, when the class loads. Fixed folders sit under an ebiz
 * directory on external storage, and images, photos and thumbnails also get per-month subfolders.
 */
package com.welvitor.jsdx.commonlib.component;

import android.os.Environment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常量
 *
 */
public class BaseConstants implements Serializable {

    /**
     * 静态变量
     */
    public interface BaseFolder {

        /**
         * Resolved once at initialization; each derived path ends in a slash, so file names can be
         * appended directly.
         */
        String ROOT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ebiz/";
        String APKS_FOLDER = ROOT_FOLDER + "apks/";
        String THUMBNAILS_FOLDER = ROOT_FOLDER + "thumbnails/";
        String IMAGES_FOLDER = ROOT_FOLDER + "images/";
        String LOGS_FOLDER = ROOT_FOLDER + "logs/";
        String CACHES_FOLDER = ROOT_FOLDER + "caches/";
        String PHOTOS_FOLDER = ROOT_FOLDER + "photos/";
        String UPLOAD_TMP_FOLDER = ROOT_FOLDER + "uploads/tmp/";
        String ARCHIVES_FOLDER = ROOT_FOLDER + "archived/";
    }

    /**
     * Year and month at class loading, with a trailing slash; the value stays fixed for the life
     * of the process, even across a month change.
     */
    public static final String CURRENT_FOLDER = new SimpleDateFormat("yyyy/MM/").format(new Date());
    public static final String CURRENT_IMAGES_FOLDER = BaseFolder.IMAGES_FOLDER + CURRENT_FOLDER;
    public static final String CURRENT_PHOTOS_FOLDER = BaseFolder.PHOTOS_FOLDER + CURRENT_FOLDER;
    public static final String CURRENT_THUMBNAILS_FOLDER = BaseFolder.THUMBNAILS_FOLDER + CURRENT_FOLDER;
    public static final String CURRENT_THUMBNAILS_SQUARE_FOLDER = BaseFolder.THUMBNAILS_FOLDER + CURRENT_FOLDER + "square/";
}
