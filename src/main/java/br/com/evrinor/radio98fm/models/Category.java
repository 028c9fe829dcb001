/*
 * Serializable category record built either from an id and a name or from a JSON object; it holds
 * a name, slug, SEO description and a base color string.
 */
package br.com.evrinor.radio98fm.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Category implements Serializable {
    private int id;
    private String name;
    private String slug;
    private String seo_description;
    private String color_base;

    /**
     * Fills slug and seo_description with the name itself and sets a fixed color, so Category(7,
     * "Sports") gets slug "Sports" and color "#DF2040".
     */
    public Category(int id, String name) {
        this.setId(id);
        this.setName(name);
        this.setSlug(name);
        this.setSeo_description(name);
        this.setColor_base("#DF2040");
    }

    /**
     * Unlike the two-argument constructor, this one sets no default color, so JSON without
     * color_base leaves color_base null.
     */
    public Category(JSONObject jsonObject) {
        // Missing or null keys are skipped, so for {"id": 3, "name": "News"} slug and
        // seo_description stay null; a value of the wrong type stops parsing, and the exception is
        // only printed.
        try {
            if (jsonObject.has("id") && !jsonObject.isNull("id"))
                this.setId(jsonObject.getInt("id"));
            if (jsonObject.has("name") && !jsonObject.isNull("name"))
                this.setName(jsonObject.getString("name"));
            if (jsonObject.has("slug") && !jsonObject.isNull("slug"))
                this.setSlug(jsonObject.getString("slug"));
            if (jsonObject.has("seo_description") && !jsonObject.isNull("seo_description"))
                this.setSeo_description(jsonObject.getString("seo_description"));
            if (jsonObject.has("color_base") && !jsonObject.isNull("color_base"))
                this.setColor_base(jsonObject.getString("color_base"));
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSeo_description() {
        return seo_description;
    }

    public void setSeo_description(String seo_description) {
        this.seo_description = seo_description;
    }

    public String getColor_base() {
        return color_base;
    }

    public void setColor_base(String color_base) {
        this.color_base = color_base;
    }
}
