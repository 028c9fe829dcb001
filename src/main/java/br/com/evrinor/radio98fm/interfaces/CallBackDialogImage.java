/*
 * Listener with separate methods for the take-picture and gallery choices.
 */
package br.com.evrinor.radio98fm.interfaces;

public interface CallBackDialogImage {
    void onAlertDialogTakePicture();
    void onAlertDialogSelectGallery();
}
