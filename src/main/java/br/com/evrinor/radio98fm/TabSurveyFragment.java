/*
 * Lists surveys in a ViewPager, loads them from CoreApi and sends votes. getDataAndLoad fetches
 * the list, rebuilds the SurveyAdapter and switches between the pager and an empty panel. It runs
 * on pull-to-refresh, on login or logout broadcasts and after a 401 answer. The adapter reports
 * share taps and option picks back through two callbacks. A vote replaces the matching Survey in
 * _surveys, the list the adapter was built with, and marks it to animate for two seconds until a
 * Timer task clears the mark. _surveys, surveyAdapter and timer are shared between the load path,
 * the vote path and that task.
 */
package br.com.evrinor.radio98fm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.evrinor.radio98fm.adapter.SurveyAdapter;
import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackClickShareSurvey;
import br.com.evrinor.radio98fm.interfaces.CallBackSurveyOptionSelected;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Survey;
import br.com.evrinor.radio98fm.models.SurveyOption;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabSurveyFragment extends BaseFragment {

    /**
     * srSurvey drives pull-to-refresh around the pager. contentNotSurvey is the panel shown
     * instead of the pager when a load returns no surveys.
     */
    private SwipeRefreshLayout srSurvey;
    private RelativeLayout contentNotSurvey;
    private ViewPager vpSurvey;

    private IntentFilter intentFilter;
    private SurveyAdapter surveyAdapter;
    /**
     * Read once from resources in onCreateView and passed to every adapter the load builds.
     */
    private int size_image_cover_index;
    /**
     * Each successful load builds a new list and a new adapter around it, so the vote callback's
     * in-place set changes exactly what the pager draws.
     */
    private ArrayList<Survey> _surveys;
    private Survey _survey;

    private JSONArray jsonArray;
    private Context mContext;
    private Intent intentShare;
    private View view;
    /**
     * Created on the first successful vote, then cancelled and cleared in onDestroyView. A
     * cancelled Timer cannot schedule again, so clearing it makes the next vote build a fresh one.
     */
    private Timer timer;


    /**
     * Set true after a load that parses, and reset to false on login or logout just before the
     * reload.
     */
    public boolean _alreadySought = false;

    /**
     * Undoes onViewCreated's registration, and drops the feedback timer's tasks with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        if (timer != null) timer.cancel();
        timer = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_survey_fragment, container, false);
        // Resource integer handed through to SurveyAdapter.
        size_image_cover_index = getResources().getInteger(R.integer.size_image_cover_index);
        contentNotSurvey = view.findViewById(R.id.contentNotSurvey);
        srSurvey = view.findViewById(R.id.srSurvey);
        vpSurvey = view.findViewById(R.id.vpSurvey);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Links the pager's scroll state to the refresh gesture (see onPageScrollStateChanged).
        vpSurvey.addOnPageChangeListener(onPageChangeListener);
        srSurvey.setOnRefreshListener(onRefreshListener);
        srSurvey.setColorSchemeResources(R.color.color_base);

        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_LOGOUT");
        intentFilter.addAction("BROADCAST_LOGIN");
        // Paired with the unregister in onDestroyView, so reloads only happen while the view
        // exists.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Broadcast que recarrega as enquetes no login e no logout.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "BROADCAST_LOGIN") {
                // LOGIN
                _alreadySought = false;
                getDataAndLoad();
            } else if (intent.getAction() == "BROADCAST_LOGOUT") {
                // LOGOUT
                _alreadySought = false;
                getDataAndLoad();
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (srSurvey != null) {
                // Refresh is disabled while pages are dragged or settling, so a slanted horizontal
                // swipe isn't read as a vertical pull. It is re-enabled at SCROLL_STATE_IDLE.
                srSurvey.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        }
    };

    // region ##### OnRefreshListener SwipeRefreshLayout  #####
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner stops at once; the progress dialog shown by getDataAndLoad covers
            // the load instead.
            srSurvey.setRefreshing(false);
            getDataAndLoad();
        }
    };
    // endregion

    // region ##### CallBackClickShareSurvey #####
    private CallBackClickShareSurvey callBackClickShareSurvey = new CallBackClickShareSurvey() {
        @Override
        public void onClickShareSurvey(Survey survey) {
            intentShare = new Intent();
            intentShare.setAction(Intent.ACTION_SEND);
            // The shared text is a link made by formatting the survey's program slug into a fixed
            // address, so surveys from one program share the same link.
            intentShare.putExtra(Intent.EXTRA_TEXT, String.format("https://station.example/programas/%s", survey.getProgram().getSlug()));
            intentShare.setType("text/plain");
            // The chooser is titled with the app name and lets the user pick any app that accepts
            // ACTION_SEND with plain text.
            startActivity(Intent.createChooser(intentShare, getString(R.string.app_name)));
        }
    };
    // endregion

    // region ##### CallBackSurveyOptionSelected #####
    private CallBackSurveyOptionSelected callBackSurveyOptionSelected = new CallBackSurveyOptionSelected() {
        @Override
        public void onSurveyOptionSelected(final Survey survey, SurveyOption surveyOption) {
            // A logged-out user is sent to the login screen instead. No vote request is made and
            // the list is untouched.
            if (!UserConfigManager.getInstance().isLogged(mContext)) {
                nextScreenAnimInRight(mContext, LoginActivity.class);
            } else {
                showProgressDialog(getActivity());
                // The vote sends the option's survey id together with the option's own id.
                CoreApi.getInstance(mContext).surveyVote(surveyOption.getSurvey_id(), surveyOption.getId(), new CallBackApi() {
                    @Override
                    public void complete(JSONObject jsonObject, VolleyError error) {
                        if (error == null) {
                            try {
                                hideProgressDialog();
                                // The updated survey comes under "result". Its animate flag is set
                                // before the adapter redraws, so the results animate once.
                                _survey = new Survey(jsonObject.getJSONObject("result"));
                                _survey.setAnimate(true);
                                // indexOf relies on Survey equality to find the old entry. If none
                                // matches, it returns -1, set throws, and the catch only hides the
                                // dialog.
                                _surveys.set(_surveys.indexOf(_survey), _survey);
                                if (surveyAdapter != null) {
                                    surveyAdapter.notifyDataSetChanged();
                                }

                                // The animation flag stays on for 2000 ms and is then switched
                                // off, on this vote's survey. One timer serves every vote.
                                final Survey animated = _survey;
                                if (timer == null) timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // TimerTask runs on the Timer's own thread, so the adapter
                                        // refresh is posted to the UI thread, while the screen is
                                        // still there.
                                        Activity activity = getActivity();
                                        if (activity != null) activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                animated.setAnimate(false);
                                                if (surveyAdapter != null) {
                                                    surveyAdapter.notifyDataSetChanged();
                                                }

                                            }
                                        });
                                    }
                                }, 2000);
                            } catch (Exception ex) {
                                hideProgressDialog();
                            }
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 480) {
                            try {
                                _survey = new Survey(new JSONObject(new String(error.networkResponse.data)).getJSONObject("survey"));
                                _surveys.set(_surveys.indexOf(_survey), _survey);
                                if (surveyAdapter != null) {
                                    surveyAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception ex) {
                                // Guards against a vote arriving before any load filled the list,
                                // or after an empty load.
                                if (_surveys != null && !_surveys.isEmpty()) {
                                    _surveys.set(_surveys.indexOf(survey), survey);
                                    if (surveyAdapter != null) {
                                        surveyAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            hideProgressDialog();
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            // On 401 the local session is dropped and the list reloads, which
                            // shows the survey in its logged-out state.
                            CoreWrapper.getInstance().logout(mContext);
                            getDataAndLoad();
                        } else {
                            // Any other error puts back the adapter's own survey object and
                            // redraws, so the page returns to its state before the vote.
                            if (_surveys != null && !_surveys.isEmpty()) {
                                _surveys.set(_surveys.indexOf(survey), survey);
                                if (surveyAdapter != null) {
                                    surveyAdapter.notifyDataSetChanged();
                                }
                            }
                            hideProgressDialog();
                        }
                    }
                });
            }
        }
    };
    // endregion

    // region ##### GetDataAndLoad #####
    public void getDataAndLoad() {
        // A fresh list with every answer, so two answers in flight don't add into one list. The
        // adapter is rebuilt only when the response holds at least one survey.
        showProgressDialog(getActivity());
        CoreApi.getInstance(mContext).surveys(new CallBackApi() {
            @Override
            public void complete(JSONObject jsonObject, VolleyError error) {
                if (error == null) {
                    try {
                        // The response must hold a "data" array. A missing key or a bad element
                        // throws into the catch, which leaves the previous list, adapter and
                        // _alreadySought as they were.
                        jsonArray = jsonObject.getJSONArray("data");
                        _surveys = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            _surveys.add(new Survey(jsonArray.getJSONObject(i)));
                        }

                        // With no surveys, only the visibility changes; the old adapter stays on
                        // the hidden pager.
                        if (_surveys.isEmpty()) {
                            vpSurvey.setVisibility(View.GONE);
                            contentNotSurvey.setVisibility(View.VISIBLE);
                        } else {
                            vpSurvey.setVisibility(View.VISIBLE);
                            contentNotSurvey.setVisibility(View.GONE);
                            surveyAdapter = new SurveyAdapter(mContext, _surveys, size_image_cover_index, callBackClickShareSurvey, callBackSurveyOptionSelected);
                            vpSurvey.setAdapter(surveyAdapter);
                            // Keeps up to three pages on each side of the current one alive, so
                            // swiping between nearby surveys doesn't rebuild them.
                            vpSurvey.setOffscreenPageLimit(3);
                            // Side padding with clipToPadding off lets the neighbouring pages show
                            // at the edges. The negative page margin of the same size pulls those
                            // pages closer to the current one.
                            vpSurvey.setPadding(Utils.convertToDp(mContext, 10), 0, Utils.convertToDp(mContext, 10), 0);
                            vpSurvey.setPageMargin(Utils.convertToDp(mContext, -10));
                            vpSurvey.setClipToPadding(false);
                        }
                        _alreadySought = true;
                        hideProgressDialog();
                    } catch (Exception ex) {
                        hideProgressDialog();
                    }
                } else if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    CoreWrapper.getInstance().logout(mContext);
                    getDataAndLoad();
                } else {
                    hideProgressDialog();
                }
            }
        });
    }
    // endregion

}
