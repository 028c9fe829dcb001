/*
 * Listener with one method per social login choice, none taking arguments.
 */
package br.com.evrinor.radio98fm.interfaces;

public interface CallBackSocialLogin {
    void onFacebook();
    void onGoogle();
    void onTwitter();
}
