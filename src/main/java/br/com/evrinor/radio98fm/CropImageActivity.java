/*
 * Screen that loads an image from the intent's data URI into a crop view and hands a successful
 * crop back through ImageSingleton. The crop button shows a progress dialog and starts the crop.
 * The listener then either stores the bitmap, sets RESULT_FIRST_USER and finishes, or on failure
 * just hides the progress dialog.
 */
package br.com.evrinor.radio98fm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import br.com.evrinor.radio98fm.singleton.ImageSingleton;

import com.takusemba.cropme.CropLayout;
import com.takusemba.cropme.OnCropListener;

public class CropImageActivity extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout buttonBack;
    private RelativeLayout buttonCrop;

    private CropLayout cropLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        buttonBack = toolbar.findViewById(R.id.buttonBack);
        buttonCrop = toolbar.findViewById(R.id.buttonCrop);

        cropLayout = findViewById(R.id.cropLayout);

        buttonBack.setOnClickListener(onBack);
        buttonCrop.setOnClickListener(onCrop);
        cropLayout.addOnCropListener(onCropListener);

        // Without a data URI the crop view is left empty.
        if (getIntent().getData() != null) {
            cropLayout.setUri(getIntent().getData());
        }

        // A successful crop is reported with RESULT_FIRST_USER instead
        setResult(RESULT_OK);
    }

    private View.OnClickListener onBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toFinish();
        }
    };

    private View.OnClickListener onCrop = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgressDialog(CropImageActivity.this);
            cropLayout.crop();
        }
    };

    private OnCropListener onCropListener = new OnCropListener() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            // The bitmap is stored before the result is set and the activity finishes, so a caller
            // receiving RESULT_FIRST_USER can read it from ImageSingleton.
            ImageSingleton.setBitmap(bitmap);

            setResult(RESULT_FIRST_USER);

            hideProgressDialog();
            toFinish();
        }

        @Override
        public void onFailure(Exception e) {
            // On failure only the progress dialog closes. The screen stays open with RESULT_OK
            // still set, so the user can retry or go back.
            hideProgressDialog();
        }
    };
}
