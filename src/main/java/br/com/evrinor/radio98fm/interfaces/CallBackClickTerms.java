/*
 * Single-method listener notified when the terms action is triggered.
 */
package br.com.evrinor.radio98fm.interfaces;

public interface CallBackClickTerms {
    void onClickTerms();
}
