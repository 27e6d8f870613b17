/*
 * Holds fixed request codes for runtime permission requests, one distinct value per permission, so
 * a result callback can tell which request it answers.
 */
package com.ixtetor.boson.common.permission;

public class PermissionCode {

    /**
     * 拍照
     * */
    public final static int REQUEST_CODE_PERMISSION_CAMERA = 1000;

    /**
     * 写权限
     * */
    public final static int REQUEST_CODE_PERMISSION_EXTERNAL_STORAGE = 1001;

    /**
     * 读取设备
     * */
    public final static int REQUEST_CODE_PERMISSION_READ_PHONE_STATE = 1002;

}
