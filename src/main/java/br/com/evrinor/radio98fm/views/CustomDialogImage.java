/*
 * Lets the user choose between taking a picture and picking one from the gallery. Each choice
 * button calls its own method on the optional callback, then dismisses. Cancel and the back key
 * dismiss without calling anything, so the caller cannot tell them apart. The callback is read at
 * click time, so a tap made before it is set is lost.
 */
package br.com.evrinor.radio98fm.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackDialogImage;

public class CustomDialogImage extends Dialog {

    private LinearLayout buttonTakePicture;
    private LinearLayout buttonGallery;
    private LinearLayout buttonCancel;

    private CallBackDialogImage _callBackDialogImage;

    public void onBackPressed() {
        CustomDialogImage.this.dismiss();
    }

    private View.OnClickListener onClickButtonCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogImage.this.dismiss();
        }
    };

    private View.OnClickListener onClickButtonTakePicture = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback runs while the dialog is still showing; dismiss follows whatever the
            // callback does.
            if(_callBackDialogImage != null)
                _callBackDialogImage.onAlertDialogTakePicture();
            CustomDialogImage.this.dismiss();
        }
    };

    private View.OnClickListener onClickButtonGallery = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(_callBackDialogImage != null)
                _callBackDialogImage.onAlertDialogSelectGallery();
            CustomDialogImage.this.dismiss();
        }
    };

    public CustomDialogImage(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside are ignored. The back key goes to onBackPressed, which dismisses.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_image);

        // The views exist only after setContentView, so lookups and listener wiring happen here
        // rather than in the constructor.
        buttonTakePicture = findViewById(R.id.buttonTakePicture);
        buttonGallery = findViewById(R.id.buttonGallery);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonTakePicture.setOnClickListener(onClickButtonTakePicture);
        buttonGallery.setOnClickListener(onClickButtonGallery);
        buttonCancel.setOnClickListener(onClickButtonCancel);
    }

    public void setCallBackDialogImage(CallBackDialogImage callBackDialogImage) {
        _callBackDialogImage = callBackDialogImage;
    }

}
