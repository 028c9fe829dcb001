/*
 * Keeps the views of one survey option row in fields: a radio image, a percentage container with
 * its text, and the option label, each looked up once for RecyclerView binding.
 */
package br.com.evrinor.radio98fm.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.views.CustomTextView;

public class SurveyOptionViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public RelativeLayout main;
    public ImageView ivRadio;
    public RelativeLayout contentPercent;
    public CustomTextView tvPercent;
    public CustomTextView tvOption;

    /**
     * The passed view must be inflated from a layout holding these ids; any missing id leaves its
     * field null.
     */
    public SurveyOptionViewHolder(View view) {
        super(view);
        this.view = view;
        this.main = view.findViewById(R.id.main);
        this.ivRadio = view.findViewById(R.id.ivRadio);
        this.contentPercent = view.findViewById(R.id.contentPercent);
        this.tvPercent = view.findViewById(R.id.tvPercent);
        this.tvOption = view.findViewById(R.id.tvOption);
    }
}
