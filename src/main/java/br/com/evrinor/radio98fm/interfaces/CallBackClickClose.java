/*
 * Single-method listener notified when a close action is triggered.
 */
package br.com.evrinor.radio98fm.interfaces;

public interface CallBackClickClose {
    void onClickClose();
}
