/*
 * Keeps the views of one survey card in fields, including its own nested RecyclerView for the
 * options, a share button, a question label and a Lottie animation inside a feedback container.
 */
package br.com.evrinor.radio98fm.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.views.CustomTextView;

import com.airbnb.lottie.LottieAnimationView;

public class SurveyViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public ImageView ivProgram;
    public RelativeLayout buttonShare;
    public CustomTextView tvQuestion;
    /**
     * This constructor only finds the nested list; an adapter and a layout manager still have to
     * be attached before it shows any options.
     */
    public RecyclerView rvSurveyOptions;
    public RelativeLayout contentFeedback;
    public LottieAnimationView avFeedback;

    public SurveyViewHolder(View view) {
        super(view);
        this.view = view;
        this.ivProgram = view.findViewById(R.id.ivProgram);
        this.buttonShare = view.findViewById(R.id.buttonShare);
        this.tvQuestion = view.findViewById(R.id.tvQuestion);
        this.rvSurveyOptions = view.findViewById(R.id.rvSurveyOptions);
        this.contentFeedback = view.findViewById(R.id.contentFeedback);
        this.avFeedback = view.findViewById(R.id.avFeedback);
    }
}
