/*
 * Listener receiving the int position of a clicked tab.
 */
package br.com.evrinor.radio98fm.interfaces;

public interface CallBackTabClicked {
    void onClickTab(int position);
}
