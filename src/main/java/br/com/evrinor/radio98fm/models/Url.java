/*
 * Holds four string fields read from a JSON object, as a model that Realm can persist and that is
 * also Serializable. The JSON constructor sets each field only when its key is present and not
 * JSON null. The no-argument constructor, and any missing or null key, leaves the field null.
 */
package br.com.evrinor.radio98fm.models;

import io.realm.RealmObject;

import java.io.Serializable;

import org.json.JSONObject;

public class Url extends RealmObject implements Serializable {
    private String live;
    private String radio;
    private String rock;
    private String dailymotion;

    public Url() {}

    public Url(JSONObject json) {
        // One try wraps every key, so an exception on one key is printed and skips the keys after
        // it, which stay null.
        try {
            if (json.has("live") && !json.isNull("live")) {
                setLive(json.getString("live"));
            }

            if (json.has("radio") && !json.isNull("radio")) {
                setRadio(json.getString("radio"));
            }

            if (json.has("rock") && !json.isNull("rock")) {
                setRock(json.getString("rock"));
            }

            if (json.has("dailymotion") && !json.isNull("dailymotion")) {
                setDailymotion(json.getString("dailymotion"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getRock() {
        return rock;
    }

    public void setRock(String rock) {
        this.rock = rock;
    }

    public String getDailymotion() {
        return dailymotion;
    }

    public void setDailymotion(String dailymotion) {
        this.dailymotion = dailymotion;
    }
}
