/*
 * Keeps the two views of one team row, its container and its name label, so a RecyclerView adapter
 * can bind team entries.
 */
package br.com.evrinor.radio98fm.holder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.views.CustomTextView;

public class TeamViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public RelativeLayout main;
    public CustomTextView tvName;

    /**
     * Both lookups run once; the passed view needs the main and tvName ids, or those fields stay
     * null.
     */
    public TeamViewHolder(View view) {
        super(view);
        this.view = view;
        this.main = view.findViewById(R.id.main);
        this.tvName = view.findViewById(R.id.tvName);
    }
}
