/*
 * Signs the user in, either with email and password or through Facebook, Google or Twitter picked
 * from a social-login dialog. Each path shows a progress dialog, obtains credentials from the form
 * or the provider SDK, and sends them to a CoreApi method. Provider results arrive through
 * onActivityResult, which routes them by request code. Every successful response goes through
 * saveUserAndToFinish, which extracts the user and tokens, stores them via CoreWrapper, reports
 * the login to analytics, sends a local "BROADCAST_LOGIN" broadcast and closes the screen. Every
 * failure path hides the progress dialog; the server-call paths also show the server's "error"
 * text or a connection message.
 */
package br.com.evrinor.radio98fm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackSocialLogin;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.singleton.AnalyticsSingleton;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogSocialLogin;
import br.com.evrinor.radio98fm.views.CustomEditText;
import br.com.evrinor.radio98fm.views.CustomTextView;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	/**
	 * Request code passed with the Google sign-in intent; onActivityResult compares against it to
	 * send the returned intent to googleCallback.
	 */
	private static final int RC_GOOGLE_SIGN_IN = 0xBF;

	/**
	 * Reset on each login tap. Email and password are both checked even after one fails, so both
	 * error messages can show at once.
	 */
	private boolean _hasError;

	/**
	 * These four fields are filled only inside saveUserAndToFinish from the server response.
	 */
	private User _user;
	private String _authToken;
	private String _refreshToken;
	private JSONObject jsonResult;

	private Intent intentBroadcast;

	/**
	 * Set by googleCallback when the sign-in task succeeds; its id and ID token are what is sent
	 * to the server.
	 */
	private GoogleSignInAccount _googleSignInAccount;

	private CustomAlertDialog _customAlertDialog;

	private Toolbar toolbar;
	private RelativeLayout buttonBack;
	private RelativeLayout buttonSocialLogin;
	private RelativeLayout contentEmail;
	private CustomTextView tvErrorEmail;
	private ImageView ivErrorEmail;
	private CustomEditText etEmail;

	private RelativeLayout contentPassword;
	private ImageView ivErrorPassword;
	private CustomTextView tvErrorPassword;
	private CustomEditText etPassword;

	private RelativeLayout buttonLogin;
	private RelativeLayout buttonForgotPassword;
	private RelativeLayout buttonRegister;

	/**
	 * Created and registered with LoginManager in onCreate; onActivityResult forwards the Facebook
	 * request code to it, and it then calls facebookCallback.
	 */
	private CallbackManager callbackManager;
	private CustomDialogSocialLogin _customDialogSocialLogin;

	//RC_GOOGLE_SIGN_IN
	private GoogleSignInOptions googleSignInOptions;
	/**
	 * Built once in onCreate; it requests an ID token for the app id in resources plus the email.
	 */
	private GoogleSignInClient googleSignInClient;
	private Intent signInGoogleIntent;
	/**
	 * Holds the task parsed from the Google result intent, whose outcome googleCallback checks.
	 */
	private Task<GoogleSignInAccount> taskResult;

	//twitter
	private TwitterAuthClient twitterAuthClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		buttonBack = toolbar.findViewById(R.id.buttonBack);

		buttonSocialLogin = findViewById(R.id.buttonSocialLogin);
		contentEmail = findViewById(R.id.contentEmail);
		etEmail = findViewById(R.id.etEmail);
		ivErrorEmail = findViewById(R.id.ivErrorEmail);
		tvErrorEmail = findViewById(R.id.tvErrorEmail);
		contentPassword = findViewById(R.id.contentPassword);
		etPassword = findViewById(R.id.etPassword);
		ivErrorPassword = findViewById(R.id.ivErrorPassword);
		tvErrorPassword = findViewById(R.id.tvErrorPassword);
		buttonForgotPassword = findViewById(R.id.buttonForgotPassword);
		buttonLogin = findViewById(R.id.buttonLogin);
		buttonRegister = findViewById(R.id.buttonRegister);

		//facebook
		callbackManager = CallbackManager.Factory.create();
		// Registration has to happen before logInWithReadPermissions is called so that the login
		// result reaches facebookCallback.
		LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);

		//google
		googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.google_sig_in_app_id)).requestEmail().build();
		googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

		buttonBack.setOnClickListener(onClickButtonBack);
		buttonSocialLogin.setOnClickListener(onClickButtonSocialLogin);
		etEmail.addTextChangedListener(onTextChangeEmail);
		etPassword.addTextChangedListener(onTextChangePassword);
		buttonForgotPassword.setOnClickListener(onClickButtonForgotPassword);
		buttonLogin.setOnClickListener(onClickButtonLogin);
		buttonRegister.setOnClickListener(onClickButtonRegister);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Facebook and Twitter results go to their SDK handlers, which then call facebookCallback
		// or twitterCallback. The Twitter branch uses the client created in onTwitter, so that
		// method must have run first in this activity instance.
		if (requestCode == 64206) //Facebook
			callbackManager.onActivityResult(requestCode, resultCode, data);
		else if (requestCode == 140) //Twitter
			twitterAuthClient.onActivityResult(requestCode, resultCode, data);
		else if (requestCode == RC_GOOGLE_SIGN_IN) { //Google
			// Parses the returned intent into a task holding either the signed-in account or the
			// failure.
			taskResult = GoogleSignIn.getSignedInAccountFromIntent(data);
			googleCallback(taskResult);
		}
	}

	/**
	 * On success, sends the account id and ID token to registerWithGoogle. On failure it only
	 * hides the progress dialog opened in onGoogle, with no message shown.
	 */
	private void googleCallback(Task<GoogleSignInAccount> task) {

		if (task.isSuccessful()) {
			_googleSignInAccount = task.getResult();

			CoreApi.getInstance(getApplicationContext());
			// The progress dialog stays up during this request; saveUserAndToFinish or the error
			// branch hides it.
			CoreApi.registerWithGoogle(_googleSignInAccount.getId(), _googleSignInAccount.getIdToken(), new CallBackApi() {

				@Override
				public void complete(JSONObject response, VolleyError error) {

					if (error == null)
						saveUserAndToFinish(response);
					else {
						hideProgressDialog();

						try {
							// The error message is parsed as JSON and its "error" value is shown.
							// If parsing fails or the key is absent, the catch shows the
							// connection message.
							_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
							_customAlertDialog.show();
						} catch (Exception e) {
							_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), getString(R.string.error_connection));
							_customAlertDialog.show();
						}
					}
				}
			});
		} else
			hideProgressDialog();
	}

	private void showErrorEmail(String message) {

		contentEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
		etEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
		ivErrorEmail.setVisibility(View.VISIBLE);
		tvErrorEmail.setVisibility(View.VISIBLE);
		tvErrorEmail.setText(message);
	}

	/**
	 * Switches the password field to its error look. The field stays that way until the password
	 * watcher sees an empty or long-enough value.
	 */
	private void showErrorPassword(String message) {

		contentPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
		etPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
		ivErrorPassword.setVisibility(View.VISIBLE);
		tvErrorPassword.setVisibility(View.VISIBLE);
		tvErrorPassword.setText(message);
	}

	/**
	 * Expects a response of the form {"result": {"user": {...}, "auth": {"auth_token": ...,
	 * "refresh_token": ...}}}. If any key is missing, the catch only hides the progress dialog:
	 * nothing is stored, no message is shown and the screen stays open.
	 */
	private void saveUserAndToFinish(JSONObject response) {

		try {
			jsonResult = response.getJSONObject("result");

			_user = new User(jsonResult.getJSONObject("user"));
			_authToken = jsonResult.getJSONObject("auth").getString("auth_token");
			_refreshToken = jsonResult.getJSONObject("auth").getString("refresh_token");

			// The user and tokens are stored before the broadcast is sent, so listeners run only
			// after CoreWrapper.login has returned.
			CoreWrapper.login(getApplicationContext(), _user, _authToken, _refreshToken);

			AnalyticsSingleton.login(getApplicationContext(), _user);

			intentBroadcast = new Intent("BROADCAST_LOGIN");
			// LocalBroadcastManager delivers this intent only to receivers registered inside this
			// app.
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentBroadcast);

			hideProgressDialog();
			// The progress dialog is hidden before finishing, so it is not left attached to a
			// closing activity.
			toFinish();
		} catch (Exception e) {
			hideProgressDialog();
		}
	}

	private View.OnClickListener onClickButtonBack = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			toFinish();
		}
	};

	private View.OnClickListener onClickButtonSocialLogin = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// A new dialog is built on each tap, and each of its three provider choices starts
			// that provider's flow.
			_customDialogSocialLogin = new CustomDialogSocialLogin(LoginActivity.this);
			_customDialogSocialLogin.setCallBackSocialLogin(callBackSocialLogin);
			_customDialogSocialLogin.show();
		}
	};

	private CallBackSocialLogin callBackSocialLogin = new CallBackSocialLogin() {

		@Override
		public void onFacebook() {

			// Each provider shows the progress dialog first. The provider callbacks hide it on
			// cancel or error, or the server call hides it after responding.
			showProgressDialog(LoginActivity.this);
			// Only the "email" read permission is requested; the outcome comes back through
			// onActivityResult to facebookCallback.
			LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email"));
		}

		@Override
		public void onGoogle() {

			showProgressDialog(LoginActivity.this);
			signInGoogleIntent = googleSignInClient.getSignInIntent();
			// The result returns to onActivityResult under RC_GOOGLE_SIGN_IN.
			startActivityForResult(signInGoogleIntent, RC_GOOGLE_SIGN_IN);
		}

		@Override
		public void onTwitter() {

			showProgressDialog(LoginActivity.this);
			// A fresh client is made on each choice and kept in the field, because
			// onActivityResult must forward the Twitter result to this same instance.
			twitterAuthClient = new TwitterAuthClient();
			twitterAuthClient.authorize(LoginActivity.this, twitterCallback);
		}
	};

	private TextWatcher onTextChangeEmail = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {

			// Same rule as the email watcher: empty means no error, and the trimmed text is
			// validated.
			if (!etEmail.getText().toString().isEmpty() && !Utils.isValidEmail(etEmail.getText().toString().trim()))
				showErrorEmail(getString(R.string.error_invalid_email));
			else {
				contentEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
				etEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
				ivErrorEmail.setVisibility(View.INVISIBLE);
				tvErrorEmail.setVisibility(View.INVISIBLE);
				tvErrorEmail.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {}
	};

	private TextWatcher onTextChangePassword = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {

			// An empty field resets the styling. Otherwise fewer than 6 characters is an error:
			// "abc12" (5 characters) shows it, and "abc123" clears it. Length counts spaces, since
			// the text is not trimmed.
			if (!etPassword.getText().toString().isEmpty() && etPassword.getText().toString().length() < 6)
				showErrorPassword(getString(R.string.error_invalid_password));
			else {
				contentPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
				etPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
				ivErrorPassword.setVisibility(View.INVISIBLE);
				tvErrorPassword.setVisibility(View.INVISIBLE);
				tvErrorPassword.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {}
	};

	private View.OnClickListener onClickButtonForgotPassword = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Unlike the register button, this does not finish the login screen before opening the
			// next one.
			nextScreenAnimInRight(ForgotPasswordActivity.class);
		}
	};

	private View.OnClickListener onClickButtonLogin = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			hideKeyboard();

			// Cleared on every tap so errors from an earlier attempt do not block this one.
			_hasError = false;

			// Email and password are checked independently. For example, an empty email with a
			// 4-character password sets both error messages and sends no request.
			if (etEmail.getText().toString().isEmpty()) {
				_hasError = true;
				showErrorEmail(getString(R.string.error_not_filed_email));
			} else if (!Utils.isValidEmail(etEmail.getText().toString().trim())) {
				_hasError = true;
				showErrorEmail(getString(R.string.error_invalid_email));
			}

			if (etPassword.getText().toString().isEmpty()) {
				_hasError = true;
				showErrorPassword(getString(R.string.error_not_filed_password));
			} else if (etPassword.getText().toString().length() < 6) {
				_hasError = true;
				showErrorPassword(getString(R.string.error_invalid_password));
			}


			if (!_hasError) {
				showProgressDialog(LoginActivity.this);
				CoreApi.getInstance(LoginActivity.this.getApplicationContext());
				// The email is trimmed, but the password is sent exactly as typed.
				CoreApi.sign(etEmail.getText().toString().trim(), etPassword.getText().toString(), new CallBackApi() {

					@Override
					public void complete(JSONObject response, VolleyError error) {

						if (error == null)
							saveUserAndToFinish(response);
						else {
							hideProgressDialog();

							try {
								_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
								_customAlertDialog.show();
							} catch (Exception e) {
								_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), getString(R.string.error_connection));
								_customAlertDialog.show();
							}
						}
					}
				});
			}
		}
	};

	private View.OnClickListener onClickButtonRegister = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// The login screen is finished before the register screen is started.
			toFinish();
			nextScreenAnimInRight(RegisterActivity.class);
		}
	};

	//FACEBOOK
	private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {

			// A null result or a missing access token only hides the progress dialog, with no
			// message shown.
			if (loginResult != null && loginResult.getAccessToken() != null) {
				CoreApi.getInstance(LoginActivity.this.getApplicationContext());
				// Sends the Facebook user id and access token to the server; the response takes
				// the same success and error paths as the email login.
				CoreApi.registerWithFacebook(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), new CallBackApi() {

					@Override
					public void complete(JSONObject response, VolleyError error) {

						if (error == null)
							saveUserAndToFinish(response);
						else {
							hideProgressDialog();

							try {
								_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
								_customAlertDialog.show();
							} catch (Exception e) {
								_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), getString(R.string.error_connection));
								_customAlertDialog.show();
							}
						}
					}
				});
			} else
				hideProgressDialog();
		}

		// Cancel and error both only hide the progress dialog; the user stays on the login form
		// with no message.
		@Override
		public void onCancel() {

			hideProgressDialog();
		}

		@Override
		public void onError(FacebookException error) {

			hideProgressDialog();
		}
	};


	//TWITTER
	private Callback<TwitterSession> twitterCallback = new Callback<TwitterSession>() {

		@Override
		public void success(Result<TwitterSession> result) {

			// A null result or null session only hides the progress dialog.
			if (result != null && result.data != null) {
				CoreApi.getInstance(LoginActivity.this.getApplicationContext());
				// Sends the Twitter token, secret and numeric user id, converted to a string, to
				// the server.
				CoreApi.registerWithTwitter(result.data.getAuthToken().token, result.data.getAuthToken().secret, String.valueOf(result.data.getUserId()), new CallBackApi() {

					@Override
					public void complete(JSONObject response, VolleyError error) {

						if (error == null)
							saveUserAndToFinish(response);
						else {
							hideProgressDialog();

							try {
								_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
								_customAlertDialog.show();
							} catch (Exception e) {
								_customAlertDialog = new CustomAlertDialog(LoginActivity.this, getString(R.string.title_login_error), getString(R.string.error_connection));
								_customAlertDialog.show();
							}
						}
					}
				});
			} else
				hideProgressDialog();
		}

		// A Twitter failure only hides the progress dialog, with no message shown.
		@Override
		public void failure(TwitterException error) {

			hideProgressDialog();
		}
	};
}
