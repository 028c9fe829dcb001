/*
 * Binds a list of News items to item_news rows, showing the date, title, subcategory name and a
 * thumbnail whose size is picked by the index given to the constructor. Each row's views carry the
 * News as their tag, and a tap on the row hands that tagged item to CallBackClickNews.
 */
package br.com.evrinor.radio98fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.holder.NewsViewHolder;
import br.com.evrinor.radio98fm.interfaces.CallBackClickNews;
import br.com.evrinor.radio98fm.models.News;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {
    private Context context;
    private ArrayList<News> _news;
    private CallBackClickNews _callBackClickNews;
    /**
     * Passed unchanged to News.getUrlImageThumb on every bind, so all rows request the same
     * thumbnail size.
     */
    private int _size_image_thumb_index;
    private View view;

    private News news;

    public NewsAdapter(Context context, ArrayList<News> news, int size_image_thumb_index, CallBackClickNews callBackClickNews) {
        this.context = context;
        _news = news;
        _size_image_thumb_index = size_image_thumb_index;
        _callBackClickNews = callBackClickNews;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        news = _news.get(position);

        holder.tvDateCategory.setText(news.getNews_date_format());
        holder.tvTitleNews.setText(news.getTitle());
        holder.tvSubcategory.setText(news.getSubcategory().getName());

        // The same drawable is shown while loading and replaces a failed load. Calling into() on a
        // recycled ImageView replaces that view's earlier Glide request.
        Glide.with(context)
                .load(news.getUrlImageThumb(_size_image_thumb_index))
                .placeholder(R.drawable.image_place_holder)
                .error(R.drawable.image_place_holder)
                .into(holder.ivNews);

        // A new listener is attached on every bind. It reads the item from the tag rather than
        // from the news field, which later binds overwrite.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_callBackClickNews!=null){
                    _callBackClickNews.onClickNews((News) v.getTag());
                }
            }
        });

        holder.main.setTag(news);
        holder.ivNews.setTag(news);
        holder.tvDateCategory.setTag(news);
        holder.tvTitleNews.setTag(news);
        holder.tvSubcategory.setTag(news);
        holder.view.setTag(news);
    }

    /**
     * The position doubles as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return _news.size();
    }
}
