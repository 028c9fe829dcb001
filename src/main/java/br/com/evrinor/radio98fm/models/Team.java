package br.com.evrinor.radio98fm.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Heart team, passed between screens as the extra "TEAM".
 */
public class Team implements Serializable {
    private int id;
    private String name;

    public Team(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Fills only the keys that are present and not null. Others stay null, or 0 for id.
     */
    public Team(JSONObject jsonObject) {
        try {
            if (jsonObject.has("id") && !jsonObject.isNull("id"))
                this.id = jsonObject.getInt("id");
            if (jsonObject.has("name") && !jsonObject.isNull("name"))
                this.name = jsonObject.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
