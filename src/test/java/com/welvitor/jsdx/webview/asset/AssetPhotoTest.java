/*
 * Checks photos on the asset detail and the editor: taking a photo with the camera after a
 * permission request, picking from the gallery, the file-extension filter, preview, removal by
 * long press, and how many photos are uploaded on confirm or save. Gallery is registered under the
 * authority "media" and answers every query with one row holding its static path, so pick sets
 * that path before returning a content URI. choose clicks the upload button, clicks an item in the
 * latest dialog, and returns the next started activity. camera also answers the permission
 * request.
 */
package com.welvitor.jsdx.webview.asset;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.TestServer;
import com.welvitor.jsdx.commonlib.component.BaseConstants;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.activity.AssetsDetailEditActivity;
import com.welvitor.jsdx.webview.activity.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

import static com.welvitor.jsdx.webview.asset.Assets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetPhotoTest {

    /** 图库：把选中的图片按 MediaStore.Images.Media.DATA 列出 */
    public static class Gallery extends ContentProvider {
        /**
         * Shared between the test and the provider: it is set before each pick, and every query
         * returns it whatever the uri, projection or selection.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is MediaStore.Images.Media.DATA, and the cursor always has exactly
            // one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * onCreate returns true so that the provider counts as started; the write methods do
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void jpeg(File file) throws IOException {
        // Parent directories are created first, because the gallery and ywwk subfolders do not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file gets JPEG bytes from a 64×48 bitmap at quality 90, whatever its
            // extension, so .png and .gif files differ from .jpg only by name.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** 最近弹出的选项对话框（资产信息页用 android.app 的，编辑页用 support 的）的列表 */
    static ListView items() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The detail and the editor use different AlertDialog classes, so the list is read from
        // whichever type the latest dialog is.
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((android.support.v7.app.AlertDialog) d).getListView();
    }

    /** 点“上传图片”，在“功能选择”里选第 which 项，返回启动的相机或图库 */
    static Intent choose(Activity a, int which) {
        a.findViewById(R.id.ass_info_picPath_btn).performClick();
        // Going by the uses below, item 0 is the camera and item 1 is the gallery.
        items().performItemClick(null, which, which);
        // Idling the main looper runs the work posted by the item click before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    static void pick(Activity a, String path) {
        Gallery.path = path;
        Intent gallery = choose(a, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A content URI under the authority "media" reaches the Gallery provider; the row id in it
        // plays no part.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowLooper.idleMainLooper();
    }

    /** 选“拍照”，对权限申请给出 granted 的回答，返回随后启动的相机（没有时为 null） */
    static Intent camera(AssetsDetailActivity a, boolean granted) {
        choose(a, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int answer = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The same answer is given for each entry of the result array, and granted permissions are
        // also set on the application first.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        // Returns null when the activity started nothing after the answer.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cameraAndGalleryPhotosShowPreviewRemoveAndUpload() throws Exception {
        login();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // BaseConstants 的目录在类加载时定下；让这次测试的外部存储与它一致（FileProvider 按外部存储找根目录）
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(BaseConstants.BaseFolder.ROOT_FOLDER).getParent());
        AssetsDetailActivity a = loaded(detailIntent("0", "A0019", TASK, "未盘点"));
        GridView grid = (GridView) a.findViewById(R.id.ass_info_picPath);

        // 拍照：先申请相机权限，授权后打开相机
        Intent camera = camera(a, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file name is taken from the EXTRA_OUTPUT URI, and the test writes the JPEG under
        // that name in CURRENT_PHOTOS_FOLDER as a camera would.
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        jpeg(new File(BaseConstants.CURRENT_PHOTOS_FOLDER + name));
        // The camera's result carries no data; the photo is found by the name given in the
        // request.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // Handling the photo makes a thumbnail and a square thumbnail under the same name.
        assertTrue(new File(BaseConstants.CURRENT_THUMBNAILS_FOLDER + name).length() > 0);
        assertTrue(new File(BaseConstants.CURRENT_THUMBNAILS_SQUARE_FOLDER + name).length() > 0);
        assertEquals(1, grid.getAdapter().getCount());

        // 相册：jpg/png 之外的文件不收
        File picture = new File(a.getCacheDir(), "gallery/desk.png");
        jpeg(picture);
        // A .png path is accepted, so the grid grows to 2.
        pick(a, picture.getPath());
        assertEquals(2, grid.getAdapter().getCount());
        // 查不出路径的 Uri（file://）不收，也不把上一张再加一次
        shadowOf(a).receiveResult(choose(a, 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getCount());
        // A .txt path is refused with a toast, and the count stays at 2.
        pick(a, new File(a.getCacheDir(), "notes.txt").getPath());
        assertTrue(ShadowToast.showedToast("选择图片文件不正确"));
        assertEquals(2, grid.getAdapter().getCount());
        File gif = new File(a.getCacheDir(), "gallery/desk.gif");
        jpeg(gif);
        // The .gif holds JPEG bytes but is still refused by its extension.
        pick(a, gif.getPath());
        assertEquals(2, grid.getAdapter().getCount());

        // 点格子预览原图，长按删除
        grid.performItemClick(null, 1, 1);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(picture.getPath(), preview.getStringExtra("imagePath"));
        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.image_preview)).getDrawable());
        // Long press on position 0 and option 1 remove the camera photo, leaving 1.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        items().performItemClick(null, 1, 1);
        assertEquals(1, grid.getAdapter().getCount());

        // 带照片的盘点走 multipart，删掉的照片不上传
        a.findViewById(R.id.ass_info_confirm_btn).performClick();
        TestServer.idleUntil(a::isFinishing);
        // Only the remaining photo reaches the server, so picPathList has one entry.
        assertEquals(1, detail("A0019").getAsJsonArray("picPathList").size());
    }

    @Test
    public void ywwkEditUploadsItsPhotosAsAListWithoutRemovedOrRefusedOnes() throws Exception {
        login();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        String astId = call("objNoAstResultHandle", "{\"taskId\":\"" + TASK + "\",\"handleType\":\"add\",\"dealUserId\":\"1001\","
                + "\"handleInfos\":{\"astName\":\"无卡光端机\"}}").get("astId").getAsString();
        AssetsDetailActivity detail = loaded(detailIntent("0", astId, TASK, "已盘点"));
        TestServer.idleUntil(() -> text(detail, R.id.ass_info_confirm_btn).equals("删除"));
        AssetsDetailEditActivity e = AssetEditTest.edit(detail);
        GridView grid = (GridView) e.findViewById(R.id.ass_info_picPath);
        // The .jpg and the .png are accepted and the .gif is refused, giving 2 cells.
        for (String name : new String[]{"front.jpg", "back.png", "side.gif"}) {
            File f = new File(e.getCacheDir(), "ywwk/" + name);
            jpeg(f);
            pick(e, f.getPath());
        }
        // gif 不收；长按删掉的照片不上传
        assertTrue(ShadowToast.showedToast("选择图片文件不正确"));
        assertEquals(2, grid.getAdapter().getCount());
        // Removing the first cell leaves one photo to upload on save.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        items().performItemClick(null, 1, 1);
        e.findViewById(R.id.ass_detail_save_btn).performClick();
        TestServer.idleUntil(e::isFinishing);
        assertEquals(1, detail(astId).getAsJsonArray("picPathList").size());
        // Deletes the ywwk record created at the start of this test.
        call("objNoAstResultHandle", "{\"taskId\":\"" + TASK + "\",\"astId\":\"" + astId + "\",\"handleType\":\"del\"}");
    }

    @Test
    public void cameraNeedsThePermissionAndATakenPhoto() throws Exception {
        login();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(BaseConstants.BaseFolder.ROOT_FOLDER).getParent());
        AssetsDetailActivity denied = loaded(detailIntent("0", "A0020", TASK, "未盘点"));
        // With permission denied, no camera is started, so camera returns null and a toast
        // follows.
        assertNull(camera(denied, false));
        assertEquals("未获得访问相机权限", ShadowToast.getTextOfLatestToast());
        // 取消拍照：没有照片文件，不加格子
        AssetsDetailActivity a = loaded(detailIntent("0", "A0020", TASK, "未盘点"));
        // A cancelled capture comes back with no photo file, so no cell is added.
        shadowOf(a).receiveResult(camera(a, true), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((GridView) a.findViewById(R.id.ass_info_picPath)).getAdapter().getCount());
    }
}
