/*
 * Wraps Android runtime-permission checks and requests. The two checkAndRequestPermission forms
 * check with ContextCompat and launch ActivityCompat.requestPermissions only for permissions not
 * yet granted. They return false while a request is pending, so the caller must finish its work in
 * the Activity's onRequestPermissionsResult for the same requestCode. Below API 23 (M) every check
 * here reports granted, since permissions are fixed at install time there. requestPermission
 * instead opens the system settings screen through the application context.
 */
package com.ixtetor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixtetor.App;

import java.util.ArrayList;

public class PermissionUtil {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * @describe 检测权限是否通过
     */
    public static boolean hasPermission(Context context, String... permissions) {
        // Returns false at the first denied permission and skips the rest; an empty permissions
        // list, or any device below API 23, yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 检查单个权限，没通过才去申请
     *
     * @param permission  要检查的权限
     * @param requestCode 用来辨别是哪个权限组
     */
    public static boolean checkAndRequestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //6.0版本以下默认不需要动态申请权限
            int checkResult = ContextCompat.checkSelfPermission(activity, permission);
            // Example: if CAMERA is already granted, this returns true with no dialog. If it is
            // denied, the dialog is shown and false is returned, so the caller should wait for the
            // result callback before going on.
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                return false;
            }
        }
        return true;
    }


    /**
     * 检查指定的一组权限，只申请没通过的
     *
     * @param permissions 要检测的权限组
     * @param requestCode 用来区分权限组
     */
    public static boolean checkAndRequestPermission(Activity activity, String[] permissions, int
            requestCode) {
        // Returns false only when a request dialog was launched, as the single-permission form
        // does; the answer then arrives in onRequestPermissionsResult with this requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first pass stores each check result by index and the second collects the denied
            // names. For example, {CAMERA, RECORD_AUDIO} with only CAMERA granted asks for
            // RECORD_AUDIO alone. An empty array collects nothing and returns true.
            int[] checkResults = new int[permissions.length];
            ArrayList<String> applys = new ArrayList<>();   //需要申请的权限名集合
            for (int i = 0; i < permissions.length; i++) {
                checkResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            }

            for (int i = 0; i < checkResults.length; i++) {
                if (checkResults[i] != PackageManager.PERMISSION_GRANTED) { //没有通过的权限才申请，通过了的不需要动态申请
                    applys.add(permissions[i]);
                }
            }

            if (!applys.isEmpty()) {
                String[] applyPermissions = new String[applys.size()];  //待申请的权限组
                for (int i = 0; i < applys.size(); i++) {   //数组大小已定好，空间不会自增,这点要注意
                    applyPermissions[i] = applys.get(i);
                }
                ActivityCompat.requestPermissions(activity, applyPermissions, requestCode);
                return false;
            }
        }
        return true;
    }


    /**
     * @param requestCode 请求码
     * @describe 跳转到系统设置页
     */
    public static void requestPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start the settings screen from it.
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21
            Intent intent = new Intent("android.settings.SETTINGS");
            App.context.startActivity(intent);
        }
    }
}
