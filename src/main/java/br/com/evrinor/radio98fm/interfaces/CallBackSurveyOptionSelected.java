/*
 * Listener receiving both the Survey and the SurveyOption chosen within it.
 */
package br.com.evrinor.radio98fm.interfaces;

import br.com.evrinor.radio98fm.models.Survey;
import br.com.evrinor.radio98fm.models.SurveyOption;

public interface CallBackSurveyOptionSelected {
    void onSurveyOptionSelected(Survey survey, SurveyOption surveyOption);
}
