package com.welvitor.androidlib.helper.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：标识在方法上，请求的权限通过后调用的方法 请求码与请求方法约定
 * Use with {@link EasyPermissions} if Activity needs to perform an action after being granted a permission.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    /**请求码，与请求时请求码统一
     * {@link EasyPermissions.PermissionCallbacks} request code
     */
    int value();
}
