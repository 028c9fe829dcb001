/*
 * Builds one ViewPager page per Survey, showing the program cover, the question, a share button
 * and a nested RecyclerView of options driven by SurveyOptionAdapter. Each page gets its own views
 * and option adapter, built entirely from the Survey at that position. Share taps go to
 * CallBackClickShareSurvey with the Survey taken from the button's tag, while option choices reach
 * CallBackSurveyOptionSelected through SurveyOptionAdapter. Because getItemPosition reports every
 * page as gone, notifyDataSetChanged rebuilds all pages and picks up changed survey state.
 */
package br.com.evrinor.radio98fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.interfaces.CallBackClickShareSurvey;
import br.com.evrinor.radio98fm.interfaces.CallBackSurveyOptionSelected;
import br.com.evrinor.radio98fm.models.Survey;
import br.com.evrinor.radio98fm.utils.SpacesItemDecoration;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.views.CustomTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SurveyAdapter extends PagerAdapter {
    private Context _context;
    private ArrayList<Survey> _surveys;
    private int _size_image_cover_index;
    private CallBackClickShareSurvey _callBackClickShareSurvey;
    private CallBackSurveyOptionSelected _callBackSurveyOptionSelected;

    public SurveyAdapter(Context context, ArrayList<Survey> surveys, int size_image_cover_index, CallBackClickShareSurvey callBackClickShareSurvey, CallBackSurveyOptionSelected callBackSurveyOptionSelected) {
        _context = context;
        _surveys = surveys;
        _size_image_cover_index = size_image_cover_index;
        _callBackClickShareSurvey = callBackClickShareSurvey;
        _callBackSurveyOptionSelected = callBackSurveyOptionSelected;
    }

    @Override
    public int getCount() {
        return _surveys.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every existing page on
        // notifyDataSetChanged, instead of keeping the old views.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Survey survey = _surveys.get(position);

        ViewGroup layout = (ViewGroup) LayoutInflater.from(_context).inflate(R.layout.item_survey, container, false);
        ImageView ivProgram = layout.findViewById(R.id.ivProgram);
        CustomTextView tvQuestion = layout.findViewById(R.id.tvQuestion);
        RecyclerView rvSurveyOptions = layout.findViewById(R.id.rvSurveyOptions);
        RelativeLayout buttonShare = layout.findViewById(R.id.buttonShare);
        RelativeLayout contentFeedback = layout.findViewById(R.id.contentFeedback);
        LottieAnimationView avFeedback = layout.findViewById(R.id.avFeedback);

        // Cleared before the Glide load so the view starts empty. No placeholder or error drawable
        // is set here, so a failed load leaves it blank.
        ivProgram.setImageDrawable(null);
        Glide.with(_context).load(survey.getProgram().getUrlImageCover(_size_image_cover_index)).into(ivProgram);

        tvQuestion.setText(survey.getQuestion());

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_callBackClickShareSurvey!=null){
                    _callBackClickShareSurvey.onClickShareSurvey((Survey) v.getTag());
                }
            }
        });

        // A one-column vertical grid lists the options one per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_context, 1, GridLayoutManager.VERTICAL, false);
        // The option adapter receives the whole Survey so it can choose its voting or results
        // layout and report which survey a tapped option belongs to.
        SurveyOptionAdapter surveyOptionAdapter = new SurveyOptionAdapter(_context, survey.getOptions(), survey, _callBackSurveyOptionSelected);

        // The spacing of 5 goes through Utils.convertToDp and is used as the third argument only
        // when isParticipating is true. This is the same flag that makes SurveyOptionAdapter use
        // item_survey_option_participating; otherwise all four values are 0.
        int sizeSpace = 5;

        SpacesItemDecoration gridSpacingItemDecoration = new SpacesItemDecoration(
                0,
                0,
                (survey.isParticipating()) ? Utils.convertToDp(_context, sizeSpace) : 0,
                0
        );

        rvSurveyOptions.removeItemDecoration(gridSpacingItemDecoration);
        rvSurveyOptions.addItemDecoration(gridSpacingItemDecoration);

        rvSurveyOptions.setLayoutManager(gridLayoutManager);
        rvSurveyOptions.setAdapter(surveyOptionAdapter);

        // When isAnimate is true, the feedback overlay is shown and the Lottie animation starts;
        // otherwise the overlay is hidden. Since pages are rebuilt, the flag is read again on each
        // notifyDataSetChanged.
        if(survey.isAnimate()){
            contentFeedback.setVisibility(View.VISIBLE);
            avFeedback.playAnimation();
        }else{
            contentFeedback.setVisibility(View.GONE);
        }

        // The share listener reads the Survey from buttonShare's tag, so that tag must be set
        // before the page can be tapped.
        layout.setTag(survey);
        ivProgram.setTag(survey);
        buttonShare.setTag(survey);
        tvQuestion.setTag(survey);
        rvSurveyOptions.setTag(survey);
        contentFeedback.setTag(survey);
        avFeedback.setTag(survey);

        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
