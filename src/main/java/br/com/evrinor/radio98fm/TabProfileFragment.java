/*
 * Shows the profile tab as one of two panels: a logged-out panel with login and register entries,
 * or a logged-in panel with edit profile, terms, privacy, change password and logout entries.
 * onCreateView inflates the layout and looks up the views. onViewCreated wires the click
 * listeners, registers the login/logout receiver and draws the first state. renderUser picks the
 * panel from UserConfigManager's logged flag together with the user held by CoreWrapper. Both
 * broadcasts lead back to renderUser, so the panel follows session changes while the view exists.
 * Terms and privacy fetch a document record from CoreApi and hand its secure URL to
 * IntentUtils.openPDF, with a progress dialog covering the request.
 */
package br.com.evrinor.radio98fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Archive;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.utils.IntentUtils;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.views.CustomTextView;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class TabProfileFragment extends BaseFragment {

    /**
     * renderUser swaps the two content panels. The button fields are only looked up in
     * onCreateView and wired in onViewCreated, so they are null before the view exists.
     */
    private RelativeLayout contentNotLogin,
            buttonLogin,
            buttonRegister,
            contentLogged,
            buttonEditProfile,
            buttonTerms,
            buttonPrivacy,
            buttonChangePassword,
            buttonLogout;
    private CustomTextView tvVersionName;

    private IntentFilter intentFilter;

    /**
     * renderUser refreshes _user from CoreWrapper on every logged-in render. _archive holds
     * whichever terms or privacy record was fetched last.
     */
    private User _user;
    private Archive _archive;

    /**
     * mContext is set in onAttach and used by the broadcast manager, API, wrapper and navigation
     * calls, so every one of those needs the fragment attached first.
     */
    private Context mContext;
    private View view;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated. The receiver stays registered while the
        // view it redraws exists.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that later lifecycle steps and the anonymous listeners can reach the context
        // without asking the fragment again.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.tab_profile_fragment, container, false);

        contentNotLogin = view.findViewById(R.id.contentNotLogin);
        buttonLogin = view.findViewById(R.id.buttonLogin);
        buttonRegister = view.findViewById(R.id.buttonRegister);
        contentLogged = view.findViewById(R.id.contentLogged);
        buttonEditProfile = view.findViewById(R.id.buttonEditProfile);
        buttonTerms = view.findViewById(R.id.buttonTerms);
        buttonPrivacy = view.findViewById(R.id.buttonPrivacy);
        buttonChangePassword = view.findViewById(R.id.buttonChangePassword);
        buttonLogout = view.findViewById(R.id.buttonLogout);
        tvVersionName = view.findViewById(R.id.tvVersionName);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached here because onCreateView has already filled these fields; wiring
        // them earlier would dereference null.
        buttonLogin.setOnClickListener(onClickButtonLogIn);
        buttonRegister.setOnClickListener(onClickButtonRegister);
        buttonEditProfile.setOnClickListener(onClickButtonEditProfile);
        buttonTerms.setOnClickListener(onClickButtonTerms);
        buttonPrivacy.setOnClickListener(onClickButtonPrivacy);
        buttonChangePassword.setOnClickListener(onClickButtonChangePassword);
        buttonLogout.setOnClickListener(onClickButtonLogout);

        // Both actions feed one receiver, and each leads to renderUser, so the order in which they
        // arrive does not matter.
        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_LOGOUT");
        intentFilter.addAction("BROADCAST_LOGIN");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, intentFilter);

        // The first render comes after registration, so a login or logout broadcast sent from this
        // point on still redraws the panel.
        renderUser();
    }

    /**
     * A field initializer keeps one receiver instance, which lets onDestroyView unregister the
     * same object that onViewCreated registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "BROADCAST_LOGIN") {
                renderUser();
            } else if (intent.getAction() == "BROADCAST_LOGOUT") {
                renderUser();
            }
        }
    };

    // region ##### RENDER #####
    private void renderUser() {
        // Both checks must pass. A logged flag with no stored user still shows the logged-out
        // panel. The user is fetched once for the check and again for the cache.
        if (UserConfigManager.getInstance().isLogged(mContext) && CoreWrapper.getInstance().getUser(mContext) != null) {
            _user = CoreWrapper.getInstance().getUser(mContext);
            contentNotLogin.setVisibility(View.GONE);
            contentLogged.setVisibility(View.VISIBLE);
            // The password change entry is offered only to accounts that did not log in through a
            // social provider.
            if (!_user.is_login_social() ) {
                buttonChangePassword.setVisibility(View.VISIBLE);
            } else {
                buttonChangePassword.setVisibility(View.GONE);
            }
            // The version label is only filled in the logged-in branch, so a logged-out render
            // leaves it as it was.
            tvVersionName.setText(String.format(getString(R.string.version_name), Utils.getVersionAppName(mContext)));
        } else {
            contentNotLogin.setVisibility(View.VISIBLE);
            contentLogged.setVisibility(View.GONE);
        }
    }
    // endregion

    // region ##### OnClickListener #####
    private View.OnClickListener onClickButtonLogIn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nextScreenAnimInRight(mContext, LoginActivity.class);
        }
    };

    private View.OnClickListener onClickButtonRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nextScreenAnimInRight(mContext, RegisterActivity.class);
        }
    };

    private View.OnClickListener onClickButtonEditProfile = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nextScreenAnimInRight(mContext, EditProfileActivity.class);
        }
    };

    private View.OnClickListener onClickButtonTerms = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog opens before the request, and the callback hides it on every path:
            // success, a network error, or an exception from parsing or opening.
            showProgressDialog(getActivity());
            CoreApi.getInstance(mContext).terms(new CallBackApi() {
                @Override
                public void complete(JSONObject jsonObject, VolleyError error) {
                    if (error == null) {
                        try {
                            // The response must hold a "data" object. A missing key or a failure
                            // in openPDF lands in the catch, which drops the exception, so the
                            // user just sees the dialog close.
                            _archive = new Archive(jsonObject.getJSONObject("data"));
                            IntentUtils.openPDF(getContext(), _archive.getSecure_url());
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    hideProgressDialog();
                }
            });
        }
    };

    private View.OnClickListener onClickButtonPrivacy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgressDialog(getActivity());
            CoreApi.getInstance(mContext).privacy(new CallBackApi() {
                @Override
                public void complete(JSONObject jsonObject, VolleyError error) {
                    if (error == null) {
                        try {
                            // Same flow as terms, against the privacy endpoint, with the same
                            // "data" object and the same silent catch.
                            _archive = new Archive(jsonObject.getJSONObject("data"));
                            IntentUtils.openPDF(getContext(), _archive.getSecure_url());
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    hideProgressDialog();
                }
            });
        }
    };

    private View.OnClickListener onClickButtonChangePassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nextScreenAnimInRight(mContext, ChangePasswordActivity.class);
        }
    };

    private View.OnClickListener onClickButtonLogout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logout();
        }
    };
    // endregion

    // region ##### Logout #####
    private void logout() {
        // Nothing is redrawn here directly. The panel changes only when the receiver gets
        // BROADCAST_LOGOUT and calls renderUser.
        CoreWrapper.getInstance().logout(mContext);
    }
    // endregion
}
