/*
 * Shows news in two parts: a featured ViewPager and a vertical list of the rest, filtered by a row
 * of category tabs. loadData first fetches the categories, with a local "all" entry of id -1 in
 * front, then the first page of news, and only then builds the tabs and adapters. Selecting a tab,
 * pulling to refresh, and scrolling to the bottom of the NestedScrollView each call getNews using
 * the shared _categoryId and _pageNews. getNews sorts items into _newsFeatured or _newsNotFeatured
 * by isFeatured. renderNews rebuilds both adapters over those lists and decides which containers
 * are visible.
 */
package br.com.evrinor.radio98fm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.evrinor.radio98fm.adapter.NewsAdapter;
import br.com.evrinor.radio98fm.adapter.NewsFeaturedAdapter;
import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackClickNews;
import br.com.evrinor.radio98fm.interfaces.CallBackFinish;
import br.com.evrinor.radio98fm.models.Category;
import br.com.evrinor.radio98fm.models.News;
import br.com.evrinor.radio98fm.views.CustomTextView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabNewsFragment extends BaseFragment {

    private View view;

    private NestedScrollView svNews;
    private SwipeRefreshLayout srNews;
    private ViewPager vpNewsFeatured;
    private RecyclerView rvNews;
    private CallBackClickNews callBackClickNews;

    private GridLayoutManager gridLayoutManagerNews;

    private JSONArray jsonArray;
    private ArrayList<News> _news;
    private ArrayList<News> _newsFeatured;
    private ArrayList<News> _newsNotFeatured;
    private NewsFeaturedAdapter newsFeaturedAdapter;
    private NewsAdapter newsAdapter;
    private ArrayList<Category> _categories;
    private int size_image_thumb_index;
    private boolean _hasNextPage;
    private Context mContext;
    private LinearLayout contentNewsFeatured;
    private RelativeLayout contentNotNews;
    /**
     * Starts at -1, the id of the "all" entry, so selecting tab 0 after the first load is ignored
     * by changeCategory and the news is not fetched twice.
     */
    private int _categoryId = -1;
    /**
     * Page number starting at 1. It goes up at each bottom scroll, is reset to 1 on refresh,
     * category change and loadData, and is lowered again when a next-page request errors.
     */
    private int _pageNews = 1;
    private CustomTextView tvSubcategory;
    private TabLayout tlCategory;
    private TabLayout.Tab tabAux;
    private View viewSubcategory;

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            svNews.fullScroll(View.FOCUS_UP);
            // The tag is the Integer category id set in renderCategoriesAndNews; unboxing a tab
            // without that tag would throw.
            changeCategory((Integer) tab.getTag());
            CustomTextView tvSubcategory = tab.getCustomView().findViewById(R.id.tvSubcategory);
            tvSubcategory.setTextColor(ContextCompat.getColor(mContext, R.color.color_news_category_selected));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            CustomTextView tvSubcategory = tab.getCustomView().findViewById(R.id.tvSubcategory);
            tvSubcategory.setTextColor(ContextCompat.getColor(mContext, R.color.color_news_category_unselected));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // The first added tab is selected automatically before the listener is attached, so
            // select() in renderCategoriesAndNews arrives here as a reselect. This is why the
            // selected colour is also set on reselect.
            CustomTextView tvSubcategory = tab.getCustomView().findViewById(R.id.tvSubcategory);
            tvSubcategory.setTextColor(ContextCompat.getColor(mContext, R.color.color_news_category_selected));
        }
    };


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) { }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Pull-to-refresh is off while the featured pager is dragged or settling, so a
            // horizontal swipe is not taken as a refresh. It comes back on only when the pager is
            // idle.
            if (srNews != null)
                srNews.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The page is reset so the refresh starts from the first page. The swipe spinner is
            // stopped at once and the progress dialog shows the loading instead.
            _pageNews = 1;
            srNews.setRefreshing(false);
            showProgressDialog(getActivity());

            getNews(true, new CallBackFinish() {
                @Override
                public void onFinish() {
                    renderNews();
                    hideProgressDialog();
                }
            });
        }
    };

    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // limite is the largest scrollY the view can reach: content height minus viewport
            // height. With 3000 px of content in an 1800 px viewport, the next page loads only
            // when scrollY reaches exactly 1200.
            int limite = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
            if (scrollY == limite && _hasNextPage) {
                _pageNews++;
                showProgressDialog(getActivity());
                getNews(false, new CallBackFinish() {
                    @Override
                    public void onFinish() {
                        // A next page appends to the same list objects the adapters already hold,
                        // so notifying is enough here. A refresh creates new lists and needs
                        // renderNews instead.
                        newsAdapter.notifyDataSetChanged();
                        newsFeaturedAdapter.notifyDataSetChanged();
                        // Shows the featured block if this page brought the first featured items;
                        // it is never hidden here.
                        if (!_newsFeatured.isEmpty()) contentNewsFeatured.setVisibility(View.VISIBLE);
                        hideProgressDialog();
                    }
                });
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the adapters, the inflated tab views, colour lookups and CoreApi, all of which
        // run later in callbacks.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_news_fragment, container, false);

        // The lists are created before any request, so renderNews never sees null even if the
        // first getNews fails and keeps the old lists.
        _newsFeatured = new ArrayList<>();
        _newsNotFeatured = new ArrayList<>();
        size_image_thumb_index = getResources().getInteger(R.integer.size_image_thumb_index);

        tlCategory = view.findViewById(R.id.tlCategory);
        srNews = view.findViewById(R.id.srNews);
        svNews = view.findViewById(R.id.svNews);
        contentNewsFeatured = view.findViewById(R.id.contentNewsFeatured);
        vpNewsFeatured = view.findViewById(R.id.vpNewsFeatured);
        rvNews = view.findViewById(R.id.rvNews);
        contentNotNews = view.findViewById(R.id.contentNotNews);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpNewsFeatured.addOnPageChangeListener(onPageChangeListener);
        srNews.setOnRefreshListener(onRefreshListener);
        srNews.setColorSchemeResources(R.color.color_base);
        // With its own nested scrolling off, the list scrolls as part of the NestedScrollView,
        // whose scroll listener drives the paging.
        rvNews.setNestedScrollingEnabled(false);
        svNews.setOnScrollChangeListener(onScrollChangeListener);
        loadData();
    }

    private void changeCategory(int categoryId) {
        // A repeated selection of the current category loads nothing.
        if (categoryId == _categoryId) return;
        _categoryId = categoryId;
        _pageNews = 1;

        showProgressDialog(getActivity());
        getNews(true, new CallBackFinish() {
            @Override
            public void onFinish() {
                renderNews();
                hideProgressDialog();
            }
        });
    }

    private void renderCategoriesAndNews() {
        if (_categories == null) _categories = new ArrayList<>();

        for (Category category : _categories) {
            viewSubcategory = View.inflate(mContext, R.layout.item_news_category, null);
            tvSubcategory = viewSubcategory.findViewById(R.id.tvSubcategory);
            tvSubcategory.setText(category.getName());
            tabAux = tlCategory.newTab();
            tabAux.setTag(category.getId());
            tabAux.setCustomView(viewSubcategory);
            tlCategory.addTab(tabAux);

        }

        tlCategory.addOnTabSelectedListener(onTabSelectedListener);
        // Tab 0 is always the local "all" entry, even when the categories request failed.
        tlCategory.getTabAt(0).select();

        // Draws the news already fetched by loadData.
        renderNews();
    }

    private void renderNews() {
        // A new adapter on each render, because a refresh replaces the list objects the old
        // adapter held.
        newsFeaturedAdapter = new NewsFeaturedAdapter(mContext, _newsFeatured, size_image_thumb_index, callBackClickNews);

        vpNewsFeatured.setAdapter(newsFeaturedAdapter);
        // Keeps three pages on each side of the current one in memory. Turning clipping off lets
        // pages draw outside their own bounds.
        vpNewsFeatured.setOffscreenPageLimit(3);
        vpNewsFeatured.setClipChildren(false);
        vpNewsFeatured.setClipToPadding(false);

        // The empty state appears only when both lists are empty. If only featured news exists,
        // the list stays visible but has no rows.
        if (_newsFeatured.isEmpty() && _newsNotFeatured.isEmpty()) {
            contentNotNews.setVisibility(View.VISIBLE);
            svNews.setVisibility(View.GONE);
            contentNewsFeatured.setVisibility(View.GONE);
            rvNews.setVisibility(View.GONE);
        } else {
            contentNotNews.setVisibility(View.GONE);
            svNews.setVisibility(View.VISIBLE);
            rvNews.setVisibility(View.VISIBLE);
            if (_newsFeatured.isEmpty()) {
                contentNewsFeatured.setVisibility(View.GONE);
            } else {
                contentNewsFeatured.setVisibility(View.VISIBLE);
            }

        }

        gridLayoutManagerNews = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
        newsAdapter = new NewsAdapter(mContext, _newsNotFeatured, size_image_thumb_index, callBackClickNews);

        rvNews.setLayoutManager(gridLayoutManagerNews);
        rvNews.setAdapter(newsAdapter);
    }

    /**
     * Public so the host can reload. The chain is strictly ordered: categories, then page 1 of
     * news, then the dialog is hidden and the tabs and lists are built.
     */
    public void loadData() {
        _pageNews = 1;
        showProgressDialog(getActivity());

        getCategories(new CallBackFinish() {
            @Override
            public void onFinish() {
                getNews(true, new CallBackFinish() {
                    @Override
                    public void onFinish() {
                        hideProgressDialog();
                        renderCategoriesAndNews();
                    }
                });
            }
        });
    }

    private void getCategories(CallBackFinish callBackFinish) {
        // Rebuilt on each call with "all" (id -1) first, so that entry stays even if the request
        // fails.
        _categories = new ArrayList<>();
        _categories.add(new Category(-1, getString(R.string.all)));

        CoreApi.getInstance(mContext).categories(new CallBackApi() {
            @Override
            public void complete(JSONObject response, VolleyError error) {
                if (error == null) {
                    try {
                        jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            _categories.add(new Category(jsonArray.getJSONObject(i)));
                        }
                        // The callback runs on success, parse failure and network error alike, so
                        // loadData always goes on. After a parse failure, the categories read
                        // before the bad element are kept.
                        if (callBackFinish != null) callBackFinish.onFinish();
                    } catch (Exception e) {
                        if (callBackFinish != null) callBackFinish.onFinish();
                    }
                } else {
                    if (callBackFinish != null) callBackFinish.onFinish();
                }
            }
        });
    }

    /**
     * refresh_news chooses between replacing the lists and appending to them. callBackFinish runs
     * once on every outcome.
     */
    private void getNews(boolean refresh_news, CallBackFinish callBackFinish) {
        // Holds only this response's items, before they are sorted into the two lists.
        _news = new ArrayList<>();
        CoreApi.getInstance(mContext).news(_categoryId, _pageNews, new CallBackApi() {
            @Override
            public void complete(JSONObject response, VolleyError error) {
                if (error == null) {
                    try {
                        // A refresh replaces both lists, while a next page appends to them. A
                        // network error keeps the old items, but a response without "data" leaves
                        // them emptied. A next page that fails is asked again at the next bottom.
                        if (refresh_news) {
                            _newsNotFeatured = new ArrayList<>();
                            _newsFeatured = new ArrayList<>();
                        }
                        jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            _news.add(new News(jsonArray.getJSONObject(i)));
                        }

                        for (News news : _news) {
                            if (news.isFeatured()) {
                                _newsFeatured.add(news);
                            } else {
                                _newsNotFeatured.add(news);
                            }
                        }

                        // A full page is taken to be 10 items. A page of 10 allows another
                        // bottom-scroll load; a page of 7 ends paging.
                        _hasNextPage = !_news.isEmpty() && _news.size() == 10;

                        if (callBackFinish != null) callBackFinish.onFinish();
                    } catch (Exception e) {
                        if (callBackFinish != null) callBackFinish.onFinish();
                    }
                } else {
                    // If page 3 fails, _pageNews drops back to 2, so the next bottom scroll asks
                    // for page 3 again.
                    if (!refresh_news) _pageNews--;
                    if (callBackFinish != null) callBackFinish.onFinish();
                }
            }
        });
    }

    /**
     * Adapters receive the current value only when renderNews builds them. A listener set after a
     * render reaches them only at the next refresh or category change.
     */
    public void setCallBackClickNews(CallBackClickNews callBackClickNews) {
        this.callBackClickNews = callBackClickNews;
    }
}
