/*
 * Realm-persisted, serializable brand with a name and a list of Image thumbnails parsed from JSON;
 * getUrlImageThumb picks one thumbnail URL by index.
 */
package br.com.evrinor.radio98fm.models;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Brand extends RealmObject implements Serializable {
    private String name;
    private RealmList<Image> image_thumb;

    public Brand() {
        this.setImage_thumb(new RealmList<>());
    }

    public Brand(JSONObject jsonObject) {
        // Created before the try, so the list exists even when parsing fails, and images added
        // before an exception remain in it.
        this.setImage_thumb(new RealmList<>());
        try {
            if (jsonObject.has("name") && !jsonObject.isNull("name"))
                this.setName(jsonObject.getString("name"));
            if (jsonObject.has("image_thumb") && !jsonObject.isNull("image_thumb")) {
                JSONArray arrayImageThumb = jsonObject.getJSONArray("image_thumb");
                for (int i = 0; i < arrayImageThumb.length(); i++)
                    this.getImage_thumb().add(new Image(arrayImageThumb.getJSONObject(i)));
            }
            this.setImage_thumb(this.getImage_thumb());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<Image> getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(RealmList<Image> image_thumb) {
        this.image_thumb = image_thumb;
    }

    /**
     * Chooses a thumbnail URL by list size. A null or empty list gives "", and one item always
     * gives item 0. With two items, index 0 or 1 gives that item and any other index, such as 5 or
     * -1, gives item 1.
     */
    public String getUrlImageThumb(int index) {
        if (this.getImage_thumb() != null && !this.getImage_thumb().isEmpty()) {
            // With more than two items the index is used without any check, so it must lie between
            // 0 and size minus one.
            if (this.getImage_thumb().size() == 1)
                return this.getImage_thumb().get(0).getSecure_url_image();
            else if (this.getImage_thumb().size() == 2)
                return index == 0 || index == 1 ? this.getImage_thumb().get(index).getSecure_url_image() : this.getImage_thumb().get(1).getSecure_url_image();
            else if (this.getImage_thumb().size() > 2)
                return this.getImage_thumb().get(index).getSecure_url_image();
        }
        return "";
    }
}
