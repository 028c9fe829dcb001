/*
 * Keeps the views of one news row in fields (an image, a date-and-category label, a title and a
 * subcategory label) so a RecyclerView adapter can bind news items without repeated layout
 * searches.
 */
package br.com.evrinor.radio98fm.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.views.CustomTextView;
import br.com.evrinor.radio98fm.views.RoundedImageView;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public LinearLayout main;
    public RoundedImageView ivNews;
    public CustomTextView tvDateCategory;
    public CustomTextView tvTitleNews;
    public CustomTextView tvSubcategory;

    /**
     * All lookups happen once here; the passed view must come from a layout containing these ids,
     * or the matching fields stay null.
     */
    public NewsViewHolder(View view) {
        super(view);
        this.view = view;
        this.main = view.findViewById(R.id.main);
        this.ivNews = view.findViewById(R.id.ivNews);
        this.tvDateCategory = view.findViewById(R.id.tvDateCategory);
        this.tvTitleNews = view.findViewById(R.id.tvTitleNews);
        this.tvSubcategory = view.findViewById(R.id.tvSubcategory);
    }
}
