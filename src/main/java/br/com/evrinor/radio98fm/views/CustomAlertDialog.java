/*
 * Shows a title-less message dialog with an optional title, body text and one close control. The
 * constructor stores the texts and onCreate writes them into the inflated views, so they must be
 * passed in before the dialog is first shown. The close button and the back key take one path:
 * notify the optional close callback, then dismiss.
 */
package br.com.evrinor.radio98fm.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackClickClose;

public class CustomAlertDialog extends Dialog {

    private String _title;
    private String _text;

    private CustomTextView tvTitle;
    private CustomTextView tvText;
    private RelativeLayout buttonClose;

    private CallBackClickClose _callBackClickClose;

    /**
     * The callback runs before dismiss, so it sees the dialog still showing.
     */
    private View.OnClickListener onClickButtonClose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(_callBackClickClose != null)
                _callBackClickClose.onClickClose();
            CustomAlertDialog.this.dismiss();
        }
    };

    /**
     * While setCancelable(false) holds, the default back handling would do nothing. This override
     * dismisses anyway, after the same callback the close button fires.
     */
    public void onBackPressed() {
        if(_callBackClickClose != null)
            _callBackClickClose.onClickClose();
        CustomAlertDialog.this.dismiss();
    }

    public CustomAlertDialog(Context context, String title, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        _title = title;
        _text = text;
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);

        tvTitle = findViewById(R.id.tvTitle);
        tvText = findViewById(R.id.tvText);
        buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(onClickButtonClose);

        // A null title or text leaves whatever the layout already shows.
        if(_title != null)
            tvTitle.setText(_title);
        if(_text != null)
            tvText.setText(_text);
    }

    public void setCallBackClickClose(CallBackClickClose callBackClickClose) {
        _callBackClickClose = callBackClickClose;
    }

}
