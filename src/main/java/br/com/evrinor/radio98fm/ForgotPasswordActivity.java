/*
 * Lets the user ask for a password reset by email. onCreate binds the views and wires three
 * listeners: the back button, a text watcher that checks the email as it is typed, and the recover
 * button, which checks it again and then calls CoreApi.forgotPassword. While the request runs a
 * progress dialog is shown. The server's "result" text then appears in a dialog whose close button
 * finishes the activity. Failures show the server's "error" text or a generic connection message.
 * The error icon, message and field styling are shared: showErrorEmail sets them, and only the
 * watcher's else branch clears them.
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
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomEditText;
import br.com.evrinor.radio98fm.views.CustomTextView;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {

	private Toolbar toolbar;
	private RelativeLayout buttonBack;
	private RelativeLayout buttonRecoverPassword;
	private RelativeLayout contentEmail;
	private CustomTextView tvErrorEmail;
	private ImageView ivErrorEmail;
	private CustomEditText etEmail;

	/**
	 * Holds the dialog most recently built from a response; each response replaces it with a new
	 * instance.
	 */
	private CustomAlertDialog _customAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		buttonBack = toolbar.findViewById(R.id.buttonBack);
		contentEmail = findViewById(R.id.contentEmail);
		etEmail = findViewById(R.id.etEmail);
		ivErrorEmail = findViewById(R.id.ivErrorEmail);
		tvErrorEmail = findViewById(R.id.tvErrorEmail);
		buttonRecoverPassword = findViewById(R.id.buttonRecoverPassword);

		buttonBack.setOnClickListener(onClickButtonBack);
		etEmail.addTextChangedListener(onTextChangeEmail);
		buttonRecoverPassword.setOnClickListener(onClickButtonRecoverPassword);
	}

	/**
	 * Switches the email field to its error look. The field stays that way until the text watcher
	 * sees an empty or valid value.
	 */
	private void showErrorEmail(String message) {

		contentEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
		etEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
		ivErrorEmail.setVisibility(View.VISIBLE);
		tvErrorEmail.setVisibility(View.VISIBLE);
		tvErrorEmail.setText(message);
	}

	private View.OnClickListener onClickButtonBack = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			toFinish();
		}
	};

	private TextWatcher onTextChangeEmail = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {

			if (!etEmail.getText().toString().isEmpty() && !Utils.isValidEmail(etEmail.getText().toString().trim()))
				showErrorEmail(getString(R.string.error_invalid_email));
			else {
				contentEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
				etEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
				ivErrorEmail.setVisibility(View.INVISIBLE);
				tvErrorEmail.setVisibility(View.INVISIBLE);
				// INVISIBLE rather than GONE keeps the icon and message space reserved, so the
				// layout does not shift as errors appear and disappear.
				tvErrorEmail.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {}
	};

	private View.OnClickListener onClickButtonRecoverPassword = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// The keyboard is hidden on every tap, even when validation then fails.
			hideKeyboard();

			// Emptiness is checked first so an empty field gets the "not filled" message rather
			// than the invalid-format one.
			if (etEmail.getText().toString().isEmpty())
				showErrorEmail(getString(R.string.error_not_filed_email));
			else if (!Utils.isValidEmail(etEmail.getText().toString().trim()))
				showErrorEmail(getString(R.string.error_invalid_email));
			else {
				showProgressDialog(ForgotPasswordActivity.this);
				// The returned instance is not used; the request goes through the static
				// forgotPassword call below.
				CoreApi.getInstance(ForgotPasswordActivity.this);
				CoreApi.forgotPassword(etEmail.getText().toString().trim(), new CallBackApi() {

					@Override
					public void complete(JSONObject response, VolleyError error) {

						// The progress dialog is dismissed first on every response, success or
						// failure.
						hideProgressDialog();

						try {
							if (error == null) {
								// If "result" is missing, getString throws, and the catch below
								// shows the connection error instead.
								_customAlertDialog = new CustomAlertDialog(ForgotPasswordActivity.this, getString(R.string.title_forgot_password), response.getString("result"));
								_customAlertDialog.setCallBackClickClose(new CallBackClickClose() {

									@Override
									public void onClickClose() {

										// Only the success dialog finishes the activity when
										// closed; the error dialogs leave the form open for
										// another try.
										toFinish();
									}
								});
								_customAlertDialog.show();
							} else {
								// The failure text is read as a JSON object with an "error" key
								// taken from the error's message. If any step throws, the catch
								// below shows the connection error instead.
								_customAlertDialog = new CustomAlertDialog(ForgotPasswordActivity.this, getString(R.string.title_forgot_password), new JSONObject(error.getMessage()).getString("error"));
								_customAlertDialog.show();
							}
						} catch (Exception e) {
							// Reached for any exception in either branch, including an error
							// message that is not JSON or lacks "error".
							_customAlertDialog = new CustomAlertDialog(ForgotPasswordActivity.this, getString(R.string.title_forgot_password), getString(R.string.error_connection));
							_customAlertDialog.show();
						}
					}
				});
			}
		}
	};
}
