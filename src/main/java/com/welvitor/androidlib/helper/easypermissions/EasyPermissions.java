/*
 * Checks and requests Android runtime permissions. The result of a request arrives in the host's
 * onRequestPermissionsResult callback.
 */
package com.welvitor.androidlib.helper.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：检查与申请
 */
public class EasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        // Every listed permission must be granted, and an empty list yields true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param host Activity 或 support Fragment
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        // A host that is neither an Activity nor a support Fragment fails the cast with
        // ClassCastException.
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else {
            ((Fragment) host).requestPermissions(perms, requestCode);
        }
    }
}
