/*
 * Turns an image Uri from a picker into a file path. A file Uri yields its path directly. For
 * content Uris, KitKat document Uris from the external-storage provider are resolved by hand, and
 * those from the media provider by an _ID lookup in the images table. Any other content Uri is
 * queried for its _data column directly. Every case that cannot be resolved ends in null.
 */
package com.welvitor.androidlib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriUtils {

    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * 把图片选择器返回的 Uri 转成文件路径；取不到时返回 null
     */
    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // 文档 Uri 的 id 形如 "image:123" 或 "primary:DCIM/a.jpg"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (EXTERNAL_STORAGE_DOCUMENTS.equals(uri.getAuthority())) {
                // For example, "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving
                // the external storage root plus "/DCIM/a.jpg". Other volumes return null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            // For example, "image:123" looks up the images row whose _ID is 123.
            if (MEDIA_DOCUMENTS.equals(uri.getAuthority()) && split.length > 1) {
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 读取媒体库的 _data 列（文件路径）
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // An empty result or a missing _data column yields null. Exceptions from query are not
            // caught here, but the cursor is still closed.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
