/*
 * A tab bar with three tabs, each a button holding an icon. Tab state lives in the buttons' view
 * tags: "1" marks the selected tab and "0" an unselected one. selectTab sets those tags and swaps
 * the icons. A click acts only on a button tagged "0": it selects that tab, then passes its index
 * 0, 1 or 2 to the optional callback. Tapping the tab that is already selected therefore does
 * nothing.
 */
package br.com.evrinor.radio98fm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackTabClicked;

public class CustomTabLayout extends LinearLayout {

    private RelativeLayout buttonNews;
    private ImageView ivNews;
    private RelativeLayout buttonSurvey;
    private ImageView ivSurvey;
    private RelativeLayout buttonProfile;
    private ImageView ivProfile;

    /**
     * Inflating with attach set to true returns this layout itself, so the lookups below search
     * its own children.
     */
    private View view;
    private Context _context;

    private CallBackTabClicked _callBackTabClicked;

    private View.OnClickListener onClickButtonNews = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // String.valueOf turns a missing tag into "null". Before the first selectTab call, a
            // button reacts only if the layout gave it the tag "0".
            if(String.valueOf(v.getTag()).equalsIgnoreCase("0")) {
                // The selection is updated before the callback, so the callback sees the new tab
                // already highlighted.
                selectTab(0);
                if(_callBackTabClicked != null)
                    _callBackTabClicked.onClickTab(0);
            }
        }
    };

    private View.OnClickListener onClickButtonSurvey = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(String.valueOf(v.getTag()).equalsIgnoreCase("0")) {
                selectTab(1);
                if(_callBackTabClicked != null)
                    _callBackTabClicked.onClickTab(1);
            }
        }
    };

    private View.OnClickListener onClickButtonProfile = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(String.valueOf(v.getTag()).equalsIgnoreCase("0")) {
                selectTab(2);
                if(_callBackTabClicked != null)
                    _callBackTabClicked.onClickTab(2);
            }
        }
    };

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.custom_tab_layout, this, true);

        buttonNews = view.findViewById(R.id.buttonNews);
        ivNews = view.findViewById(R.id.ivNews);
        buttonSurvey = view.findViewById(R.id.buttonSurvey);
        ivSurvey = view.findViewById(R.id.ivSurvey);
        buttonProfile = view.findViewById(R.id.buttonProfile);
        ivProfile = view.findViewById(R.id.ivProfile);

        buttonNews.setOnClickListener(onClickButtonNews);
        buttonSurvey.setOnClickListener(onClickButtonSurvey);
        buttonProfile.setOnClickListener(onClickButtonProfile);
    }

    /**
     * This constructor inflates nothing and finds no views. selectTab and click handling work only
     * on instances built with the attribute constructor.
     */
    public CustomTabLayout(Context context) {
        super(context, null);
        _context = context;
    }

    /**
     * Tag "1" stops this button from reacting to clicks until another tab is selected.
     */
    private void setOnButtonNews() {
        buttonNews.setTag("1");
        ivNews.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.icon_menu_news_selected));
    }

    /**
     * Tag "0" makes the button respond to clicks again.
     */
    private void setOffButtonNews() {
        buttonNews.setTag("0");
        ivNews.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.icon_menu_news_unselected));
    }

    private void setOnButtonSurvey() {
        buttonSurvey.setTag("1");
        ivSurvey.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.icon_menu_survey_selected));
    }

    private void setOffButtonSurvey() {
        buttonSurvey.setTag("0");
        ivSurvey.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.icon_menu_survey_unselected));
    }

    private void setOnButtonProfile() {
        buttonProfile.setTag("1");
        ivProfile.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.icon_menu_profile_selected));
    }

    private void setOffButtonProfile() {
        buttonProfile.setTag("0");
        ivProfile.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.icon_menu_profile_unselected));
    }

    /**
     * Turns exactly one tab on and the other two off, so at most one tag is "1". An index other
     * than 0, 1 or 2 changes nothing. For example, selectTab(1) tags news "0", survey "1" and
     * profile "0", and shows only the survey selected icon. Calling it from code does not fire the
     * callback.
     */
    public void selectTab(int tab) {
        if(tab == 0) {
            setOnButtonNews();
            setOffButtonSurvey();
            setOffButtonProfile();
        } else if(tab == 1) {
            setOffButtonNews();
            setOnButtonSurvey();
            setOffButtonProfile();
        } else if(tab == 2) {
            setOffButtonNews();
            setOffButtonSurvey();
            setOnButtonProfile();
        }
    }

    public void setCallBackTabClicked(CallBackTabClicked callBackTabClicked) {
        _callBackTabClicked = callBackTabClicked;
    }

}
