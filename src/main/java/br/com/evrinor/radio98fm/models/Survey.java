/*
 * Holds one poll tied to a program: the question, its options with vote counts, whether the user
 * is participating and which option they voted for. The JSON constructor parses the nested program
 * and the options in order. The animate flag is never read from JSON and changes only through its
 * setter.
 */
package br.com.evrinor.radio98fm.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Survey implements Serializable {

    private int id;
    private String question;
    private boolean participating;
    private Program program;
    /**
     * Starts empty, so a survey without an options key still returns a usable list.
     */
    private ArrayList<SurveyOption> options = new ArrayList<SurveyOption>();
    private int option_voted;

    // ATTR LOCALS
    private boolean animate;

    public Survey() {
    }

    public Survey(JSONObject json) {
        try {
            if (json.has("id") && !json.isNull("id"))
                setId(json.getInt("id"));

            if (json.has("question") && !json.isNull("question"))
                setQuestion(json.getString("question"));

            if (json.has("participating") && !json.isNull("participating"))
                setParticipating(json.getBoolean("participating"));

            // A survey with no option_voted key keeps 0 here.
            if (json.has("option_voted") && !json.isNull("option_voted"))
                setOption_voted(json.getInt("option_voted"));

            if (json.has("program") && !json.isNull("program"))
                setProgram(new Program(json.getJSONObject("program")));

            // Options keep the JSON array's order.
            if (json.has("options") && !json.isNull("options")) {
                JSONArray jsonOptions = json.getJSONArray("options");
                for (int i = 0; i < jsonOptions.length(); i++) {
                    options.add(new SurveyOption(jsonOptions.getJSONObject(i)));
                }
            }

            setOptions(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two surveys are equal when their ids match, whatever their question or options. This lets a
     * list's contains or indexOf find a refreshed copy of the same survey. Any object that is not
     * a Survey, including null, is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Survey))
            return false;

        return (getId() == ((Survey) obj).getId());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isParticipating() {
        return participating;
    }

    public void setParticipating(boolean participating) {
        this.participating = participating;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public ArrayList<SurveyOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<SurveyOption> options) {
        this.options = options;
    }

    public int getOption_voted() {
        return option_voted;
    }

    public void setOption_voted(int option_voted) {
        this.option_voted = option_voted;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
