/*
 * Describes a news subcategory with id, name, slug, SEO text, a colour string and a parent
 * category. It is built either from JSON or from just an id and a slug. News parses its nested
 * subcategory through the JSON constructor.
 */
package br.com.evrinor.radio98fm.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Subcategory implements Serializable {

    private int id;
    private String name;
    private String slug;
    private String color_base;
    private String seo_description;
    private Category category;

    /**
     * Fills both name and SEO description with the slug itself, and uses a fixed default colour
     * and no category. For example, (7, "sports") gives a name, slug and description all equal to
     * "sports".
     */
    public Subcategory(int id, String slug) {
        setId(id);
        setName(slug);
        setSlug(slug);
        setSeo_description(slug);
        setColor_base("#DF2040");
        setCategory(null);
    }

    /**
     * Fields whose keys are missing or null keep Java defaults: id 0, strings null and no
     * category. Unlike the id-and-slug constructor, no default colour is applied.
     */
    public Subcategory(JSONObject json) {
        try {
            if (json.has("id") && !json.isNull("id"))
                setId(json.getInt("id"));

            if (json.has("name") && !json.isNull("name"))
                setName(json.getString("name"));

            if (json.has("slug") && !json.isNull("slug"))
                setSlug(json.getString("slug"));

            if (json.has("seo_description") && !json.isNull("seo_description"))
                setSeo_description(json.getString("seo_description"));

            if (json.has("color_base") && !json.isNull("color_base"))
                setColor_base(json.getString("color_base"));


            if (json.has("category") && !json.isNull("category"))
                setCategory(new Category(json.getJSONObject("category")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getColor_base() {
        return color_base;
    }

    public void setColor_base(String color_base) {
        this.color_base = color_base;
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

    public String getSeo_description() {
        return seo_description;
    }

    public void setSeo_description(String seo_description) {
        this.seo_description = seo_description;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
