/*
 * Keeps the views of one message row in fields so a RecyclerView adapter can fill in the user
 * picture, name, message text, terms text and hour without searching the layout on each bind.
 */
package br.com.evrinor.radio98fm.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.views.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public LinearLayout main;
    public CircleImageView ivUser;
    public CustomTextView tvNameUser;
    public CustomTextView tvMessage;
    public CustomTextView tvMessageTerms;
    public CustomTextView tvHour;

    /**
     * Each lookup runs once per holder; an id that is absent from the inflated layout leaves its
     * field null.
     */
    public MessageViewHolder(View view) {
        super(view);
        this.view = view;
        this.main = view.findViewById(R.id.main);
        this.ivUser = view.findViewById(R.id.ivUser);
        this.tvNameUser = view.findViewById(R.id.tvNameUser);
        this.tvMessage = view.findViewById(R.id.tvMessage);
        this.tvMessageTerms = view.findViewById(R.id.tvMessageTerms);
        this.tvHour = view.findViewById(R.id.tvHour);
    }
}
