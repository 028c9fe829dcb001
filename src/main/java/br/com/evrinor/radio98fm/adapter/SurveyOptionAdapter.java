/*
 * Lists a survey's options in one of two modes chosen by survey.isParticipating. In voting mode,
 * tapping an option marks it and reports it; in results mode, each option shows its vote
 * percentage and the voted option is highlighted. The flag is read separately in
 * onCreateViewHolder, to pick the row layout, and in onBindViewHolder, to pick the branch. The two
 * only match while the flag keeps the same value for the life of the adapter.
 */
package br.com.evrinor.radio98fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.holder.SurveyOptionViewHolder;
import br.com.evrinor.radio98fm.interfaces.CallBackSurveyOptionSelected;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Survey;
import br.com.evrinor.radio98fm.models.SurveyOption;

import java.util.ArrayList;

public class SurveyOptionAdapter extends RecyclerView.Adapter<SurveyOptionViewHolder> {
    private Context context;
    private ArrayList<SurveyOption> _surveyOptions;
    private Survey _survey;
    private CallBackSurveyOptionSelected _callBackSurveyOptionSelected;

    private View view;
    /**
     * The latest bound option. Listeners read the option from the view tag rather than from this
     * field, which the next bind replaces.
     */
    private SurveyOption surveyOption;

    public SurveyOptionAdapter(Context context, ArrayList<SurveyOption> surveyOptions, Survey survey, CallBackSurveyOptionSelected callBackSurveyOptionSelected) {
        this.context = context;
        _surveyOptions = surveyOptions;
        _survey = survey;
        _callBackSurveyOptionSelected = callBackSurveyOptionSelected;
    }

    @Override
    public SurveyOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(!_survey.isParticipating()){
            view = LayoutInflater.from(context).inflate(R.layout.item_survey_option, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_survey_option_participating, parent, false);
        }

        return new SurveyOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SurveyOptionViewHolder holder, int position) {
        surveyOption = _surveyOptions.get(position);

        // Voting mode: each bind resets the row to the off style, so a recycled row that was
        // marked on appears unselected again.
        if(!_survey.isParticipating()){
            holder.main.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_survey_option_off));
            holder.ivRadio.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_radio_off));
            holder.tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_text_survey));

            holder.tvOption.setText(surveyOption.getText());

            holder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is marked on only for a logged-in user, but the callback below fires
                    // either way.
                    if(UserConfigManager.getInstance().isLogged(context)){
                        holder.main.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_survey_option_on));
                        holder.ivRadio.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_radio_on));
                        holder.tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_survey_option_on));
                    }

                    if(_callBackSurveyOptionSelected!=null){
                        _callBackSurveyOptionSelected.onSurveyOptionSelected(_survey, (SurveyOption) v.getTag());
                    }
                }
            });

            holder.main.setTag(surveyOption);
            holder.ivRadio.setTag(surveyOption);
        }else{
            // Results mode: rows are not clickable, so any listener left on a recycled holder is
            // removed.
            holder.main.setOnClickListener(null);

            // Two format strings are split on 10. For example, 7 uses percent_votes_less_than_ten,
            // while 10 or 42 use percent_votes. Both receive the same value from getPercent_votes.
            if(surveyOption.getPercent_votes() < 10){
                holder.tvPercent.setText(String.format(context.getString(R.string.percent_votes_less_than_ten), surveyOption.getPercent_votes()));
            }else{
                holder.tvPercent.setText(String.format(context.getString(R.string.percent_votes), surveyOption.getPercent_votes()));
            }

            holder.tvOption.setText(surveyOption.getText());

            // The option whose id equals survey.getOption_voted gets the voted backgrounds and
            // text color, and every other option gets the not-voted styling. Both are set on each
            // bind, so recycled rows are always reset.
            if(_survey.getOption_voted() == surveyOption.getId()){
                holder.main.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_survey_option_voted));
                holder.contentPercent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_percent_voted));
                holder.tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_percent_voted));
            }else{
                holder.main.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_survey_option_not_voted));
                holder.contentPercent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_percent_not_voted));
                holder.tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_text_survey));
            }

            holder.main.setTag(surveyOption);
            holder.contentPercent.setTag(surveyOption);
            holder.tvPercent.setTag(surveyOption);
        }

        // Set in both modes. The voting listener reports the option from holder.main's tag, set
        // above.
        holder.tvOption.setTag(surveyOption);
        holder.view.setTag(surveyOption);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return _surveyOptions.size();
    }
}
