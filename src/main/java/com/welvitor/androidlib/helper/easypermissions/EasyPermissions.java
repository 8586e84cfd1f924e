package com.welvitor.androidlib.helper.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请，并在全部通过后调用标有 {@link AfterPermissionGranted} 的方法
 */
public class EasyPermissions {

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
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
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            throw new IllegalArgumentException("host must be an Activity or a Fragment");
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            if (ann != null && ann.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
