/*
 * Fetches the team list once, when the activity is created, through CoreApi. It turns each entry
 * of the response's "data" array into a Team and binds the list to the RecyclerView with a
 * TeamAdapter. A progress dialog covers the request and is hidden on every outcome: success, parse
 * failure or network error. A default result is set before loading starts, and a tap on a team
 * replaces it just before the activity finishes.
 */
package br.com.evrinor.radio98fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.adapter.TeamAdapter;
import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackClickTeam;
import br.com.evrinor.radio98fm.models.Team;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the teams from CoreApi in a one-column list. Picking a team returns it under the extra
 * "TEAM" with result code RESULT_FIRST_USER, not RESULT_OK.
 */
public class SelectTeamActivity extends BaseActivity {

    private Toolbar mToolbar;

    private GridLayoutManager gridLayoutManagerTeam;
    private RecyclerView rvTeams;

    private TeamAdapter teamAdapter;

    private JSONArray jsonArray;
    private ArrayList<Team> _teams;

    private RelativeLayout buttonBack;

    private Intent intentResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        buttonBack = mToolbar.findViewById(R.id.buttonBack);
        rvTeams = findViewById(R.id.rvTeams);

        buttonBack.setOnClickListener(onClickButtonBack);

        // Default result: leaving through the back button without picking a team reports RESULT_OK
        // with no Intent, which callers can tell apart from the RESULT_FIRST_USER that a pick
        // sets.
        setResult(RESULT_OK);

        loadData();
    }

    private View.OnClickListener onClickButtonBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toFinish();
        }
    };

    private void loadData() {
        showProgressDialog(this);

        CoreApi.getInstance(getApplicationContext()).teams(new CallBackApi() {
            @Override
            public void complete(JSONObject response, VolleyError error) {
                if (error == null) {
                    try {
                        // A new list on each response. If any element fails to parse, the catch
                        // only hides the dialog and the adapter is never attached, so the screen
                        // stays empty rather than showing part of the list.
                        _teams = new ArrayList<>();

                        jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            _teams.add(new Team(jsonArray.getJSONObject(i)));
                        }

                        // A span count of 1 makes the grid one vertical column.
                        gridLayoutManagerTeam = new GridLayoutManager(SelectTeamActivity.this, 1, GridLayoutManager.VERTICAL, false);
                        teamAdapter = new TeamAdapter(SelectTeamActivity.this, _teams, callBackClickTeam);

                        rvTeams.setLayoutManager(gridLayoutManagerTeam);
                        rvTeams.setAdapter(teamAdapter);

                        hideProgressDialog();
                    } catch (Exception e) {
                        hideProgressDialog();
                    }
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Handed to TeamAdapter at construction, so it runs for a tapped row. It overwrites the
     * default result set in onCreate before finishing.
     */
    private CallBackClickTeam callBackClickTeam = new CallBackClickTeam() {
        @Override
        public void onClickTeam(Team team) {
            intentResult = new Intent();
            intentResult.putExtra("TEAM", team);

            setResult(RESULT_FIRST_USER, intentResult);
            toFinish();
        }
    };

}
