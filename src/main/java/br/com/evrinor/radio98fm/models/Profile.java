/*
 * Stores the user's profile as a Realm object keyed by id. It is filled from a JSON object whose
 * keys match the field names: team, name, birthdate, document, phone and a completed flag. Each
 * field is set only when its key is present and not null. Missing numeric keys therefore stay 0,
 * missing strings stay null, and a missing completed flag stays false.
 */
package br.com.evrinor.radio98fm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import org.json.JSONObject;

public class Profile extends RealmObject implements Serializable {

    /**
     * Realm treats id as the primary key, so it must be unique among stored profiles. A JSON
     * object without an id leaves it at 0.
     */
    @PrimaryKey
    private int id;
    private int team_id;
    private String team_name;
    private String name;
    private String birthdate;
    private String document;
    private String phone;
    private boolean completed;

    public Profile() {
    }

    /**
     * If a present key has the wrong type, its getter throws. The remaining keys are then skipped
     * and the exception is only printed, leaving a partly filled profile.
     */
    public Profile(JSONObject json) {

        try {

            if (json.has("id") && !json.isNull("id"))
                setId(json.getInt("id"));

            if (json.has("team_id") && !json.isNull("team_id"))
                setTeam_id(json.getInt("team_id"));

            if (json.has("team_name") && !json.isNull("team_name"))
                setTeam_name(json.getString("team_name"));

            if (json.has("name") && !json.isNull("name"))
                setName(json.getString("name"));

            if (json.has("birthdate") && !json.isNull("birthdate"))
                setBirthdate(json.getString("birthdate"));

            if (json.has("document") && !json.isNull("document"))
                setDocument(json.getString("document"));

            if (json.has("phone") && !json.isNull("phone"))
                setPhone(json.getString("phone"));

            if (json.has("completed") && !json.isNull("completed"))
                setCompleted(json.getBoolean("completed"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

}
