/*
 * Listener receiving the Team object tied to a click.
 */
package br.com.evrinor.radio98fm.interfaces;

import br.com.evrinor.radio98fm.models.Team;

public interface CallBackClickTeam {
    void onClickTeam(Team team);
}
