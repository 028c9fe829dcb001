/*
 * Hands the CallBackClickNews given to the constructor to the news tab each time that tab is
 * created or restored. It also lets the host ask the survey tab to fetch its data through
 * getSurveysAndLoad. The survey and profile tabs receive no callback.
 */
package br.com.evrinor.radio98fm.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.evrinor.radio98fm.TabNewsFragment;
import br.com.evrinor.radio98fm.TabProfileFragment;
import br.com.evrinor.radio98fm.TabSurveyFragment;
import br.com.evrinor.radio98fm.interfaces.CallBackClickNews;

/**
 * Fixed three tabs: 0 is news, 1 is surveys, 2 is profile. Each fragment is created once and
 * cached; instantiateItem points the fields at the pages the pager shows, also those it restores.
 */
public class PagesMainAdapter extends FragmentStatePagerAdapter {
    private TabNewsFragment tabNewsFragment;
    private TabSurveyFragment tabSurveyFragment;
    private TabProfileFragment tabProfileFragment;
    /**
     * Set on the news fragment in both getItem and instantiateItem, so it is present whichever
     * path produced the fragment.
     */
    private CallBackClickNews _callBackClickNews;

    public PagesMainAdapter(FragmentManager fragmentManager, CallBackClickNews callBackClickNews){
        super(fragmentManager);
        _callBackClickNews = callBackClickNews;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 returns null; getCount keeps the pager from asking for such
        // a position.
        switch(position){
            case 0:
                if(tabNewsFragment == null)
                    tabNewsFragment = new TabNewsFragment();

                tabNewsFragment.setCallBackClickNews(_callBackClickNews);

                return tabNewsFragment;
            case 1:
                if(tabSurveyFragment == null)
                    tabSurveyFragment = new TabSurveyFragment();

                return tabSurveyFragment;
            case 2:
                if(tabProfileFragment == null)
                    tabProfileFragment = new TabProfileFragment();

                return tabProfileFragment;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When state is restored, the base class returns a recreated fragment without calling
        // getItem. The fields would otherwise be null or point at instances the pager no longer
        // shows. The callback is set again because a recreated fragment does not carry the one set
        // earlier.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof TabNewsFragment) {
            tabNewsFragment = (TabNewsFragment) fragment;
            tabNewsFragment.setCallBackClickNews(_callBackClickNews);
        } else if (fragment instanceof TabSurveyFragment) {
            tabSurveyFragment = (TabSurveyFragment) fragment;
        } else if (fragment instanceof TabProfileFragment) {
            tabProfileFragment = (TabProfileFragment) fragment;
        }
        return fragment;
    }

    /**
     * Does nothing until tab 1 has been instantiated. It loads only while
     * _alreadySought is false.
     */
    public void getSurveysAndLoad(){
        if(tabSurveyFragment!=null){
            if(!tabSurveyFragment._alreadySought)
                tabSurveyFragment.getDataAndLoad();
        }
    }
}
