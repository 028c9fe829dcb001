/*
 * Single-method listener notified when account deletion is requested.
 */
package br.com.evrinor.radio98fm.interfaces;

public interface CallBackClickDeleteAccount {
    void onClickDeleteAccount();
}
