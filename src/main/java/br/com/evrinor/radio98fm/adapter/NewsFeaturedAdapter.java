/*
 * Supplies ViewPager pages for featured news, inflating a fresh item_news_featured layout per page
 * with the title and a thumbnail chosen by the size index. instantiateItem adds the layout to the
 * container and returns that same view as the page key. Because of this, isViewFromObject compares
 * by identity and destroyItem can remove the key directly. Taps on a page pass the News stored in
 * its tag to CallBackClickNews.
 */
package br.com.evrinor.radio98fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackClickNews;
import br.com.evrinor.radio98fm.models.News;
import br.com.evrinor.radio98fm.views.CustomTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NewsFeaturedAdapter extends PagerAdapter {
    /**
     * Per-page scratch fields that each instantiateItem call reassigns. After a call they refer
     * only to the most recently created page.
     */
    private LayoutInflater inflater;
    private ViewGroup layout;
    private ImageView ivNews;
    private CustomTextView tvTitleNews;

    private Context _context;
    private ArrayList<News> _news;
    private CallBackClickNews _callBackClickNews;
    private int _size_image_thumb_index;

    private News news;

    public NewsFeaturedAdapter(Context context, ArrayList<News> news, int size_image_thumb_index, CallBackClickNews callBackClickNews) {
        _context = context;
        _news = news;
        _size_image_thumb_index = size_image_thumb_index;
        _callBackClickNews = callBackClickNews;
    }

    @Override
    public int getCount() {
        return _news.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = LayoutInflater.from(_context);
        // Inflated without attaching, so the addView call below is the single place where the page
        // joins the container.
        layout = (ViewGroup) inflater.inflate(R.layout.item_news_featured, container, false);
        news = _news.get(position);

        ivNews = layout.findViewById(R.id.ivNews);
        tvTitleNews = layout.findViewById(R.id.tvTitleNews);

        tvTitleNews.setText(news.getTitle());

        Glide.with(_context)
                .load(news.getUrlImageThumb(_size_image_thumb_index))
                .placeholder(R.drawable.image_place_holder)
                .error(R.drawable.image_place_holder)
                .into(ivNews);

        // The listener reads the News from the tag rather than from the news field, which the next
        // page's instantiateItem overwrites.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_callBackClickNews!=null){
                    _callBackClickNews.onClickNews((News) v.getTag());
                }
            }
        });

        layout.setTag(news);
        ivNews.setTag(news);
        tvTitleNews.setTag(news);

        // The returned object must be this same view, because isViewFromObject and destroyItem
        // both treat the key as the page view.
        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
