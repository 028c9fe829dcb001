/*
 * Runs the sign-up screen. The user fills in profile fields, picks a team and can add a cropped
 * profile picture, and every field is checked twice: live by TextWatchers while typing, then all
 * together when Register is tapped. Only then does CoreApi.register send the values. Social
 * sign-up through Facebook, Google or Twitter gets a provider token and sends it to the matching
 * CoreApi call. All four sign-up paths end in saveUserAndToFinish, which stores the user and
 * tokens through CoreWrapper.login, sends a local "BROADCAST_LOGIN" broadcast and closes the
 * screen. onActivityResult dispatches every returning flow by request code, so each code used here
 * has to stay distinct.
 */
package br.com.evrinor.radio98fm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackDialogImage;
import br.com.evrinor.radio98fm.interfaces.CallBackSocialLogin;
import br.com.evrinor.radio98fm.models.Archive;
import br.com.evrinor.radio98fm.models.Team;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.singleton.AnalyticsSingleton;
import br.com.evrinor.radio98fm.singleton.ImageSingleton;
import br.com.evrinor.radio98fm.utils.BitmapUtils;
import br.com.evrinor.radio98fm.utils.CellphoneMask;
import br.com.evrinor.radio98fm.utils.DateMask;
import br.com.evrinor.radio98fm.utils.IntentUtils;
import br.com.evrinor.radio98fm.utils.PermissionUtils;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogImage;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Most fields hold state that outlives a single callback. Examples are the selected team, the
 * camera output URI and the encoded picture, which are written by one flow and read later by
 * another, such as the register click or a later onActivityResult branch.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Built from the "result.user" object of a successful sign-up response in saveUserAndToFinish
     * and passed to CoreWrapper.login and analytics.
     */
    private User _user;
    /**
     * Stays null until SelectTeamActivity returns a team. The register check rejects a null team,
     * and its id is what gets sent to the server.
     */
    private Team _team;
    /**
     * Holds the document returned by the terms or privacy request. Only its secure URL is used, to
     * open it as a PDF.
     */
    private Archive _archive;
    /**
     * Google sign-in task parsed from the result intent of request code 191 and handed straight to
     * googleCallback.
     */
    private Task<GoogleSignInAccount> taskResult;
    /**
     * Cropped picture read from ImageSingleton once the crop screen reports success. It is shown
     * in ivProfile and encoded into imgBase64.
     */
    private Bitmap _bitmapProfilePicture;
    /**
     * Reset to false at the start of every register click. Any failed field check sets it to true,
     * and the request is sent only if it is still false after every check has run.
     */
    private boolean _hasError;
    /**
     * Taken from "result.auth.auth_token" in the sign-up response and stored together with the
     * user through CoreWrapper.login.
     */
    private String _authToken;
    /**
     * Taken from "result.auth.refresh_token" in the same response and stored alongside the auth
     * token.
     */
    private String _refreshToken;
    private JSONObject jsonResult;
    /**
     * Replaced by a new dialog each time a server error message is shown.
     */
    private CustomAlertDialog _customAlertDialog;
    private GoogleSignInAccount _googleSignInAccount;
    /**
     * Each of these intents is rebuilt right before use, so nothing carries over from an earlier
     * launch.
     */
    private Intent intentSelectHeartTeam, intentTakePicture, intentSelectImage, intentCropImage, intentBroadcast;
    private CustomDialogImage _customDialogImage;
    private CustomDialogSocialLogin _customDialogSocialLogin;
    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInClient googleSignInClient;
    private Intent signInGoogleIntent;
    private Toolbar toolbar;
    private RelativeLayout buttonBack;
    private LinearLayout contentIvProfile;
    private CircleImageView ivProfile;
    private RelativeLayout buttonSocialRegister;
    private RelativeLayout contentName;
    private CustomEditText etName;
    private ImageView ivErrorName;
    private CustomTextView tvErrorName;
    private RelativeLayout contentEmail;
    private CustomEditText etEmail;
    private ImageView ivErrorEmail;
    private CustomTextView tvErrorEmail;
    private RelativeLayout contentPassword;
    private CustomEditText etPassword;
    private ImageView ivErrorPassword;
    private CustomTextView tvErrorPassword;
    private RelativeLayout contentUsername;
    private CustomEditText etUsername;
    private ImageView ivErrorUsername;
    private CustomTextView tvErrorUsername;
    private RelativeLayout contentHeartTeam;
    private CustomTextView tvHeartTeam;
    private ImageView ivSelectHeartTeam;
    private ImageView ivErrorHeartTeam;
    private CustomTextView tvErrorHeartTeam;
    private RelativeLayout contentCellphone;
    private CustomEditText etCellphone;
    private ImageView ivErrorCellphone;
    private CustomTextView tvErrorCellphone;
    private RelativeLayout contentBirthDate;
    private CustomEditText etBirthDate;
    private ImageView ivErrorBirthDate;
    private CustomTextView tvErrorBirthDate;
    private RelativeLayout buttonTerms;
    private RelativeLayout buttonPrivacy;
    private RelativeLayout buttonRegister;
    private RelativeLayout buttonLogin;
    /**
     * FileProvider URI handed to the camera as EXTRA_OUTPUT. The camera writes the photo there, so
     * when RC_TAKE_PICTURE returns, the crop screen gets this stored URI rather than anything read
     * from the result intent.
     */
    private Uri selectedImageUriTakePicture;
    /**
     * File created to receive the camera photo. If Utils.createFile returns null, startTakePhoto
     * launches nothing.
     */
    private File photo;
    /**
     * Stays null until a crop completes. It is then passed unchanged to CoreApi.register, so
     * signing up without a picture sends null.
     */
    private String imgBase64;
    /**
     * Created in onCreate and registered with LoginManager. Facebook login results reach
     * facebookCallback only because onActivityResult forwards request code 64206 to this manager.
     */
    private CallbackManager callbackManager;
    /**
     * Created only when the Twitter option is chosen. onActivityResult forwards request code 140
     * to this same instance, which then calls twitterCallback.
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * Request codes for this screen's own activity launches. They must differ from each other and
     * from 64206, 140 and 191, which onActivityResult also handles, or one result would be
     * dispatched to the wrong branch.
     */
    private final int RC_SELECT_HEART_TEAM = 1912;
    private final int RC_CROP_IMAGE = 937;
    private final int RC_SELECT_IMAGE_GALLERY = 222;
    private final int RC_TAKE_PICTURE = 272;
    /**
     * Permission request codes, read only by onRequestPermissionsResult to resume the camera or
     * gallery action that was waiting on the grant.
     */
    private final int PERMISSION_CAMERA = 93;
    private final int PERMISSION_GALLERY = 4829;
    /**
     * Mask watchers returned by CellphoneMask.insert and DateMask.insert. Each is attached to its
     * field before that field's validation watcher.
     */
    private TextWatcher textWatcherCellphone, textWatcherBirthDate;

    /**
     * Result flows chain through this method. The camera or gallery branch starts
     * CropImageActivity with RC_CROP_IMAGE, and that result comes back here to set the picture.
     * Social sign-in results are passed on to their SDK handlers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_FIRST_USER (1) counts as a team selection. RESULT_OK (-1) or a cancel (0)
        // leaves _team as it was, so the register check still reports the team as missing.
        if (requestCode == RC_SELECT_HEART_TEAM && resultCode == RESULT_FIRST_USER) {
            // The team comes back as a Serializable extra under the key "TEAM".
            _team = (Team) data.getSerializableExtra("TEAM");
            // Undoes what showErrorHeartTeam sets: restores the normal background and text color,
            // shows the selection arrow again and hides the error icon and text.
            contentHeartTeam.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
            tvHeartTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
            tvHeartTeam.setText(_team.getName());
            ivSelectHeartTeam.setVisibility(View.VISIBLE);
            ivErrorHeartTeam.setVisibility(View.INVISIBLE);
            tvErrorHeartTeam.setVisibility(View.INVISIBLE);
            tvErrorHeartTeam.setText("");
        } else if (requestCode == RC_TAKE_PICTURE && resultCode == RESULT_OK) {
            // Camera branch. The picture is read from selectedImageUriTakePicture, which
            // startTakePhoto set before launching the camera.
            intentCropImage = new Intent();
            intentCropImage.setClass(getApplicationContext(), CropImageActivity.class);
            intentCropImage.setData(selectedImageUriTakePicture);
            startActivityForResult(intentCropImage, RC_CROP_IMAGE);
        } else if (requestCode == RC_SELECT_IMAGE_GALLERY && resultCode == RESULT_OK) {
            intentCropImage = new Intent();
            intentCropImage.setClass(getApplicationContext(), CropImageActivity.class);
            // Gallery branch. The chosen image arrives as the result intent's data URI.
            intentCropImage.setData(data.getData());
            startActivityForResult(intentCropImage, RC_CROP_IMAGE);
        } else if (requestCode == RC_CROP_IMAGE && resultCode == RESULT_FIRST_USER) {
            // CropImageActivity reports success with RESULT_FIRST_USER and leaves the cropped
            // bitmap in ImageSingleton instead of returning it in the intent.
            _bitmapProfilePicture = ImageSingleton.getBitmap();
            // Encoded once here, so the register click can send imgBase64 without touching the
            // bitmap again.
            imgBase64 = BitmapUtils.toBase64(_bitmapProfilePicture);
            ivProfile.setImageBitmap(_bitmapProfilePicture);
        } else if (requestCode == 64206) {
            // Facebook login request code
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 140) {
            // Twitter auth request code
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 191) {
            // Request code 191 is the one onGoogle uses to start the sign-in intent. The result
            // code is not checked: a cancelled sign-in gives an unsuccessful task, and
            // googleCallback answers that by hiding the progress dialog.
            taskResult = GoogleSignIn.getSignedInAccountFromIntent(data);
            googleCallback(taskResult);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera branch goes on only when at least two results came back and both of the first
        // two were granted. Any denial does nothing, and the user has to tap the option again.
        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startTakePhoto();
            }
        } else if (requestCode == PERMISSION_GALLERY) {
            // The gallery needs a single permission, so only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImageGallery();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The title is hidden in favor of the toolbar's own layout.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back button is part of the toolbar layout, so it is looked up inside the toolbar
        // rather than the whole screen.
        buttonBack = toolbar.findViewById(R.id.buttonBack);
        contentIvProfile = findViewById(R.id.contentIvProfile);
        ivProfile = findViewById(R.id.ivProfile);
        buttonSocialRegister = findViewById(R.id.buttonSocialRegister);
        contentName = findViewById(R.id.contentName);
        etName = findViewById(R.id.etName);
        ivErrorName = findViewById(R.id.ivErrorName);
        tvErrorName = findViewById(R.id.tvErrorName);
        contentEmail = findViewById(R.id.contentEmail);
        etEmail = findViewById(R.id.etEmail);
        ivErrorEmail = findViewById(R.id.ivErrorEmail);
        tvErrorEmail = findViewById(R.id.tvErrorEmail);
        contentPassword = findViewById(R.id.contentPassword);
        etPassword = findViewById(R.id.etPassword);
        ivErrorPassword = findViewById(R.id.ivErrorPassword);
        tvErrorPassword = findViewById(R.id.tvErrorPassword);
        contentUsername = findViewById(R.id.contentUsername);
        etUsername = findViewById(R.id.etUsername);
        ivErrorUsername = findViewById(R.id.ivErrorUsername);
        tvErrorUsername = findViewById(R.id.tvErrorUsername);
        contentHeartTeam = findViewById(R.id.contentHeartTeam);
        tvHeartTeam = findViewById(R.id.tvHeartTeam);
        ivSelectHeartTeam = findViewById(R.id.ivSelectHeartTeam);
        ivErrorHeartTeam = findViewById(R.id.ivErrorHeartTeam);
        tvErrorHeartTeam = findViewById(R.id.tvErrorHeartTeam);
        contentCellphone = findViewById(R.id.contentCellphone);
        etCellphone = findViewById(R.id.etCellphone);
        ivErrorCellphone = findViewById(R.id.ivErrorCellphone);
        tvErrorCellphone = findViewById(R.id.tvErrorCellphone);
        contentBirthDate = findViewById(R.id.contentBirthDate);
        etBirthDate = findViewById(R.id.etBirthDate);
        ivErrorBirthDate = findViewById(R.id.ivErrorBirthDate);
        tvErrorBirthDate = findViewById(R.id.tvErrorBirthDate);
        buttonTerms = findViewById(R.id.buttonTerms);
        buttonPrivacy = findViewById(R.id.buttonPrivacy);
        buttonRegister = findViewById(R.id.buttonRegister);
        buttonLogin = findViewById(R.id.buttonLogin);
        // The Facebook callback has to be registered before the Facebook option can be used. Its
        // results arrive through onActivityResult and this callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        // requestIdToken with the server client ID from resources makes getIdToken return a token
        // that googleCallback can send to registerWithGoogle. requestEmail adds the account e-mail
        // to the requested scopes.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.google_sig_in_app_id)).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        buttonBack.setOnClickListener(onClickButtonBack);
        contentIvProfile.setOnClickListener(onClickContentIvProfile);
        buttonSocialRegister.setOnClickListener(onClickButtonSocialRegister);
        etName.addTextChangedListener(onTextChangeName);
        etEmail.addTextChangedListener(onTextChangeEmail);
        etPassword.addTextChangedListener(onTextChangePassword);
        etUsername.addTextChangedListener(onTextChangeUsername);
        contentHeartTeam.setOnClickListener(onClickContentHeartTeam);
        // On both masked fields, the mask watcher is added before the validation watcher, so the
        // watchers run in that order on each change.
        textWatcherCellphone = CellphoneMask.insert(etCellphone);
        etCellphone.addTextChangedListener(textWatcherCellphone);
        etCellphone.addTextChangedListener(onTextChangeCellphone);
        textWatcherBirthDate = DateMask.insert(etBirthDate);
        etBirthDate.addTextChangedListener(textWatcherBirthDate);
        etBirthDate.addTextChangedListener(onTextChangeBirthDate);
        buttonTerms.setOnClickListener(onClickButtonTerms);
        buttonPrivacy.setOnClickListener(onClickButtonPrivacy);
        buttonRegister.setOnClickListener(onClickButtonRegister);
        buttonLogin.setOnClickListener(onClickButtonLogin);
    }

    /**
     * Closes this screen through the BaseActivity helper without signing up.
     */
    private View.OnClickListener onClickButtonBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toFinish();
        }
    };

    /**
     * A new image dialog is built on every tap. Its two choices are handled by
     * callBackDialogImage.
     */
    private View.OnClickListener onClickContentIvProfile = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            _customDialogImage = new CustomDialogImage(RegisterActivity.this);
            _customDialogImage.setCallBackDialogImage(callBackDialogImage);
            _customDialogImage.show();
        }
    };

    /**
     * Each choice first checks its permission. If the permission is missing it only makes the
     * request, and onRequestPermissionsResult starts the same action once access is granted.
     */
    private CallBackDialogImage callBackDialogImage = new CallBackDialogImage() {

        @Override
        public void onAlertDialogTakePicture() {
            if (PermissionUtils.hasCameraPermission(getApplicationContext())) {
                startTakePhoto();
            } else {
                PermissionUtils.requestCameraPermission(RegisterActivity.this, PERMISSION_CAMERA);
            }
        }

        @Override
        public void onAlertDialogSelectGallery() {
            if (PermissionUtils.hasGalleryPermission(getApplicationContext())) {
                selectImageGallery();
            } else {
                PermissionUtils.requestGalleryPermission(RegisterActivity.this, PERMISSION_GALLERY);
            }
        }
    };

    /**
     * A new social-login dialog is built on every tap. Its choices go to callBackSocialRegister.
     */
    private View.OnClickListener onClickButtonSocialRegister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            _customDialogSocialLogin = new CustomDialogSocialLogin(RegisterActivity.this);
            _customDialogSocialLogin.setCallBackSocialLogin(callBackSocialRegister);
            _customDialogSocialLogin.show();
        }
    };

    /**
     * The live check lets an empty field pass, so clearing the field also clears its error.
     * Whether the field is required is checked only on the register click. Example: "" clears the
     * error, "A" shows the invalid-name error, "Al" clears it again.
     */
    private TextWatcher onTextChangeName = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!etName.getText().toString().isEmpty() && etName.getText().toString().length() < 2) {
                showErrorName(getString(R.string.error_invalid_name));
            } else {
                contentName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorName.setVisibility(View.INVISIBLE);
                tvErrorName.setVisibility(View.INVISIBLE);
                tvErrorName.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Same rule as the name: an empty value passes and anything shorter than two characters shows
     * the error. Example: "j" is flagged and "jo" is accepted.
     */
    private TextWatcher onTextChangeUsername = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!etUsername.getText().toString().isEmpty() && etUsername.getText().toString().length() < 2) {
                showErrorUsername(getString(R.string.error_invalid_username));
            } else {
                contentUsername.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etUsername.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorUsername.setVisibility(View.INVISIBLE);
                tvErrorUsername.setVisibility(View.INVISIBLE);
                tvErrorUsername.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Opens the team picker. Its answer comes back to onActivityResult under RC_SELECT_HEART_TEAM.
     */
    private View.OnClickListener onClickContentHeartTeam = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            intentSelectHeartTeam = new Intent();
            intentSelectHeartTeam.setClass(RegisterActivity.this, SelectTeamActivity.class);
            startActivityForResult(intentSelectHeartTeam, RC_SELECT_HEART_TEAM);
            overridePendingTransition(R.animator.slide_to_left, android.R.anim.fade_out);
        }
    };

    /**
     * Checks the trimmed text with DateMask.isValid on each change. An empty field counts as valid
     * here, so the "not filled" error appears only on the register click.
     */
    private TextWatcher onTextChangeBirthDate = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!etBirthDate.getText().toString().isEmpty() && !DateMask.isValid(etBirthDate.getText().toString().trim())) {
                showErrorBirthDate(getString(R.string.error_invalid_birth_date));
            } else {
                contentBirthDate.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etBirthDate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorBirthDate.setVisibility(View.INVISIBLE);
                tvErrorBirthDate.setVisibility(View.INVISIBLE);
                tvErrorBirthDate.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Checks the trimmed text with CellphoneMask.isValid on each change. As with the other fields,
     * an empty value clears the error instead of flagging it.
     */
    private TextWatcher onTextChangeCellphone = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!etCellphone.getText().toString().isEmpty() && !CellphoneMask.isValid(etCellphone.getText().toString().trim())) {
                showErrorCellphone(getString(R.string.error_invalid_cellphone));
            } else {
                contentCellphone.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etCellphone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorCellphone.setVisibility(View.INVISIBLE);
                tvErrorCellphone.setVisibility(View.INVISIBLE);
                tvErrorCellphone.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Validates the trimmed e-mail, so surrounding spaces alone do not trigger the error. The
     * register click trims the same way.
     */
    private TextWatcher onTextChangeEmail = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!etEmail.getText().toString().isEmpty() && !Utils.isValidEmail(etEmail.getText().toString().trim())) {
                showErrorEmail(getString(R.string.error_invalid_email));
            } else {
                contentEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorEmail.setVisibility(View.INVISIBLE);
                tvErrorEmail.setVisibility(View.INVISIBLE);
                tvErrorEmail.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Flags passwords shorter than six characters. Example: "12345" shows the error, "123456"
     * clears it, and an empty field clears it too.
     */
    private TextWatcher onTextChangePassword = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!etPassword.getText().toString().isEmpty() && etPassword.getText().toString().length() < 6) {
                showErrorPassword(getString(R.string.error_invalid_password));
            } else {
                contentPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
                etPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
                ivErrorPassword.setVisibility(View.INVISIBLE);
                tvErrorPassword.setVisibility(View.INVISIBLE);
                tvErrorPassword.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Each option shows the progress dialog first. The dialog is hidden later by the provider's
     * cancel, error or failure callback, by a failed server call, or by saveUserAndToFinish.
     */
    private CallBackSocialLogin callBackSocialRegister = new CallBackSocialLogin() {
        @Override
        public void onFacebook() {
            showProgressDialog(RegisterActivity.this);
            // Asks only for the "email" read permission. The outcome comes back through
            // onActivityResult and callbackManager to facebookCallback.
            LoginManager.getInstance().logInWithReadPermissions(RegisterActivity.this, Arrays.asList("email"));
        }

        @Override
        public void onGoogle() {
            showProgressDialog(RegisterActivity.this);
            signInGoogleIntent = googleSignInClient.getSignInIntent();
            // 191 is the request code that onActivityResult matches to hand the result to
            // googleCallback.
            startActivityForResult(signInGoogleIntent, 191);
        }

        @Override
        public void onTwitter() {
            showProgressDialog(RegisterActivity.this);
            // A fresh client is created on every attempt, and onActivityResult forwards request
            // code 140 to it. The outcome reaches twitterCallback.
            twitterAuthClient = new TwitterAuthClient();
            twitterAuthClient.authorize(RegisterActivity.this, twitterCallback);
        }
    };

    /**
     * Fetches the terms document and opens its secure URL as a PDF. The progress dialog is hidden
     * whether the request or the parsing succeeds or not.
     */
    private View.OnClickListener onClickButtonTerms = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgressDialog(RegisterActivity.this);
            // getInstance is called with the application context before each static CoreApi
            // request throughout this class. Its return value is not used.
            CoreApi.getInstance(getApplicationContext());
            CoreApi.terms(new CallBackApi() {
                @Override
                public void complete(JSONObject response, VolleyError error) {
                    if (error == null) {
                        try {
                            // The document description is read from the "data" object of the
                            // response.
                            _archive = new Archive(response.getJSONObject("data"));
                            IntentUtils.openPDF(RegisterActivity.this, _archive.getSecure_url());
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    hideProgressDialog();
                }
            });
        }
    };

    /**
     * Same flow as the terms button, but requests the privacy document.
     */
    private View.OnClickListener onClickButtonPrivacy = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgressDialog(RegisterActivity.this);
            CoreApi.getInstance(getApplicationContext());
            CoreApi.privacy(new CallBackApi() {
                @Override
                public void complete(JSONObject response, VolleyError error) {
                    if (error == null) {
                        try {
                            _archive = new Archive(response.getJSONObject("data"));
                            IntentUtils.openPDF(RegisterActivity.this, _archive.getSecure_url());
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    hideProgressDialog();
                }
            });
        }
    };

    /**
     * Runs every field check, without stopping at the first failure, so all invalid fields are
     * marked at once. Example: name "A" and an empty e-mail set two errors, _hasError becomes
     * true, and no request is sent.
     */
    private View.OnClickListener onClickButtonRegister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard();
            _hasError = false;
            // An empty field and a too-short field get different messages. The else-if makes sure
            // only one of them is shown.
            if (etName.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorName(getString(R.string.error_not_filed_name));
            } else if (etName.getText().toString().length() < 2) {
                _hasError = true;
                showErrorName(getString(R.string.error_invalid_name));
            }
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
            if (etUsername.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorUsername(getString(R.string.error_not_filed_username));
            } else if (etUsername.getText().toString().length() < 2) {
                _hasError = true;
                showErrorUsername(getString(R.string.error_invalid_username));
            }
            // The team has no text field. The only check is whether onActivityResult has stored a
            // Team.
            if (_team == null) {
                _hasError = true;
                showErrorHeartTeam(getString(R.string.error_not_filed_heart_team));
            }
            if (etCellphone.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorCellphone(getString(R.string.error_not_filed_cellphone));
            } else if (!CellphoneMask.isValid(etCellphone.getText().toString())) {
                _hasError = true;
                showErrorCellphone(getString(R.string.error_invalid_cellphone));
            }
            if (etBirthDate.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorBirthDate(getString(R.string.error_not_filed_birth_date));
            } else if (!DateMask.isValid(etBirthDate.getText().toString())) {
                _hasError = true;
                showErrorBirthDate(getString(R.string.error_invalid_birth_date));
            }
            if (!_hasError) {
                showProgressDialog(RegisterActivity.this);
                CoreApi.getInstance(getApplicationContext());
                // Values are sent as they appear in the fields, the e-mail trimmed as its checks
                // read it. imgBase64 may be null when no picture was cropped.
                CoreApi.register(imgBase64, etName.getText().toString(), etUsername.getText().toString(), _team.getId(), etBirthDate.getText().toString(), etCellphone.getText().toString(), etEmail.getText().toString().trim(), etPassword.getText().toString(), new CallBackApi() {
                    @Override
                    public void complete(JSONObject response, VolleyError error) {
                        if (error == null) {
                            // saveUserAndToFinish hides the progress dialog itself, on success and
                            // on a parse failure alike.
                            saveUserAndToFinish(response);
                        } else {
                            hideProgressDialog();
                            try {
                                // The server error is expected as JSON with an "error" key. If
                                // parsing fails, the catch shows the connection error, and the
                                // progress dialog has already been hidden.
                                _customAlertDialog = new CustomAlertDialog(RegisterActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
                                _customAlertDialog.show();
                            } catch (Exception e) {
                                _customAlertDialog = new CustomAlertDialog(RegisterActivity.this, getString(R.string.title_login_error), getString(R.string.error_connection));
                                _customAlertDialog.show();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Closes this screen and then opens LoginActivity with the right-side transition.
     */
    private View.OnClickListener onClickButtonLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toFinish();
            nextScreenAnimInRight(LoginActivity.class);
        }
    };

    /**
     * Sends the Google account id and ID token to the server. If the server error message is not
     * JSON with an "error" key, no dialog appears; the progress dialog has already been hidden
     * either way.
     */
    private void googleCallback(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            _googleSignInAccount = task.getResult();
            CoreApi.getInstance(getApplicationContext());
            CoreApi.registerWithGoogle(_googleSignInAccount.getId(), _googleSignInAccount.getIdToken(), new CallBackApi() {
                @Override
                public void complete(JSONObject response, VolleyError error) {
                    if (error == null) {
                        saveUserAndToFinish(response);
                    } else {
                        hideProgressDialog();
                        try {
                            _customAlertDialog = new CustomAlertDialog(RegisterActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
                            _customAlertDialog.show();
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } else {
            // An unsuccessful task, including a cancelled sign-in, ends here with only the
            // progress dialog hidden.
            hideProgressDialog();
        }
    }

    /**
     * On success the Facebook user id and access token go to registerWithFacebook. A missing
     * result or token, a cancel or an error only hides the progress dialog.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            if (loginResult != null && loginResult.getAccessToken() != null) {
                CoreApi.getInstance(getApplicationContext());
                CoreApi.registerWithFacebook(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), new CallBackApi() {
                    @Override
                    public void complete(JSONObject response, VolleyError error) {
                        if (error == null) {
                            saveUserAndToFinish(response);
                        } else {
                            hideProgressDialog();
                            try {
                                _customAlertDialog = new CustomAlertDialog(RegisterActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
                                _customAlertDialog.show();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            } else {
                hideProgressDialog();
            }
        }

        @Override
        public void onCancel() {
            hideProgressDialog();
        }

        @Override
        public void onError(FacebookException error) {
            hideProgressDialog();
        }
    };

    /**
     * On success the Twitter token, token secret and user id, converted to a string, go to
     * registerWithTwitter. A missing session or a failure only hides the progress dialog.
     */
    private Callback<TwitterSession> twitterCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            if (result != null && result.data != null) {
                CoreApi.getInstance(getApplicationContext());
                CoreApi.registerWithTwitter(result.data.getAuthToken().token, result.data.getAuthToken().secret, String.valueOf(result.data.getUserId()), new CallBackApi() {
                    @Override
                    public void complete(JSONObject response, VolleyError error) {
                        if (error == null) {
                            saveUserAndToFinish(response);
                        } else {
                            hideProgressDialog();
                            try {
                                _customAlertDialog = new CustomAlertDialog(RegisterActivity.this, getString(R.string.title_login_error), new JSONObject(error.getMessage()).getString("error"));
                                _customAlertDialog.show();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            } else {
                hideProgressDialog();
            }
        }

        @Override
        public void failure(TwitterException e) {
            hideProgressDialog();
        }
    };

    /**
     * Marks the name field as invalid: error background, error text color, and a visible icon and
     * message. The name watcher's else branch reverses each of these steps.
     */
    private void showErrorName(String message) {
        contentName.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorName.setVisibility(View.VISIBLE);
        tvErrorName.setVisibility(View.VISIBLE);
        tvErrorName.setText(message);
    }

    private void showErrorUsername(String message) {
        contentUsername.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etUsername.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorUsername.setVisibility(View.VISIBLE);
        tvErrorUsername.setVisibility(View.VISIBLE);
        tvErrorUsername.setText(message);
    }

    /**
     * Unlike the text fields, no text color is changed here. The selection arrow is hidden to make
     * room for the error icon, and onActivityResult shows it again once a team is picked.
     */
    private void showErrorHeartTeam(String message) {
        contentHeartTeam.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        ivSelectHeartTeam.setVisibility(View.INVISIBLE);
        ivErrorHeartTeam.setVisibility(View.VISIBLE);
        tvErrorHeartTeam.setVisibility(View.VISIBLE);
        tvErrorHeartTeam.setText(message);
    }

    private void showErrorBirthDate(String message) {
        contentBirthDate.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etBirthDate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorBirthDate.setVisibility(View.VISIBLE);
        tvErrorBirthDate.setVisibility(View.VISIBLE);
        tvErrorBirthDate.setText(message);
    }

    private void showErrorCellphone(String message) {
        contentCellphone.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etCellphone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorCellphone.setVisibility(View.VISIBLE);
        tvErrorCellphone.setVisibility(View.VISIBLE);
        tvErrorCellphone.setText(message);
    }

    private void showErrorEmail(String message) {
        contentEmail.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorEmail.setVisibility(View.VISIBLE);
        tvErrorEmail.setVisibility(View.VISIBLE);
        tvErrorEmail.setText(message);
    }

    private void showErrorPassword(String message) {
        contentPassword.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field_error));
        etPassword.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field_error));
        ivErrorPassword.setVisibility(View.VISIBLE);
        tvErrorPassword.setVisibility(View.VISIBLE);
        tvErrorPassword.setText(message);
    }

    /**
     * Shared by all four sign-up paths. The response must have the form {"result": {"user": {...},
     * "auth": {"auth_token", "refresh_token"}}}. A missing key throws, and the catch only hides
     * the progress dialog, so nothing is stored and the screen stays open.
     */
    private void saveUserAndToFinish(JSONObject response) {
        try {
            jsonResult = response.getJSONObject("result");
            _user = new User(jsonResult.getJSONObject("user"));
            _authToken = jsonResult.getJSONObject("auth").getString("auth_token");
            _refreshToken = jsonResult.getJSONObject("auth").getString("refresh_token");
            // The login is stored before the broadcast is sent, so receivers of "BROADCAST_LOGIN"
            // run after CoreWrapper.login has been called.
            CoreWrapper.login(getApplicationContext(), _user, _authToken, _refreshToken);
            AnalyticsSingleton.login(getApplicationContext(), _user);
            intentBroadcast = new Intent("BROADCAST_LOGIN");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentBroadcast);
            hideProgressDialog();
            toFinish();
        } catch (Exception e) {
            hideProgressDialog();
        }
    }

    /**
     * Creates the output file first and gets a content URI for it through FileProvider. The
     * authority from Utils.getAuthority must match a provider the app declares, or getUriForFile
     * throws.
     */
    private void startTakePhoto() {
        photo = Utils.createFile(getApplicationContext());
        if (photo != null) {
            intentTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            selectedImageUriTakePicture = FileProvider.getUriForFile(getApplicationContext(), Utils.getAuthority(), photo);
            intentTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUriTakePicture);
            startActivityForResult(intentTakePicture, RC_TAKE_PICTURE);
        }
    }

    /**
     * Opens a chooser for any image type through ACTION_GET_CONTENT. The picked URI returns under
     * RC_SELECT_IMAGE_GALLERY and goes on to the crop screen.
     */
    private void selectImageGallery() {
        intentSelectImage = new Intent();
        intentSelectImage.setType("image/*");
        intentSelectImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intentSelectImage, getString(R.string.select_picture)), RC_SELECT_IMAGE_GALLERY);
    }

}
