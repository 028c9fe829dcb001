/*
 * Drives RegisterActivity under Robolectric through its form, the heart team picker, the camera
 * and crop screens, the two documents and the social register, ending with what the session store
 * holds. fill builds a new screen, types every field and answers the team picker with result code
 * 1 and a Team extra. It keeps the screen in the register field that text and type read.
 * Robolectric does not deliver results between activities, so every started screen is answered by
 * hand with receiveResult, in the order the register screen expects. E-mails and usernames include
 * System.nanoTime so repeated registrations against the API do not collide.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Team;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogImage;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registration (form, heart team, picture through the crop, documents, social register).
 */
public class RegisterTest extends AppTest {
    /**
     * Set by each test or by fill; text and type act on whatever screen is stored here.
     */
    private RegisterActivity register;

    /**
     * Reads an error or label view as a string so it can be compared with the exact message.
     */
    private String text(int id) {
        return ((TextView) register.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces any earlier value, so typing on the same screen again overwrites the field.
     */
    private void type(int id, String value) {
        ((EditText) register.findViewById(id)).setText(value);
    }

    /** A register screen with the given fields typed and the team the picker returns (result 1, "TEAM"). */
    private RegisterActivity fill(String name, String email, String password, String username, String cellphone, String birthDate) {
        // A new screen is built on each call, so calling fill after other steps starts from an
        // empty form.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(R.id.etName, name);
        type(R.id.etEmail, email);
        type(R.id.etPassword, password);
        type(R.id.etUsername, username);
        type(R.id.etCellphone, cellphone);
        type(R.id.etBirthDate, birthDate);
        // Clicking the heart team row starts SelectTeamActivity; the chosen Team must come back as
        // the TEAM extra.
        register.findViewById(R.id.contentHeartTeam).performClick();
        Intent picker = shadowOf(register).getNextStartedActivity();
        assertEquals(SelectTeamActivity.class.getName(), picker.getComponent().getClassName());
        // Result code 1 equals Activity.RESULT_FIRST_USER; fill relies on it to deliver the team,
        // while the form test shows RESULT_OK with no data leaves the team missing.
        shadowOf(register).receiveResult(picker, 1, new Intent().putExtra("TEAM", new Team(2, "Cruzeiro")));
        return register;
    }

    @Test
    public void registerWithTeamAndCameraPictureStoresTheSession() throws Exception {
        // nanoTime makes the e-mail and the username differ on each run, so the API does not
        // reject them as already taken.
        String email = "register" + System.nanoTime() + "@example.com";
        fill("Maria Silva", email, "segredo1", "maria" + System.nanoTime(), "(31) 98765-4321", "15/03/1990");
        ShadowActivity shadow = shadowOf(register);
        assertEquals("Cruzeiro", text(R.id.tvHeartTeam));

        // Camera: the permission is asked first, then the camera writes to the FileProvider Uri.
        register.findViewById(R.id.contentIvProfile).performClick();
        // The picture row opens CustomDialogImage, whose take-picture button asks for permissions
        // before any camera is started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogImage);
        dialog.findViewById(R.id.buttonTakePicture).performClick();
        PermissionsRequest permissions = shadow.getLastRequestedPermission();
        // The camera and media images permissions are asked for together, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, permissions.requestedPermissions);
        shadowOf(register.getApplication()).grantPermissions(permissions.requestedPermissions);
        // Besides granting them on the application shadow, the result callback is called directly
        // with two codes of 0, which is PERMISSION_GRANTED, so the screen goes on to start the
        // camera.
        register.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, new int[]{0, 0});
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen has already made the camera's target file in the app's pictures folder; the
        // test writes a 60x40 PNG into the first listed file as the captured photo.
        File[] photos = register.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A null data intent with RESULT_OK is what a camera returns after writing to
        // EXTRA_OUTPUT, so the screen has to use its own Uri.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        // The crop screen gets the camera's Uri; its result comes back to the register screen.
        Intent cropIntent = shadow.getNextStartedActivity();
        // The crop request must carry, as its data, the same Uri the camera was told to write to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), cropIntent.getData());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.buttonCrop).performClick();
        // The crop screen's result code and intent are read from its shadow and handed back to the
        // register screen by hand.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        register.findViewById(R.id.buttonRegister).performClick();
        // Registration goes over the network; the screen finishing is the sign that the session
        // was stored.
        waitFor(register::isFinishing);

        User user = CoreWrapper.getUser(register);
        assertEquals(email, user.getEmail());
        assertEquals("Maria Silva", user.getProfile().getName());
        assertEquals("Cruzeiro", user.getProfile().getTeam_name());
        assertEquals("(31) 98765-4321", user.getProfile().getPhone());
        assertTrue(UserConfigManager.isLogged(register));
        // The stand-in serves the picture sent as Base64: the 40x40 crop of the photo.
        try (InputStream in = new URL(user.getImage_thumb().get(0).getSecure_url_image()).openStream()) {
            // The thumbnail is fetched from its secure URL and decoded; only its size is compared,
            // so a 60x40 photo must come back 40 by 40.
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(40, served.getWidth());
            assertEquals(40, served.getHeight());
        }
    }

    @Test
    public void formChecksShowErrorsAndTheServerErrorShows() {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With every field empty each check shows its missing message, and no dialog opens because
        // nothing is sent.
        register.findViewById(R.id.buttonRegister).performClick();
        assertEquals("Informe seu nome.", text(R.id.tvErrorName));
        assertEquals("Informe seu e-mail.", text(R.id.tvErrorEmail));
        assertEquals("Informe sua senha.", text(R.id.tvErrorPassword));
        assertEquals("Informe seu nome de usuário.", text(R.id.tvErrorUsername));
        assertEquals("Selecione seu time do coração.", text(R.id.tvErrorHeartTeam));
        assertEquals("Informe seu celular.", text(R.id.tvErrorCellphone));
        assertEquals("Informe sua data de nascimento.", text(R.id.tvErrorBirthDate));
        assertNull(ShadowDialog.getLatestDialog());

        // A picker left without a pick (RESULT_OK) leaves the team missing.
        register.findViewById(R.id.contentHeartTeam).performClick();
        // RESULT_OK with no data carries no Team, so the heart team error must stay while the
        // other fields change.
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Each value is short or malformed for its field; the password shows the rule most
        // plainly, five characters against the six its message asks for.
        type(R.id.etName, "M");
        type(R.id.etEmail, "maria@");
        type(R.id.etPassword, "12345");
        type(R.id.etUsername, "m");
        type(R.id.etCellphone, "3198765");
        type(R.id.etBirthDate, "31022000");
        register.findViewById(R.id.buttonRegister).performClick();
        assertEquals("Nome inválido.", text(R.id.tvErrorName));
        assertEquals("E-mail inválido.", text(R.id.tvErrorEmail));
        assertEquals("A senha deve ter pelo menos 6 caracteres.", text(R.id.tvErrorPassword));
        assertEquals("Nome de usuário inválido.", text(R.id.tvErrorUsername));
        assertEquals("Selecione seu time do coração.", text(R.id.tvErrorHeartTeam));
        assertEquals("Celular inválido.", text(R.id.tvErrorCellphone));
        assertEquals("Data de nascimento inválida.", text(R.id.tvErrorBirthDate));
        assertNull(ShadowDialog.getLatestDialog());

        // A valid form with an e-mail already taken shows the server's error and stays open.
        String email = "taken" + System.nanoTime() + "@example.com";
        // The e-mail is first registered directly through the API, so the form's later attempt
        // meets an address already taken.
        AtomicReference<Object> answer = new AtomicReference<>();
        CoreApi.getInstance(register);
        // getInstance(register) is called just before this static call; the callback stores the
        // error if there is one, otherwise the response.
        CoreApi.register(null, "Ana", "ana" + System.nanoTime(), 1, "01/02/1990", "(11) 98765-4321", email, "segredo1",
                (response, error) -> answer.set(error == null ? response : error));
        // A non-null answer means the call finished either way, so the form is filled only
        // afterwards.
        waitFor(() -> answer.get() != null);
        fill("Maria Silva", email, "segredo1", "maria" + System.nanoTime(), "(31) 98765-4321", "15/03/1990");
        register.findViewById(R.id.buttonRegister).performClick();
        // The server's refusal arrives asynchronously as a CustomAlertDialog, with its message in
        // tvText.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertEquals("O e-mail " + email + " já está cadastrado.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvText)).getText().toString());
        assertFalse(register.isFinishing());
        assertFalse(UserConfigManager.isLogged(register));
    }

    @Test
    public void termsAndPrivacyOpenTheirDocuments() {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[] documents = {"terms.pdf", "privacy.pdf"};
        int[] buttons = {R.id.buttonTerms, R.id.buttonPrivacy};
        // The arrays are read in step: index 0 pairs buttonTerms with terms.pdf, index 1
        // buttonPrivacy with privacy.pdf.
        for (int i = 0; i < 2; i++) {
            register.findViewById(buttons[i]).performClick();
            waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
            // Consuming the chooser empties the queue, so the next pass's wait sees only the
            // intent its own click started.
            Intent chooser = shadowOf(register).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Only the end of the URL is compared, so this check does not depend on the API base
            // URL.
            assertTrue(view.getData().toString().endsWith("/files/" + documents[i]));
        }
    }

    @Test
    public void socialRegisterWithTwitterStoresTheSession() {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Social register opens a provider dialog; its Twitter button starts the sign-in for a
        // result.
        register.findViewById(R.id.buttonSocialRegister).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonTwitter).performClick();
        IntentForResult signIn = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(TwitterAuthClient.REQUEST_CODE, signIn.requestCode);

        long id = System.nanoTime();
        // The result carries the token, secret and user id a Twitter sign-in returns; the id ends
        // up in the username, so an id of 123 gives twitter_123.
        shadowOf(register).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token").putExtra(TwitterAuthClient.EXTRA_TOKEN_SECRET, "tw-secret")
                .putExtra(TwitterAuthClient.EXTRA_USER_ID, id));
        waitFor(register::isFinishing);
        User user = CoreWrapper.getUser(register);
        assertEquals("twitter_" + id, user.getUsername());
        assertTrue(user.is_login_social());
        assertTrue(UserConfigManager.isLogged(register));
    }
}
