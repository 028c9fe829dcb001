/*
 * Lets a signed-in user change their password. Three fields are checked live as the user types and
 * again when the change button is pressed. Only a submission that passes every check is sent
 * through CoreApi.changePassword. Each field has its own container, edit text, icon and message;
 * its show-error method puts these into error styling, and its text watcher moves them between
 * error and normal styling. The API callback decides the outcome: a success dialog that closes the
 * screen, a 401 that logs the user out, or an error dialog.
 */
package br.com.evrinor.radio98fm;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackClickClose;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomEditText;
import br.com.evrinor.radio98fm.views.CustomTextView;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout buttonBack;

    private RelativeLayout contentCurrentPassword;
    private CustomEditText etCurrentPassword;
    private ImageView ivErrorCurrentPassword;
    private CustomTextView tvErrorCurrentPassword;

    private RelativeLayout contentNewPassword;
    private CustomEditText etNewPassword;
    private ImageView ivErrorNewPassword;
    private CustomTextView tvErrorNewPassword;

    private RelativeLayout contentRepeatNewPassword;
    private CustomEditText etRepeatNewPassword;
    private ImageView ivErrorRepeatNewPassword;
    private CustomTextView tvErrorRepeatNewPassword;

    private RelativeLayout buttonChangePassword;

    /**
     * Reset at the start of each button press and set by any failing field check; the request is
     * sent only if it is still false after all three checks.
     */
    private boolean _hasError;
    /**
     * Holds the most recently shown result dialog; each outcome replaces it with a new instance.
     */
    private CustomAlertDialog _customAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        buttonBack = toolbar.findViewById(R.id.buttonBack);

        contentCurrentPassword = findViewById(R.id.contentCurrentPassword);
        etCurrentPassword = findViewById(R.id.etCurrentPassword);
        ivErrorCurrentPassword = findViewById(R.id.ivErrorCurrentPassword);
        tvErrorCurrentPassword = findViewById(R.id.tvErrorCurrentPassword);

        contentNewPassword = findViewById(R.id.contentNewPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        ivErrorNewPassword = findViewById(R.id.ivErrorNewPassword);
        tvErrorNewPassword = findViewById(R.id.tvErrorNewPassword);

        contentRepeatNewPassword = findViewById(R.id.contentRepeatNewPassword);
        etRepeatNewPassword = findViewById(R.id.etRepeatNewPassword);
        ivErrorRepeatNewPassword = findViewById(R.id.ivErrorRepeatNewPassword);
        tvErrorRepeatNewPassword = findViewById(R.id.tvErrorRepeatNewPassword);

        buttonChangePassword = findViewById(R.id.buttonChangePassword);

        // Listeners are attached only after every view is looked up, because each watcher and
        // click handler reads the fields assigned above.
        buttonBack.setOnClickListener(onClickButtonBack);
        etCurrentPassword.addTextChangedListener(onTextChangeCurrentPassword);
        etNewPassword.addTextChangedListener(onTextChangeNewPassword);
        etRepeatNewPassword.addTextChangedListener(onTextChangeRepeatNewPassword);
        buttonChangePassword.setOnClickListener(onClickButtonChangePassword);
    }

    /**
     * Puts the current-password field into error style: error background, error text colour,
     * visible icon and message. The three show-error methods differ only in which group of views
     * they touch. Clearing is done inline in each watcher rather than by a matching method.
     */
    private void showErrorCurrentPassword(String msg){
        contentCurrentPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etCurrentPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorCurrentPassword.setVisibility(View.VISIBLE);
        tvErrorCurrentPassword.setVisibility(View.VISIBLE);
        tvErrorCurrentPassword.setText(msg);
    }

    private void showErrorNewPassword(String msg){
        contentNewPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etNewPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorNewPassword.setVisibility(View.VISIBLE);
        tvErrorNewPassword.setVisibility(View.VISIBLE);
        tvErrorNewPassword.setText(msg);
    }

    private void showErrorRepeatNewPassword(String msg){
        contentRepeatNewPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etRepeatNewPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorRepeatNewPassword.setVisibility(View.VISIBLE);
        tvErrorRepeatNewPassword.setVisibility(View.VISIBLE);
        tvErrorRepeatNewPassword.setText(msg);
    }

    private View.OnClickListener onClickButtonBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toFinish();
        }
    };

    private TextWatcher onTextChangeCurrentPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The short-length error is shown live only for non-empty text under 6 characters; an
            // empty field is reset to normal here and reported as missing only on submit. For
            // example "abc" (3 characters) shows the invalid error, and "abcdef" (6) clears it.
            if (!etCurrentPassword.getText().toString().isEmpty() && etCurrentPassword.getText().toString().length() < 6) {
                showErrorCurrentPassword(getString(R.string.error_invalid_password));
            } else {
                // Reverts the same four views that showErrorCurrentPassword changes, so an error
                // set on submit disappears on the next keystroke that leaves the field empty or at
                // least 6 long.
                contentCurrentPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etCurrentPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorCurrentPassword.setVisibility(View.INVISIBLE);
                tvErrorCurrentPassword.setVisibility(View.INVISIBLE);
                tvErrorCurrentPassword.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private TextWatcher onTextChangeNewPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as the current-password watcher. Editing this field does not clear a
            // mismatch error already shown on the repeat field, because only the repeat watcher
            // resets that field.
            if (!etNewPassword.getText().toString().isEmpty() && etNewPassword.getText().toString().length() < 6) {
                showErrorNewPassword(getString(R.string.error_invalid_password));
            } else {
                contentNewPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etNewPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorNewPassword.setVisibility(View.INVISIBLE);
                tvErrorNewPassword.setVisibility(View.INVISIBLE);
                tvErrorNewPassword.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private TextWatcher onTextChangeRepeatNewPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears any error on this field, including the mismatch message set on submit, once
            // the text is empty or at least 6 characters; it does not compare against the new
            // password while typing.
            if (!etRepeatNewPassword.getText().toString().isEmpty() && etRepeatNewPassword.getText().toString().length() < 6) {
                showErrorRepeatNewPassword(getString(R.string.error_invalid_password));
            } else {
                contentRepeatNewPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etRepeatNewPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorRepeatNewPassword.setVisibility(View.INVISIBLE);
                tvErrorRepeatNewPassword.setVisibility(View.INVISIBLE);
                tvErrorRepeatNewPassword.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private View.OnClickListener onClickButtonChangePassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();

            // Each press starts from no error, so a form corrected after a failed press can be
            // sent.
            _hasError = false;

            // The three fields are checked independently rather than stopping at the first
            // failure, so one press shows a message on every invalid field.
            if (etCurrentPassword.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorCurrentPassword(getString(R.string.error_not_filed_current_password));
            } else if (etCurrentPassword.getText().toString().length() < 6) {
                _hasError = true;
                showErrorCurrentPassword(getString(R.string.error_invalid_password));
            }

            if (etNewPassword.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorNewPassword(getString(R.string.error_not_filed_new_password));
            } else if (etNewPassword.getText().toString().length() < 6) {
                _hasError = true;
                showErrorNewPassword(getString(R.string.error_invalid_password));
            }

            if (etRepeatNewPassword.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorRepeatNewPassword(getString(R.string.error_not_filed_repeat_new_password));
            } else if (etRepeatNewPassword.getText().toString().length() < 6) {
                _hasError = true;
                showErrorRepeatNewPassword(getString(R.string.error_invalid_password));
            } else if (!etNewPassword.getText().toString().equals(etRepeatNewPassword.getText().toString())){
                _hasError = true;
                showErrorRepeatNewPassword(getString(R.string.error_not_equals_new_password_repeat_new_password));
            }

            if (!_hasError) {
                // The progress dialog shown here is hidden in both callback branches before any
                // result dialog opens or the screen closes.
                showProgressDialog(ChangePasswordActivity.this);
                CoreApi.getInstance(ChangePasswordActivity.this);
                // The repeat value is sent along with the other two, even though equality was
                // already checked locally.
                CoreApi.changePassword(etCurrentPassword.getText().toString(), etNewPassword.getText().toString(), etRepeatNewPassword.getText().toString(), new CallBackApi() {
                    @Override
                    public void complete(JSONObject result, VolleyError error) {
                        if (error == null) {
                            hideProgressDialog();

                            _customAlertDialog = new CustomAlertDialog(ChangePasswordActivity.this, getString(R.string.success), getString(R.string.change_password_success));
                            // Closing the success dialog is what leaves the screen; the activity
                            // stays open until then.
                            _customAlertDialog.setCallBackClickClose(new CallBackClickClose() {
                                @Override
                                public void onClickClose() {
                                    toFinish();
                                }
                            });
                            _customAlertDialog.show();
                        } else {
                            hideProgressDialog();

                            // An HTTP 401 status clears the login through CoreWrapper.logout and
                            // closes the screen without a dialog. A null networkResponse, as when
                            // no response arrived, skips this branch and goes to the error dialog.
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                CoreWrapper.logout(ChangePasswordActivity.this);
                                toFinish();
                            } else {
                                try {
                                    // The error message is read as a JSON body whose "error"
                                    // string becomes the dialog text. A null or non-JSON message,
                                    // or a missing key, throws, and the catch falls back to the
                                    // generic error text.
                                    JSONObject jsonObject = new JSONObject(error.getMessage());
                                    _customAlertDialog = new CustomAlertDialog(ChangePasswordActivity.this, getString(R.string.title_change_password_error), jsonObject.getString("error"));
                                    _customAlertDialog.show();
                                } catch (Exception e) {
                                    _customAlertDialog = new CustomAlertDialog(ChangePasswordActivity.this, getString(R.string.title_change_password_error), getString(R.string.text_change_password_error));
                                    _customAlertDialog.show();
                                }
                            }
                        }
                    }
                });
            }
        }
    };
}
