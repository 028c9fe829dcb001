/*
 * Masks Brazilian mobile numbers as the user types and checks the finished value. insert attaches
 * a MaskWatcher that runs format on each change, and isValid accepts only the complete masked
 * shape.
 */
package br.com.evrinor.radio98fm.utils;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Brazilian mobile number mask: "(99) 99999-9999".
 */
public class CellphoneMask {

    public static TextWatcher insert(EditText editText) {
        return new MaskWatcher(editText, CellphoneMask::format);
    }

    /**
     * Up to 11 digits; each separator is written only once a digit follows it.
     */
    private static String format(String text) {
        // Non-digits are removed first, so formatting an already masked text gives back the same
        // text and the watcher leaves it alone.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder formatted = new StringBuilder();
        // For "31912345678": "(" goes before index 0, ") " before index 2 and "-" before index 7,
        // giving "(31) 91234-5678".
        for (int i = 0; i < digits.length(); i++) {
            if (i == 0) {
                formatted.append("(");
            } else if (i == 2) {
                formatted.append(") ");
            } else if (i == 7) {
                formatted.append("-");
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    public static boolean isValid(String cellphone) {
        // Partial or ten-digit numbers such as "(31) 1234-5678" fail, because exactly five digits
        // must come before the dash.
        return cellphone.matches("\\(\\d{2}\\) \\d{5}-\\d{4}");
    }
}
