/*
 * Holds a program's slug, name and list of cover images parsed from JSON, and picks one cover's
 * secure URL by position. It follows the same thumbnail handling as News, using the same Image
 * type and the same position rules.
 */
package br.com.evrinor.radio98fm.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Program implements Serializable {
    /**
     * Initialised to an empty list, so the URL lookup has a non-null list even when the JSON has
     * no image_cover key.
     */
    private ArrayList<Image> image_cover = new ArrayList<>();
    private String slug;
    private String name;

    public Program() {
    }

    public Program(JSONObject json) {

        try {
            if (json.has("slug") && !json.isNull("slug"))
                setSlug(json.getString("slug"));


            if (json.has("name") && !json.isNull("name"))
                setName(json.getString("name"));

            if (json.has("image_cover") && !json.isNull("image_cover")) {
                JSONArray jsonImages = json.getJSONArray("image_cover");
                for (int i = 0; i < jsonImages.length(); i++) {
                    image_cover.add(new Image(jsonImages.getJSONObject(i)));
                }
            }
            setImage_cover(image_cover);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when there are no covers, and index 0 for a single cover. For two
     * covers only positions 0 and 1 are used directly; any other position, such as 3 or -1, falls
     * back to index 1. For three or more covers the position goes straight to get, which throws
     * IndexOutOfBoundsException outside 0 to size minus 1.
     */
    public String getUrlImageCover(int position) {
        String urlFile = "";
        if (getImage_cover() != null && !getImage_cover().isEmpty()) {
            if (getImage_cover().size() == 1) {
                urlFile = getImage_cover().get(0).getSecure_url_image();

            } else if (getImage_cover().size() == 2) {
                if (position == 0 || position == 1) {
                    urlFile = getImage_cover().get(position).getSecure_url_image();

                } else {
                    urlFile = getImage_cover().get(1).getSecure_url_image();

                }
            } else if (getImage_cover().size() > 2) {
                urlFile = getImage_cover().get(position).getSecure_url_image();

            }
        }
        return urlFile;
    }

    public ArrayList<Image> getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(ArrayList<Image> image_cover) {
        this.image_cover = image_cover;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
