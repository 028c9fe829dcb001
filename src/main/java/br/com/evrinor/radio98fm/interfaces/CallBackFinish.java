/*
 * Single-method listener notified when an operation reports that it has finished.
 */
package br.com.evrinor.radio98fm.interfaces;

public interface CallBackFinish {
    void onFinish();
}
