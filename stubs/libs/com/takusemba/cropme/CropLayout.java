package com.takusemba.cropme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CropMe's CropLayout (CropMe is not served by any registry here): a small view that
 * shows the picture and crops it to its centred square.
 */
public class CropLayout extends FrameLayout {
    private final ImageView imageView;
    private final List<OnCropListener> listeners = new ArrayList<>();
    private Bitmap bitmap;

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A picture that can't be read leaves no bitmap, and crop then fails.
     */
    public void setUri(Uri uri) {
        bitmap = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(bitmap);
    }

    public void addOnCropListener(OnCropListener listener) {
        listeners.add(listener);
    }

    public void crop() {
        if (bitmap == null) {
            for (OnCropListener listener : listeners) {
                listener.onFailure(new IllegalStateException("No picture to crop"));
            }
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        for (OnCropListener listener : listeners) {
            listener.onSuccess(cropped);
        }
    }
}
