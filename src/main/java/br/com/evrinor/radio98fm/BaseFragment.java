package br.com.evrinor.radio98fm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import br.com.evrinor.radio98fm.views.CustomProgressDialog;

/**
 * Base of the main screen's tabs: the progress dialog and the screen transition, as in
 * BaseActivity.
 */
public class BaseFragment extends Fragment {

    private CustomProgressDialog _customProgressDialog;

    /**
     * Shows the progress dialog unless one is already showing, so two never stack.
     */
    public void showProgressDialog(Activity activity) {
        if (_customProgressDialog == null || !_customProgressDialog.isShowing()) {
            _customProgressDialog = new CustomProgressDialog(activity);
            _customProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (_customProgressDialog != null && _customProgressDialog.isShowing()) {
            _customProgressDialog.dismiss();
        }
    }

    /**
     * Opens the screen sliding in from the right.
     */
    public void nextScreenAnimInRight(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
        getActivity().overridePendingTransition(R.animator.slide_to_left, android.R.anim.fade_out);
    }
}
