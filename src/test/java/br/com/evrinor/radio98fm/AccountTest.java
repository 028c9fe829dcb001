/*
 * Robolectric tests of the account screens: change password, edit profile, delete account, team
 * selection and image crop. Most tests first create and store a fresh account through the
 * inherited login helper. They then drive a screen by clicking its views and check the error
 * labels, the alert text, the stored user and whether the API still accepts a password. API
 * answers arrive later, so the tests wait on conditions with waitFor.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Team;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.singleton.ImageSingleton;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogDeleteAccount;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/**
 * Change password, edit profile, delete account, select team and crop image.
 */
public class AccountTest extends AppTest {
    /**
     * The e-mail of the account loggedIn created, which signs uses to try passwords.
     */
    private String email;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh account registered through the API, its session stored as the screens store it. */
    private void loggedIn() throws Exception {
        // Only the e-mail of the user returned by the inherited login is kept.
        email = login(app(), false).getEmail();
    }

    /** Whether the stand-in accepts this e-mail and password. */
    private boolean signs(String password) {
        // CoreApi.sign answers through a callback, so the answer is kept here and waitFor polls
        // until it is set.
        AtomicReference<Object> answer = new AtomicReference<>();
        CoreApi.sign(email, password, (response, error) -> answer.set(error == null ? response : error));
        waitFor(() -> answer.get() != null);
        // Only a VolleyError counts as a rejection; any other answer counts as acceptance.
        return !(answer.get() instanceof VolleyError);
    }

    /** Makes the stored session one the stand-in no longer accepts. */
    private void staleToken() {
        // The stored id is kept while both other values become "stale". The tests then expect the
        // next call to close the screen and leave isLogged false.
        UserConfigManager.login(app(), UserConfigManager.getId(app()), "stale", "stale");
    }

    /** A picture file of that size, as the gallery or camera hands it on. */
    private static Uri picture(int width, int height) throws Exception {
        File picture = new File(app().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank bitmap whose size is all that matters. A 30x50 picture crops to a 30x30
            // square, and the tests read that width back.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picture);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String alertText() {
        // The alert appears only after the API answers, so the test waits until the latest dialog
        // is a CustomAlertDialog before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvText)).getText().toString();
    }

    private static void closeAlert() {
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonClose).performClick();
    }

    private ChangePasswordActivity changePassword(String current, String newPassword, String repeat) {
        // setup runs the screen through create, start and resume, so its views exist. Each attempt
        // gets a new screen.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.etCurrentPassword, current);
        type(screen, R.id.etNewPassword, newPassword);
        type(screen, R.id.etRepeatNewPassword, repeat);
        // The click returns at once, so any API outcome has to be read later through alertText or
        // waitFor.
        screen.findViewById(R.id.buttonChangePassword).performClick();
        return screen;
    }

    @Test
    public void changePasswordSavesTheNewPasswordAndCloses() throws Exception {
        loggedIn();
        // The test takes "senha123" as the account's registered password. The two signs calls
        // confirm that only the new password works afterwards.
        ChangePasswordActivity screen = changePassword("senha123", "novasenha", "novasenha");
        assertEquals("Sua senha foi alterada.", alertText());
        closeAlert();
        assertTrue(screen.isFinishing());
        assertTrue(signs("novasenha"));
        assertFalse(signs("senha123"));
    }

    @Test
    public void changePasswordChecksWrongPasswordAndExpiredSession() throws Exception {
        loggedIn();
        // With all three fields empty, each field shows its own error.
        ChangePasswordActivity screen = changePassword("", "", "");
        assertEquals("Informe sua senha atual.", text(screen, R.id.tvErrorCurrentPassword));
        assertEquals("Informe a nova senha.", text(screen, R.id.tvErrorNewPassword));
        assertEquals("Repita a nova senha.", text(screen, R.id.tvErrorRepeatNewPassword));
        // "12345" is five characters, one short of six, and the repeat differs, so both errors
        // show together.
        screen = changePassword("12345", "novasenha", "outrasenha");
        assertEquals("A senha deve ter pelo menos 6 caracteres.", text(screen, R.id.tvErrorCurrentPassword));
        assertEquals("As senhas não conferem.", text(screen, R.id.tvErrorRepeatNewPassword));
        // These local errors stop the screen before any alert appears.
        assertNull(ShadowDialog.getLatestDialog());

        // Seven characters and a matching repeat pass the local checks, so the API rejects the
        // password and the screen stays open.
        screen = changePassword("errada1", "novasenha", "novasenha");
        assertEquals("A senha atual está incorreta.", alertText());
        assertFalse(screen.isFinishing());

        // With the session made stale, the screen closes and logs out, and "senha123" still signs
        // in, so the password was not changed.
        staleToken();
        screen = changePassword("senha123", "novasenha", "novasenha");
        waitFor(screen::isFinishing);
        assertFalse(UserConfigManager.isLogged(app()));
        assertTrue(signs("senha123"));
    }

    @Test
    public void editProfileOpensFilledAndSavesTheNewValues() throws Exception {
        loggedIn();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("Ana Souza", text(screen, R.id.etName));
        // The username is generated by the login helper, so it is read from the stored user rather
        // than written out.
        assertEquals(CoreWrapper.getUser(app()).getUsername(), text(screen, R.id.etUsername));
        assertEquals("Atlético", text(screen, R.id.tvHeartTeam));
        assertEquals("01/02/1990", text(screen, R.id.etBirthDate));
        assertEquals("(11) 98765-4321", text(screen, R.id.etCellphone));

        type(screen, R.id.etName, "Ana Lima");
        // Raw digits are typed and the cellphone mask rewrites them; the masked form is checked
        // later in the stored phone.
        type(screen, R.id.etCellphone, "31912345678");
        // Gallery: the pictures' read permission is asked first, then the picked one goes through the crop screen.
        screen.findViewById(R.id.contentIvProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonGallery).performClick();
        PermissionsRequest permissions = shadowOf(screen).getLastRequestedPermission();
        // This holds only on SDK 33 or above, where PermissionUtils asks for READ_MEDIA_IMAGES.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, permissions.requestedPermissions);
        shadowOf(app()).grantPermissions(permissions.requestedPermissions);
        // Robolectric does not deliver the answer itself, so the grant is made and then passed in
        // by hand; 0 is PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, new int[]{0});
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // The gallery is opened through a chooser, so the GET_CONTENT intent sits inside
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture(30, 50)));
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.buttonCrop).performClick();
        // The crop screen's own result is handed back to the edit screen, as on a real return.
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        screen.findViewById(R.id.contentHeartTeam).performClick();
        // Result code 1 with a Team under "TEAM" matches what SelectTeamActivity returns in the
        // test below.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 1, new Intent().putExtra("TEAM", new Team(3, "América")));
        screen.findViewById(R.id.buttonSave).performClick();
        assertEquals("Seu perfil foi atualizado.", alertText());

        User stored = CoreWrapper.getUser(app());
        assertEquals("Ana Lima", stored.getProfile().getName());
        assertEquals("(31) 91234-5678", stored.getProfile().getPhone());
        assertEquals("América", stored.getProfile().getTeam_name());
        // The uploaded picture is downloaded again from the stored URL. A width of 30 shows that
        // the 30x30 crop of the 30x50 picture was sent.
        try (InputStream in = new URL(stored.getImage_thumb().get(0).getSecure_url_image()).openStream()) {
            assertEquals(30, BitmapFactory.decodeStream(in).getWidth());
        }
        closeAlert();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editProfileChecksAndExpiredSessionLogsOut() throws Exception {
        // With no stored user the screen closes at once.
        assertTrue(Robolectric.buildActivity(EditProfileActivity.class).setup().get().isFinishing());

        loggedIn();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        type(screen, R.id.etName, "");
        // A one-letter username is rejected, and "31022000" is masked to "31/02/2000", which
        // DateMask.isValid rejects.
        type(screen, R.id.etUsername, "a");
        type(screen, R.id.etBirthDate, "31022000");
        type(screen, R.id.etCellphone, "");
        screen.findViewById(R.id.buttonSave).performClick();
        assertEquals("Informe seu nome.", text(screen, R.id.tvErrorName));
        assertEquals("Nome de usuário inválido.", text(screen, R.id.tvErrorUsername));
        assertEquals("Data de nascimento inválida.", text(screen, R.id.tvErrorBirthDate));
        assertEquals("Informe seu celular.", text(screen, R.id.tvErrorCellphone));
        assertNull(ShadowDialog.getLatestDialog());

        // Save is clicked on unchanged fields, so local checks pass and the request meets the
        // stale session. The screen closes and both the session and the stored user are cleared.
        staleToken();
        screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        screen.findViewById(R.id.buttonSave).performClick();
        waitFor(screen::isFinishing);
        assertFalse(UserConfigManager.isLogged(app()));
        assertNull(CoreWrapper.getUser(app()));
    }

    @Test
    public void deleteAccountAsksThenDeletesAndLogsOut() throws Exception {
        loggedIn();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        screen.findViewById(R.id.buttonDeleteAccount).performClick();
        // Delete first asks for confirmation in its own dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogDeleteAccount);
        // Cancelling closes the dialog and keeps the session.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(UserConfigManager.isLogged(app()));

        screen.findViewById(R.id.buttonDeleteAccount).performClick();
        // Once confirmed, the screen closes and the session and stored user are cleared. The old
        // password no longer signs in, which shows the account is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
        waitFor(screen::isFinishing);
        assertFalse(UserConfigManager.isLogged(app()));
        assertNull(CoreWrapper.getUser(app()));
        assertFalse(signs("senha123"));
    }

    @Test
    public void selectTeamListsTheTeamsAndReturnsTheTappedOne() {
        SelectTeamActivity screen = Robolectric.buildActivity(SelectTeamActivity.class).setup().get();
        RecyclerView rvTeams = screen.findViewById(R.id.rvTeams);
        // The team list arrives later, so the test waits until the adapter is set.
        waitFor(() -> rvTeams.getAdapter() != null);
        assertEquals(10, rvTeams.getAdapter().getItemCount());
        // The list gets a size and a layout by hand so that view holders exist; without a layout
        // the lookup below returns null.
        rvTeams.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rvTeams.layout(0, 0, 480, 1600);
        View row = rvTeams.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cruzeiro", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        row.performClick();
        // A picked team gives result code 1, not RESULT_OK.
        assertEquals(1, shadowOf(screen).getResultCode());
        Team team = (Team) shadowOf(screen).getResultIntent().getSerializableExtra("TEAM");
        assertEquals(2, team.getId());
        assertEquals("Cruzeiro", team.getName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cropImageCropsThePictureToItsCentredSquare() throws Exception {
        // 30x50 is taller than wide, so the centred square is 30x30.
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, new Intent().setData(picture(30, 50))).setup().get();
        screen.findViewById(R.id.buttonCrop).performClick();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(30, ImageSingleton.getBitmap().getWidth());
        assertEquals(30, ImageSingleton.getBitmap().getHeight());
        assertTrue(screen.isFinishing());

        // Without a picture the crop fails: the screen stays open and reports no crop.
        screen = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        screen.findViewById(R.id.buttonCrop).performClick();
        // RESULT_OK is -1, not the 1 a finished crop sets, so a caller that checks for 1 sees no
        // crop.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
