/*
 * Lets the signed-in user edit their profile: the stored user fills the form, each field is
 * checked as it is typed and again on save, and the edited values go to CoreApi.editProfile. A new
 * picture comes from the camera or the gallery, always passes through CropImageActivity, and
 * returns as a bitmap from ImageSingleton that is kept as a Base64 string until save. Several
 * fields carry state from one step to the next: _team links the team picker to the save check,
 * selectedImageUriTakePicture links the camera request to the crop request, and imgBase64 links
 * the crop result to the save request. On a successful save the server's user replaces the stored
 * one; on a 401 response or a deleted account the user is logged out and the screen closes.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackClickClose;
import br.com.evrinor.radio98fm.interfaces.CallBackClickDeleteAccount;
import br.com.evrinor.radio98fm.interfaces.CallBackDialogImage;
import br.com.evrinor.radio98fm.models.Team;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.singleton.ImageSingleton;
import br.com.evrinor.radio98fm.utils.BitmapUtils;
import br.com.evrinor.radio98fm.utils.CellphoneMask;
import br.com.evrinor.radio98fm.utils.DateMask;
import br.com.evrinor.radio98fm.utils.PermissionUtils;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogDeleteAccount;
import br.com.evrinor.radio98fm.views.CustomDialogImage;
import br.com.evrinor.radio98fm.views.CustomEditText;
import br.com.evrinor.radio98fm.views.CustomTextView;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity {

    /**
     * Loaded from CoreWrapper in loadData and replaced by the server's copy after a successful
     * save; if it is null on load the screen closes.
     */
    private User _user;
    /**
     * Selected team. loadData builds it from the stored profile and the team picker replaces it;
     * the save check rejects the form while it is null.
     */
    private Team _team;
    /**
     * Reset at the start of every save click; any failing field check sets it, so one bad field is
     * enough to block the request.
     */
    private boolean _hasError;
    /**
     * Cropped picture taken from ImageSingleton; it is shown in ivProfile and encoded into
     * imgBase64.
     */
    private Bitmap _bitmapProfilePicture;
    private CustomAlertDialog _customAlertDialog;
    private CustomDialogImage _customDialogImage;
    private CustomDialogDeleteAccount _customDialogDeleteAccount;

    //Intents
    private Intent intentSelectImage;
    /**
     * Camera intent. Built fresh in startTakePhoto each time it is needed.
     */
    private Intent intentTakePicture;
    private Intent intentCropImage;
    private Intent intentSelectHeartTeam;

    /**
     * File that the camera writes into. Created by Utils.createFile; when that returns null, no
     * photo is taken.
     */
    private File photo;
    /**
     * Content URI for the photo file. It is kept in a field because the RC_TAKE_PICTURE result
     * does not read the image from the returned intent; this stored URI is what goes to the crop
     * screen.
     */
    private Uri selectedImageUriTakePicture;
    /**
     * Stays null until a crop completes, so a save without a new picture passes null as the image
     * to editProfile.
     */
    private String imgBase64;

    /**
     * Request codes. They must stay distinct because onActivityResult routes on them alone,
     * together with the result code.
     */
    private final int RC_SELECT_HEART_TEAM          = 1912;
    private final int RC_CROP_IMAGE                 = 937;
    private final int RC_SELECT_IMAGE_GALLERY       = 222;
    private final int RC_TAKE_PICTURE               = 272;

    /**
     * Permission request codes, matched in onRequestPermissionsResult to continue the action the
     * user picked.
     */
    private final int PERMISSION_CAMERA             = 93;
    private final int PERMISSION_GALLERY            = 4829;

    //VIEWS
    private Toolbar toolbar;
    private RelativeLayout buttonBack;
    private CircleImageView ivProfile;
    private LinearLayout contentIvProfile;

    private RelativeLayout contentName;
    private CustomEditText etName;
    private ImageView ivErrorName;
    private CustomTextView tvErrorName;

    private RelativeLayout contentUsername;
    private CustomEditText etUsername;
    private ImageView ivErrorUsername;
    private CustomTextView tvErrorUsername;

    private RelativeLayout contentHeartTeam;
    private CustomTextView tvHeartTeam;
    private ImageView ivSelectHeartTeam;
    private ImageView ivErrorHeartTeam;
    private CustomTextView tvErrorHeartTeam;

    private RelativeLayout contentBirthDate;
    private CustomEditText etBirthDate;
    private ImageView ivErrorBirthDate;
    private CustomTextView tvErrorBirthDate;

    private RelativeLayout contentCellphone;
    private CustomEditText etCellphone;
    private ImageView ivErrorCellphone;
    private CustomTextView tvErrorCellphone;

    private RelativeLayout buttonSave;
    private RelativeLayout buttonDeleteAccount;

    //TEXT WATCHER - MASK
    private TextWatcher textWatcherBirthDate;
    private TextWatcher textWatcherCellphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar. It hides the default title so only the toolbar's
        // own layout shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        buttonBack = toolbar.findViewById(R.id.buttonBack);

        contentIvProfile = findViewById(R.id.contentIvProfile);
        ivProfile = findViewById(R.id.ivProfile);
        contentName = findViewById(R.id.contentName);
        etName = findViewById(R.id.etName);
        ivErrorName = findViewById(R.id.ivErrorName);
        tvErrorName = findViewById(R.id.tvErrorName);
        contentUsername = findViewById(R.id.contentUsername);
        etUsername = findViewById(R.id.etUsername);
        ivErrorUsername = findViewById(R.id.ivErrorUsername);
        tvErrorUsername = findViewById(R.id.tvErrorUsername);
        contentHeartTeam = findViewById(R.id.contentHeartTeam);
        tvHeartTeam = findViewById(R.id.tvHeartTeam);
        ivSelectHeartTeam = findViewById(R.id.ivSelectHeartTeam);
        ivErrorHeartTeam = findViewById(R.id.ivErrorHeartTeam);
        tvErrorHeartTeam = findViewById(R.id.tvErrorHeartTeam);
        contentBirthDate = findViewById(R.id.contentBirthDate);
        etBirthDate = findViewById(R.id.etBirthDate);
        ivErrorBirthDate = findViewById(R.id.ivErrorBirthDate);
        tvErrorBirthDate = findViewById(R.id.tvErrorBirthDate);
        contentCellphone = findViewById(R.id.contentCellphone);
        etCellphone = findViewById(R.id.etCellphone);
        ivErrorCellphone = findViewById(R.id.ivErrorCellphone);
        tvErrorCellphone = findViewById(R.id.tvErrorCellphone);
        buttonSave = findViewById(R.id.buttonSave);
        buttonDeleteAccount = findViewById(R.id.buttonDeleteAccount);

        buttonBack.setOnClickListener(onClickButtonBack);
        contentIvProfile.setOnClickListener(onClickContentIvProfile);

        etName.addTextChangedListener(onTextChangeName);
        etUsername.addTextChangedListener(onTextChangeUsername);
        contentHeartTeam.setOnClickListener(onClickContentHeartTeam);
        // The mask watchers are added before the validation watchers, so on each change the mask
        // runs first and the validation sees the masked text.
        textWatcherBirthDate = DateMask.insert(etBirthDate);
        etBirthDate.addTextChangedListener(textWatcherBirthDate);
        textWatcherCellphone = CellphoneMask.insert(etCellphone);
        etCellphone.addTextChangedListener(textWatcherCellphone);
        etBirthDate.addTextChangedListener(onTextChangeBirthDate);
        etCellphone.addTextChangedListener(onTextChangeCellphone);
        buttonSave.setOnClickListener(onClickButtonSave);
        buttonDeleteAccount.setOnClickListener(onClickButtonDeleteAccount);

        // Runs after every watcher is attached. The setText calls in loadData therefore trigger
        // the live checks, which style each loaded value as valid or invalid.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The team picker and the crop screen report success with RESULT_FIRST_USER (1), not
        // RESULT_OK (-1). Those screens must keep setting it or the result is ignored here.
        if (requestCode == RC_SELECT_HEART_TEAM && resultCode == RESULT_FIRST_USER) {
            // The picker returns a serialized Team under the "TEAM" key. The lines below undo
            // showErrorHeartTeam: normal background and text colour, select arrow visible again,
            // error icon and text hidden.
            _team = (Team)data.getSerializableExtra("TEAM");
            contentHeartTeam.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_field));
            tvHeartTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
            tvHeartTeam.setText(_team.getName());
            ivSelectHeartTeam.setVisibility(View.VISIBLE);
            ivErrorHeartTeam.setVisibility(View.INVISIBLE);
            tvErrorHeartTeam.setVisibility(View.INVISIBLE);
            tvErrorHeartTeam.setText("");
        }else if (requestCode == RC_TAKE_PICTURE && resultCode == RESULT_OK) {
            // The camera has saved into the stored URI, so that URI is what the crop screen
            // receives.
            intentCropImage = new Intent();
            intentCropImage.setClass(EditProfileActivity.this, CropImageActivity.class);
            intentCropImage.setData(selectedImageUriTakePicture);
            startActivityForResult(intentCropImage, RC_CROP_IMAGE);

        }else if (requestCode == RC_SELECT_IMAGE_GALLERY && resultCode == RESULT_OK) {
            intentCropImage = new Intent();
            intentCropImage.setClass(EditProfileActivity.this, CropImageActivity.class);
            // A gallery pick supplies its image URI in the result intent, which goes straight on
            // to the crop screen.
            intentCropImage.setData(data.getData());
            startActivityForResult(intentCropImage, RC_CROP_IMAGE);

        }else if (requestCode == RC_CROP_IMAGE && resultCode == RESULT_FIRST_USER) {
            // The crop screen hands its bitmap back through ImageSingleton rather than the intent.
            // The bitmap is encoded to Base64 once here, so the save click does no image work.
            _bitmapProfilePicture = ImageSingleton.getInstance().getBitmap();
            imgBase64 = BitmapUtils.toBase64(_bitmapProfilePicture);
            ivProfile.setImageBitmap(_bitmapProfilePicture);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CAMERA) {

            // The camera request asks for two permissions and needs both granted. A denial, or
            // fewer than two results, does nothing, and the user must tap the picture again.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startTakePhoto();
            }

        } else if (requestCode == PERMISSION_GALLERY) {

            // The gallery needs only its first permission granted; a denial silently does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImageGallery();
            }
        }
    }

    private View.OnClickListener onClickButtonBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            toFinish();
        }
    };

    private View.OnClickListener onClickContentIvProfile = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A new dialog is built on every tap. Its callbacks either start the capture or pick
            // directly, or request the permission first and continue in
            // onRequestPermissionsResult.
            _customDialogImage = new CustomDialogImage(EditProfileActivity.this);
            _customDialogImage.setCallBackDialogImage(callBackDialogImage);
            _customDialogImage.show();
        }
    };

    private CallBackDialogImage callBackDialogImage = new CallBackDialogImage() {
        @Override
        public void onAlertDialogTakePicture() {

            // With permission already held the camera opens at once; otherwise
            // onRequestPermissionsResult starts it after the grant under PERMISSION_CAMERA.
            if (PermissionUtils.hasCameraPermission(EditProfileActivity.this)) {
                startTakePhoto();
            } else {
                PermissionUtils.requestCameraPermission(EditProfileActivity.this, PERMISSION_CAMERA);
            }
        }

        @Override
        public void onAlertDialogSelectGallery() {

            // Same flow for the gallery, continued under PERMISSION_GALLERY.
            if (PermissionUtils.hasGalleryPermission(EditProfileActivity.this)) {
                selectImageGallery();
            } else {
                PermissionUtils.requestGalleryPermission(EditProfileActivity.this, PERMISSION_GALLERY);
            }
        }
    };

    private TextWatcher onTextChangeName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // While typing, an empty field counts as valid and only exactly one character is
            // flagged. For example, "A" has length 1 and shows the invalid-name error, while ""
            // and "Al" clear it. An empty name is caught only by the save check.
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
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher onTextChangeUsername = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same rule as for the name: only a one-character username is flagged while typing,
            // and emptiness is left to the save check.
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
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener onClickContentHeartTeam = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the team picker. Its answer comes back in onActivityResult under
            // RC_SELECT_HEART_TEAM with RESULT_FIRST_USER.
            intentSelectHeartTeam = new Intent();
            intentSelectHeartTeam.setClass(EditProfileActivity.this, SelectTeamActivity.class);
            startActivityForResult(intentSelectHeartTeam, RC_SELECT_HEART_TEAM);
            overridePendingTransition(R.animator.slide_to_left, android.R.anim.fade_out);
        }
    };

    private TextWatcher onTextChangeBirthDate = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // An empty date clears the error; any other text is trimmed and checked with
            // DateMask.isValid, so a partly typed date shows the error until it is complete.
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
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher onTextChangeCellphone = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same pattern as the date, with CellphoneMask.isValid checking the trimmed number.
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
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener onClickButtonSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Every field is checked without stopping at the first failure, so all errors appear
            // at once. An empty field gets the not-filled message and a present but invalid one
            // gets the invalid message.
            hideKeyboard();
            _hasError = false;

            if (etName.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorName(getString(R.string.error_not_filed_name));
            } else if (etName.getText().toString().length() < 2) {
                _hasError = true;
                showErrorName(getString(R.string.error_invalid_name));
            }

            if (etUsername.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorUsername(getString(R.string.error_not_filed_username));
            } else if (etUsername.getText().toString().length() < 2) {
                _hasError = true;
                showErrorUsername(getString(R.string.error_invalid_username));
            }

            // The team is a picked object rather than text, so the only check is that one was set.
            if (_team == null) {
                _hasError = true;
                showErrorHeartTeam(getString(R.string.error_not_filed_heart_team));
            }

            if (etBirthDate.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorBirthDate(getString(R.string.error_not_filed_birth_date));
            } else if (!DateMask.isValid(etBirthDate.getText().toString())) {
                _hasError = true;
                showErrorBirthDate(getString(R.string.error_invalid_birth_date));
            }

            if (etCellphone.getText().toString().isEmpty()) {
                _hasError = true;
                showErrorCellphone(getString(R.string.error_not_filed_cellphone));
            } else if (!CellphoneMask.isValid(etCellphone.getText().toString())) {
                _hasError = true;
                showErrorCellphone(getString(R.string.error_invalid_cellphone));
            }

            // The request is sent only when every check above passed; in that case _team is
            // non-null, so _team.getId() below cannot fail on it.
            if (!_hasError) {
                showProgressDialog(EditProfileActivity.this);
                // Called with this activity before the static editProfile call; its return value
                // is not used.
                CoreApi.getInstance(EditProfileActivity.this);
                CoreApi.editProfile(imgBase64, etUsername.getText().toString(), etName.getText().toString(), _team.getId(), etBirthDate.getText().toString(), etCellphone.getText().toString(), new CallBackApi() {
                    @Override
                    public void complete(JSONObject response, VolleyError error) {

                        // On success, saveUserAndToFinish hides the progress dialog itself; every
                        // error path hides it here first.
                        if (error == null) {
                            saveUserAndToFinish(response);
                        } else {
                            hideProgressDialog();
                            // A 401 status from the server logs the user out and closes the screen
                            // without showing a message.
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                CoreWrapper.logout(EditProfileActivity.this);
                                toFinish();
                            } else {
                                try {
                                    // The error message is parsed as JSON and its "error" string
                                    // is shown. If the message is not JSON or has no such key, the
                                    // catch shows the generic edit-profile error instead.
                                    JSONObject objectError = new JSONObject(error.getMessage());
                                    _customAlertDialog = new CustomAlertDialog(EditProfileActivity.this, getString(R.string.title_edit_profile_error), objectError.getString("error"));
                                    _customAlertDialog.show();
                                } catch (Exception e) {
                                    _customAlertDialog = new CustomAlertDialog(EditProfileActivity.this, getString(R.string.title_edit_profile_error), getString(R.string.text_edit_profile_error));
                                    _customAlertDialog.show();
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    private View.OnClickListener onClickButtonDeleteAccount = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Asks for confirmation first; only the dialog's callback sends the delete request.
            _customDialogDeleteAccount = new CustomDialogDeleteAccount(EditProfileActivity.this);
            _customDialogDeleteAccount.setCallBackClickDeleteAccount(callBackClickDeleteAccount);
            _customDialogDeleteAccount.show();
        }
    };

    private CallBackClickDeleteAccount callBackClickDeleteAccount = new CallBackClickDeleteAccount() {
        @Override
        public void onClickDeleteAccount() {

            // After a successful delete the user is logged out and the screen closes. On any error
            // only the progress dialog is hidden and no message is shown.
            showProgressDialog(EditProfileActivity.this);
            CoreApi.getInstance(EditProfileActivity.this);
            CoreApi.deleteAccount(new CallBackApi() {
                @Override
                public void complete(JSONObject response, VolleyError error) {

                    if (error == null) {

                        CoreWrapper.logout(EditProfileActivity.this);
                        toFinish();
                    }

                    hideProgressDialog();
                }
            });
        }
    };

    /**
     * Switches the name field to its error look. The else branch of onTextChangeName reverses each
     * of these steps.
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
     * Also hides the select arrow; a team picked in onActivityResult shows it again and clears the
     * error.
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

    /**
     * Fills the form from the stored user, or closes the screen when there is none.
     */
    private void loadData() {

        _user = CoreWrapper.getUser(this);

        if (_user != null) {

            etName.setText(_user.getProfile().getName());
            etUsername.setText(_user.getUsername());

            // The team is rebuilt from the profile's id and name, so an unchanged profile passes
            // the team check without opening the picker.
            _team = new Team(_user.getProfile().getTeam_id(), _user.getProfile().getTeam_name());
            tvHeartTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_text_field));
            tvHeartTeam.setText(_team.getName());

            // Setting the date and phone runs the mask and validation watchers on the stored
            // values.
            etBirthDate.setText(_user.getProfile().getBirthdate());
            etCellphone.setText(_user.getProfile().getPhone());

            // Only the first thumbnail's secure URL is loaded. The profile icon is shown while it
            // loads and again if the load fails.
            if (_user.getImage_thumb() != null && !_user.getImage_thumb().isEmpty()) {
                Glide.with(this)
                        .load(_user.getImage_thumb().get(0).getSecure_url_image())
                        .placeholder(R.drawable.icon_image_profile)
                        .error(R.drawable.icon_image_profile)
                        .into(ivProfile);
            }

        } else {
            toFinish();
        }
    }

    /**
     * Reads the "result" object as a User, saves it through CoreWrapper, then shows a success
     * dialog whose close button finishes the screen. If parsing or saving throws, only the
     * progress dialog is hidden and the screen stays open with no message.
     */
    private void saveUserAndToFinish(JSONObject response) {

        try {
            _user = new User(response.getJSONObject("result"));
            CoreWrapper.saveObject(_user);

            hideProgressDialog();

            _customAlertDialog = new CustomAlertDialog(this, getString(R.string.success), getString(R.string.edit_profile_success));
            _customAlertDialog.setCallBackClickClose(new CallBackClickClose() {

                @Override
                public void onClickClose() {

                    toFinish();
                }
            });
            _customAlertDialog.show();

        } catch (Exception erro) {
            hideProgressDialog();
        }
    }

    private void startTakePhoto () {

        // When the file cannot be created, nothing is launched and the tap has no visible effect.
        photo = Utils.createFile(this);
        if (photo != null) {
            intentTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is exposed through FileProvider under Utils.getAuthority(), and the camera
            // writes to the resulting content URI given as EXTRA_OUTPUT.
            selectedImageUriTakePicture = FileProvider.getUriForFile(this, Utils.getAuthority(), photo);
            intentTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUriTakePicture);
            startActivityForResult(intentTakePicture, RC_TAKE_PICTURE);
        }
    }

    private void selectImageGallery () {

        // A chooser for any image type through ACTION_GET_CONTENT; the picked URI returns under
        // RC_SELECT_IMAGE_GALLERY and then goes to the crop screen.
        intentSelectImage = new Intent();
        intentSelectImage.setType("image/*");
        intentSelectImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intentSelectImage, getString(R.string.select_picture)), RC_SELECT_IMAGE_GALLERY);
    }
}
