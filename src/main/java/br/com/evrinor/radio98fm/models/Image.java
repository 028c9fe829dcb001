/*
 * Holds an image's plain URL and secure URL as a Realm-persisted object. It is filled either
 * through the setters or from a JSON object whose keys match the field names. News and Program
 * parse their image lists into it.
 */
package br.com.evrinor.radio98fm.models;

import io.realm.RealmObject;

import java.io.Serializable;

import org.json.JSONObject;

public class Image extends RealmObject implements Serializable {

    private String url_image;

    private String secure_url_image;

    public Image() {
    }

    /**
     * A key that is missing or JSON null leaves its field null. Any parse error is printed, and
     * the object keeps whatever was set before the error.
     */
    public Image(JSONObject json) {
        try {
            if (json.has("url_image") && !json.isNull("url_image")) {
                setUrl_image(json.getString("url_image"));
            }

            if (json.has("secure_url_image") && !json.isNull("secure_url_image")) {
                setSecure_url_image(json.getString("secure_url_image"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public String getSecure_url_image() {
        return secure_url_image;
    }

    public void setSecure_url_image(String secure_url_image) {
        this.secure_url_image = secure_url_image;
    }
}
