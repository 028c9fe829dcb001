package br.com.evrinor.radio98fm.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of the profile picture: the camera (with reading the pictures) and the
 * gallery (reading the pictures). The photo file lies in the app's own external files folder, so
 * no write permission is needed. The screens get the answer in onRequestPermissionsResult.
 */
public class PermissionUtils {

    /**
     * Reading the pictures: READ_MEDIA_IMAGES from API 33 on, where READ_EXTERNAL_STORAGE is denied
     * without a dialog, and READ_EXTERNAL_STORAGE below.
     */
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, READ_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for CAMERA and the pictures' read permission, in that order: the screens check both grants.
     */
    public static void requestCameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, READ_IMAGES}, requestCode);
    }

    public static boolean hasGalleryPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, READ_IMAGES) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestGalleryPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{READ_IMAGES}, requestCode);
    }
}
