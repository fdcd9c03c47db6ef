package com.pridatec.liveeducation.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 6.0以上的运行时权限申请.
 */
public class PermissionsUtils {
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_RECORD = 2;

    public static void verifyStoragePermissions(Activity activity) {
        request(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void recordPermissions(Activity activity) {
        request(activity, REQUEST_RECORD, Manifest.permission.RECORD_AUDIO);
    }

    private static void request(Activity activity, int code, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, code);
                return;
            }
        }
    }
}
