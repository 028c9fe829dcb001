package br.com.evrinor.radio98fm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import br.com.evrinor.radio98fm.views.CustomProgressDialog;

/**
 * Base of every activity: the progress dialog, the keyboard and the screen transitions.
 */
public class BaseActivity extends AppCompatActivity {

    private CustomProgressDialog _customProgressDialog;

    /**
     * Shows the progress dialog unless one is already showing, so two never stack.
     */
    public void showProgressDialog(Context context) {
        if (_customProgressDialog == null || !_customProgressDialog.isShowing()) {
            _customProgressDialog = new CustomProgressDialog(context);
            _customProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (_customProgressDialog != null && _customProgressDialog.isShowing()) {
            _customProgressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Closes this screen; the one below slides back in from the left.
     */
    public void toFinish() {
        finish();
        overridePendingTransition(R.animator.slide_to_right, android.R.anim.fade_out);
    }

    public void nextScreen(Intent intent, boolean finishThis) {
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }

    /**
     * Opens the screen sliding in from the right.
     */
    public void nextScreenAnimInRight(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.animator.slide_to_left, android.R.anim.fade_out);
    }
}
