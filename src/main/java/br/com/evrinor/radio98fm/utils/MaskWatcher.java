/*
 * Connects an EditText to a mask's format function. On each text change it formats the whole text
 * and writes it back only when it differs, with the caret placed at the end. isUpdating is set
 * around that write because setText fires onTextChanged again on the same call stack.
 */
package br.com.evrinor.radio98fm.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.function.UnaryOperator;

/**
 * Reformats the field's text on every change with the mask's format. The watcher's own setText is
 * skipped, so it never loops.
 */
class MaskWatcher implements TextWatcher {
    private final EditText _editText;
    /**
     * The mask's pure text-to-text function, for example CellphoneMask::format.
     */
    private final UnaryOperator<String> _format;
    private boolean isUpdating;

    MaskWatcher(EditText editText, UnaryOperator<String> format) {
        _editText = editText;
        _format = format;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isUpdating) {
            return;
        }
        String formatted = _format.apply(s.toString());
        // Already formatted text causes no write, so the field is not reset on every keystroke.
        if (!formatted.equals(s.toString())) {
            isUpdating = true;
            _editText.setText(formatted);
            // Moves the caret after the last character, since setText does not keep the caret
            // where the user was typing.
            _editText.setSelection(formatted.length());
            isUpdating = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
