/*
 * Binds a list of Team items to item_team rows showing each team's name. On a row tap, it passes
 * the Team stored in the row's tag to CallBackClickTeam when one was given.
 */
package br.com.evrinor.radio98fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.holder.TeamViewHolder;
import br.com.evrinor.radio98fm.interfaces.CallBackClickTeam;
import br.com.evrinor.radio98fm.models.Team;

import java.util.ArrayList;

public class TeamAdapter extends RecyclerView.Adapter<TeamViewHolder> {
    private Context context;
    private ArrayList<Team> _teams;
    private CallBackClickTeam _callBackClickTeam;
    private View view;

    /**
     * Holds only the latest bound team. The listener reads the tag instead, because this field
     * changes with each bind.
     */
    private Team team;

    public TeamAdapter(Context context, ArrayList<Team> teams, CallBackClickTeam callBackClickTeam) {
        this.context = context;
        _teams = teams;
        _callBackClickTeam = callBackClickTeam;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_team, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        team = _teams.get(position);

        holder.tvName.setText(team.getName());

        // A fresh listener is set on each bind. It reports whatever the tag set below holds, so
        // for recycled rows it always reports the current team.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_callBackClickTeam!=null){
                    _callBackClickTeam.onClickTeam((Team) v.getTag());
                }
            }
        });

        holder.main.setTag(team);
        holder.tvName.setTag(team);
        holder.view.setTag(team);
    }

    /**
     * The id is the position, so it does not follow a team when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return _teams.size();
    }
}
