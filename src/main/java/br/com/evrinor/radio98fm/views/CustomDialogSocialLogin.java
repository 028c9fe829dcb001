/*
 * Offers a choice of login provider through three provider buttons plus cancel. Each provider
 * button calls the matching method of the optional callback, then dismisses the dialog. Cancel and
 * back dismiss without any call, so a caller waiting for a login result gets no signal when the
 * user backs out. The dialog has no title, ignores touches outside it, and wires its buttons in
 * onCreate, after the layout is set.
 */
package br.com.evrinor.radio98fm.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackSocialLogin;

public class CustomDialogSocialLogin extends Dialog {

    private LinearLayout buttonFacebook;
    private LinearLayout buttonGoogle;
    private LinearLayout buttonTwitter;
    private LinearLayout buttonCancel;

    private CallBackSocialLogin _callBackSocialLogin;

    /**
     * Replaces the default back handling, which does nothing while setCancelable(false) holds, so
     * the back key still dismisses.
     */
    public void onBackPressed() {
        CustomDialogSocialLogin.this.dismiss();
    }

    private View.OnClickListener onClickButtonCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogSocialLogin.this.dismiss();
        }
    };

    /**
     * Every provider listener follows one pattern: null-check the callback, call it, dismiss.
     * Adding a provider needs its own listener, a button in the layout and a matching callback
     * method.
     */
    private View.OnClickListener onClickButtonFacebook = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(_callBackSocialLogin != null)
                _callBackSocialLogin.onFacebook();
            CustomDialogSocialLogin.this.dismiss();
        }
    };

    private View.OnClickListener onClickButtonGoogle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(_callBackSocialLogin != null)
                _callBackSocialLogin.onGoogle();
            CustomDialogSocialLogin.this.dismiss();
        }
    };

    private View.OnClickListener onClickButtonTwitter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(_callBackSocialLogin != null)
                _callBackSocialLogin.onTwitter();
            CustomDialogSocialLogin.this.dismiss();
        }
    };

    public CustomDialogSocialLogin(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_social_login);

        // The layout must contain all four ids. A missing one leaves a null field, and setting its
        // listener below then throws.
        buttonFacebook = findViewById(R.id.buttonFacebook);
        buttonGoogle = findViewById(R.id.buttonGoogle);
        buttonTwitter = findViewById(R.id.buttonTwitter);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonFacebook.setOnClickListener(onClickButtonFacebook);
        buttonGoogle.setOnClickListener(onClickButtonGoogle);
        buttonTwitter.setOnClickListener(onClickButtonTwitter);
        buttonCancel.setOnClickListener(onClickButtonCancel);
    }

    public void setCallBackSocialLogin(CallBackSocialLogin callBackSocialLogin) {
        _callBackSocialLogin = callBackSocialLogin;
    }

}
