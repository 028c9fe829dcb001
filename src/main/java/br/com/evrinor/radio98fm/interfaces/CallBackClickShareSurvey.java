/*
 * Listener receiving the Survey that a share action was triggered for.
 */
package br.com.evrinor.radio98fm.interfaces;

import br.com.evrinor.radio98fm.models.Survey;

public interface CallBackClickShareSurvey {
    void onClickShareSurvey(Survey survey);
}
