/*
 * Listener receiving the Message object tied to a click.
 */
package br.com.evrinor.radio98fm.interfaces;

import br.com.evrinor.radio98fm.models.Message;

public interface CallBackClickMessage {
    void onClickMessage(Message message);
}
