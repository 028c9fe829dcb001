/*
 * Masks dates as dd/MM/yyyy while the user types and checks that the result is a real date. insert
 * attaches a MaskWatcher running format on each change. isValid first checks the shape and then
 * parses strictly, so a complete but impossible day fails.
 */
package br.com.evrinor.radio98fm.utils;

import android.text.TextWatcher;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date mask: "dd/MM/yyyy".
 */
public class DateMask {

    public static TextWatcher insert(EditText editText) {
        return new MaskWatcher(editText, DateMask::format);
    }

    /**
     * Up to 8 digits; each "/" is written only once a digit follows it.
     */
    private static String format(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // For "31022000", a "/" goes before index 2 and before index 4, giving "31/02/2000".
            if (i == 2 || i == 4) {
                formatted.append("/");
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    /**
     * A complete "dd/MM/yyyy" that is a real calendar date (31/02/2000 is not).
     */
    public static boolean isValid(String date) {
        // Partial input such as "31/02" fails here without parsing, and the exact shape also keeps
        // trailing text out, which parse would otherwise ignore.
        if (!date.matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // A lenient format would roll 31/02/2000 over into March and accept it.
        simpleDateFormat.setLenient(false);
        try {
            simpleDateFormat.parse(date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
