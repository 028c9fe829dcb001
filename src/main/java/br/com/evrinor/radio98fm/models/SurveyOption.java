/*
 * Holds one answer choice of a survey, with its owning survey id, its text and its vote results.
 * It is parsed from JSON where each key matches a field name.
 */
package br.com.evrinor.radio98fm.models;

import java.io.Serializable;

import org.json.JSONObject;

public class SurveyOption implements Serializable {

    private int id;
    private int survey_id;
    private String text;
    /**
     * Read with getDouble, so an integer percent in the JSON is accepted as well.
     */
    private double percent_votes;
    /**
     * Both vote figures are taken from the server as given; nothing here derives one from the
     * other.
     */
    private int total_votes;

    public SurveyOption() {
    }

    /**
     * Missing or null keys leave 0 or null. A key of the wrong type stops parsing at that key,
     * prints the error and leaves later fields unset.
     */
    public SurveyOption(JSONObject json) {
        try {
            if (json.has("id") && !json.isNull("id"))
                setId(json.getInt("id"));

            if (json.has("survey_id") && !json.isNull("survey_id"))
                setSurvey_id(json.getInt("survey_id"));

            if (json.has("text") && !json.isNull("text"))
                setText(json.getString("text"));

            if (json.has("percent_votes") && !json.isNull("percent_votes"))
                setPercent_votes(json.getDouble("percent_votes"));

            if (json.has("total_votes") && !json.isNull("total_votes"))
                setTotal_votes(json.getInt("total_votes"));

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

    public int getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(int survey_id) {
        this.survey_id = survey_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getPercent_votes() {
        return percent_votes;
    }

    public void setPercent_votes(double percent_votes) {
        this.percent_votes = percent_votes;
    }

    public int getTotal_votes() {
        return total_votes;
    }

    public void setTotal_votes(int total_votes) {
        this.total_votes = total_votes;
    }
}
