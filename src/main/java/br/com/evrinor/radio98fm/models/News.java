/*
 * Holds one news item parsed from JSON: slug, title, featured flag, a preformatted date string, a
 * nested subcategory and a list of thumbnail images. getUrlImageThumb picks one thumbnail's secure
 * URL by position. It has fallbacks for short lists, so callers can pass a position without
 * knowing how many images the item has.
 */
package br.com.evrinor.radio98fm.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class News implements Serializable {

    private boolean featured;
    private String slug;
    private String title;
    private String news_date_format;
    /**
     * Starts as an empty list, so a news item with no image_thumb key still has a non-null list
     * for getUrlImageThumb.
     */
    private ArrayList<Image> image_thumb = new ArrayList<>();
    private Subcategory subcategory;

    public News() {
    }

    public News(JSONObject json) {
        try {
            if (json.has("slug") && !json.isNull("slug"))
                setSlug(json.getString("slug"));

            if (json.has("title") && !json.isNull("title"))
                setTitle(json.getString("title"));

            if (json.has("featured") && !json.isNull("featured"))
                setFeatured(json.getBoolean("featured"));

            if (json.has("news_date_format") && !json.isNull("news_date_format"))
                setNews_date_format(json.getString("news_date_format"));

            if (json.has("subcategory") && !json.isNull("subcategory"))
                setSubcategory(new Subcategory(json.getJSONObject("subcategory")));

            // Images are appended in the JSON array's order, which is the order getUrlImageThumb
            // indexes into.
            if (json.has("image_thumb") && !json.isNull("image_thumb")) {
                JSONArray jsonImages = json.getJSONArray("image_thumb");
                for (int i = 0; i < jsonImages.length(); i++) {
                    image_thumb.add(new Image(jsonImages.getJSONObject(i)));
                }
            }
            setImage_thumb(image_thumb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when there are no images. With one image it always uses index 0.
     * With two, positions 0 and 1 map directly and any other position uses index 1, so position 2
     * returns the second image. With three or more the position is used as is and must be within
     * the list, or get throws IndexOutOfBoundsException.
     */
    public String getUrlImageThumb(int position) {
        String urlFile = "";
        if (getImage_thumb() != null && !getImage_thumb().isEmpty()) {
            if (getImage_thumb().size() == 1) {
                urlFile = getImage_thumb().get(0).getSecure_url_image();

            } else if (getImage_thumb().size() == 2) {
                if (position == 0 || position == 1) {
                    urlFile = getImage_thumb().get(position).getSecure_url_image();

                } else {
                    urlFile = getImage_thumb().get(1).getSecure_url_image();

                }
            } else if (getImage_thumb().size() > 2) {
                urlFile = getImage_thumb().get(position).getSecure_url_image();

            }
        }
        return urlFile;
    }

    public ArrayList<Image> getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(ArrayList<Image> image_thumb) {
        this.image_thumb = image_thumb;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNews_date_format() {
        return news_date_format;
    }

    public void setNews_date_format(String news_date_format) {
        this.news_date_format = news_date_format;
    }

    public Subcategory getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(Subcategory subcategory) {
        this.subcategory = subcategory;
    }
}
