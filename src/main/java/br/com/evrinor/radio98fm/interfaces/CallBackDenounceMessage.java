/*
 * Listener receiving the Message that a denounce action was triggered for.
 */
package br.com.evrinor.radio98fm.interfaces;

import br.com.evrinor.radio98fm.models.Message;

public interface CallBackDenounceMessage {
    void onDenounceMessage(Message message);
}
