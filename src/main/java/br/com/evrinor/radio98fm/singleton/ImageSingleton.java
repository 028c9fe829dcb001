package br.com.evrinor.radio98fm.singleton;

import android.graphics.Bitmap;

/**
 * Hands the bitmap cropped in CropImageActivity to the screen that opened it.
 */
public class ImageSingleton {
    private static ImageSingleton _instance;
    private static Bitmap _bitmap;

    private ImageSingleton() {
    }

    public static ImageSingleton getInstance() {
        if (_instance == null) {
            _instance = new ImageSingleton();
        }
        return _instance;
    }

    public static Bitmap getBitmap() {
        return _bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        _bitmap = bitmap;
    }
}
