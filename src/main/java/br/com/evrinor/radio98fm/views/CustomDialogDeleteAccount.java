/*
 * Asks the user to confirm deleting the account in a title-less dialog that ignores touches
 * outside it. Only the delete button notifies the optional callback. Cancel and the back key just
 * dismiss, so the caller hears nothing when the user backs out. The callback is read at click
 * time, so it must be set before the tap.
 */
package br.com.evrinor.radio98fm.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackClickDeleteAccount;

public class CustomDialogDeleteAccount extends Dialog {

    private Context _context;
    private RelativeLayout buttonCancel;
    private RelativeLayout buttonDelete;

    private CallBackClickDeleteAccount _callBackClickDeleteAccount;

    /**
     * Replaces the default back handling, which does nothing while the dialog is not cancelable.
     * The back key still closes the dialog, without any callback.
     */
    public void onBackPressed() {
        CustomDialogDeleteAccount.this.dismiss();
    }

    private View.OnClickListener onClickButtonCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogDeleteAccount.this.dismiss();
        }
    };

    /**
     * The callback runs before dismiss. With no callback set, delete behaves exactly like cancel.
     */
    private View.OnClickListener onClickButtonDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(_callBackClickDeleteAccount != null)
                _callBackClickDeleteAccount.onClickDeleteAccount();
            CustomDialogDeleteAccount.this.dismiss();
        }
    };

    public CustomDialogDeleteAccount(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        _context = context;
        // With a transparent window background, the dialog's look comes only from the inflated
        // layout.
        getWindow().setBackgroundDrawableResource(R.color.color_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_delete_account);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonDelete = findViewById(R.id.buttonDelete);
        buttonCancel.setOnClickListener(onClickButtonCancel);
        buttonDelete.setOnClickListener(onClickButtonDelete);
    }

    public void setCallBackClickDeleteAccount(CallBackClickDeleteAccount callBackClickDeleteAccount) {
        _callBackClickDeleteAccount = callBackClickDeleteAccount;
    }

}
