/*
 * Confirms reporting one Message. The constructor keeps the Message, and the denounce button hands
 * that same object to the optional callback before dismissing. Cancel and back only dismiss, with
 * no callback. The dialog has no title and ignores touches outside it. Its buttons are wired in
 * onCreate, so they respond only once the dialog has been shown.
 */
package br.com.evrinor.radio98fm.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackDenounceMessage;
import br.com.evrinor.radio98fm.models.Message;

public class CustomDialogDenounceMessage extends Dialog {

    /**
     * Held only so it can be passed back on denounce. The dialog never reads it, and a null here
     * reaches the callback as null.
     */
    private Message _message;

    private RelativeLayout buttonCancel;
    private RelativeLayout buttonDenounce;

    private CallBackDenounceMessage _callBackDenounceMessage;

    public void onBackPressed() {
        CustomDialogDenounceMessage.this.dismiss();
    }

    private View.OnClickListener onClickButtonCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogDenounceMessage.this.dismiss();
        }
    };

    private View.OnClickListener onClickButtonDenounce = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(_callBackDenounceMessage != null)
                _callBackDenounceMessage.onDenounceMessage(_message);
            CustomDialogDenounceMessage.this.dismiss();
        }
    };

    public CustomDialogDenounceMessage(Context context, Message message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the dialog. Back still closes it through onBackPressed.
        setCancelable(false);
        _message = message;
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_denounce_message);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonDenounce = findViewById(R.id.buttonDenounce);
        buttonCancel.setOnClickListener(onClickButtonCancel);
        buttonDenounce.setOnClickListener(onClickButtonDenounce);
    }

    public void setCallBackDenounceMessage(CallBackDenounceMessage callBackDenounceMessage) {
        _callBackDenounceMessage = callBackDenounceMessage;
    }

}
