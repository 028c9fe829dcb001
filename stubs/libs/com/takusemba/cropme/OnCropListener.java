package com.takusemba.cropme;

import android.graphics.Bitmap;

/**
 * Stand-in for CropMe's OnCropListener (CropMe is not served by any registry here).
 */
public interface OnCropListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(Exception e);
}
