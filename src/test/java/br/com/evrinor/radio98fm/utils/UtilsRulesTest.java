/*
 * Checks the input helpers under Robolectric with a plain Application, so the app's own
 * Application class is not created. The helpers are the e-mail check in Utils, the phone and date
 * masks (both their formatting while typing and their validity checks) and the EncryptionUtils
 * round trip.
 */
package br.com.evrinor.radio98fm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules of the helpers: the e-mail check, both masks and the token cipher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

    @Test
    public void emailCheck() {
        assertTrue(Utils.isValidEmail("ana.souza@example.com.br"));
        assertFalse(Utils.isValidEmail("ana.souza@"));
        assertFalse(Utils.isValidEmail("ana.souza.example.com"));
        assertFalse(Utils.isValidEmail(""));
    }

    @Test
    public void cellphoneMaskFormatsAsTyped() {
        // Characters are appended one at a time, so the mask's watcher reformats after each one,
        // as it would while typing. Twelve digits go in but only eleven stay: the final "0" of
        // "119876543210" is dropped to give "(11) 98765-4321".
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(CellphoneMask.insert(editText));
        for (char c : "119876543210".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        assertEquals("(11) 98765-4321", editText.getText().toString());

        // A whole unformatted number set at once is formatted as well.
        editText.setText("21912345678");
        assertEquals("(21) 91234-5678", editText.getText().toString());
    }

    @Test
    public void cellphoneValidity() {
        assertTrue(CellphoneMask.isValid("(11) 98765-4321"));
        // Only the full mask with a nine-digit number is valid. An eight-digit number, a missing
        // digit or bare digits are all rejected.
        assertFalse(CellphoneMask.isValid("(11) 9876-5432"));
        assertFalse(CellphoneMask.isValid("(11) 98765-432"));
        assertFalse(CellphoneMask.isValid("11987654321"));
    }

    @Test
    public void dateMaskFormatsAsTyped() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(DateMask.insert(editText));
        // Nine digits are typed and eight are kept, so "250319901" ends as "25/03/1990".
        for (char c : "250319901".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        assertEquals("25/03/1990", editText.getText().toString());
    }

    @Test
    public void dateValidity() {
        assertTrue(DateMask.isValid("25/03/1990"));
        // 2000 is a leap year because it divides by 400, so 29/02 is accepted there and refused in
        // 2001. Also refused are 31 April, month 13, an unpadded day or month, and a three-digit
        // year.
        assertTrue(DateMask.isValid("29/02/2000"));
        assertFalse(DateMask.isValid("29/02/2001"));
        assertFalse(DateMask.isValid("31/04/2020"));
        assertFalse(DateMask.isValid("01/13/2020"));
        assertFalse(DateMask.isValid("1/3/1990"));
        assertFalse(DateMask.isValid("25/03/199"));
    }

    @Test
    public void encryptionRoundTrip() {
        String encrypted = EncryptionUtils.encrypt("token-123.abc");
        // The ciphertext must differ from the plain token and must decrypt back to it.
        assertNotEquals("token-123.abc", encrypted);
        assertEquals("token-123.abc", EncryptionUtils.decrypt(encrypted));
    }

    @Test
    public void encryptionEmptyOrUnreadable() {
        // Both empty input and text that is not ciphertext give an empty string instead of an
        // exception.
        assertEquals("", EncryptionUtils.decrypt(""));
        assertEquals("", EncryptionUtils.decrypt("not encrypted"));
    }
}
