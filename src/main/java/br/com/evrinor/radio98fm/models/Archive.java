/*
 * Serializable, non-Realm holder for a file's resource type, plain URL and secure URL, filled from
 * a JSON object.
 */
package br.com.evrinor.radio98fm.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Archive implements Serializable {
    private String resource_type;
    private String url;
    /**
     * secure_url is stored separately from url; neither one is derived from the other.
     */
    private String secure_url;

    /**
     * Only present, non-null keys are copied, so missing ones stay null; any exception is printed
     * and leaves the fields read so far in place.
     */
    public Archive(JSONObject jsonObject) {
        try {
            if (jsonObject.has("resource_type") && !jsonObject.isNull("resource_type"))
                this.setResource_type(jsonObject.getString("resource_type"));
            if (jsonObject.has("url") && !jsonObject.isNull("url"))
                this.setUrl(jsonObject.getString("url"));
            if (jsonObject.has("secure_url") && !jsonObject.isNull("secure_url"))
                this.setSecure_url(jsonObject.getString("secure_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecure_url() {
        return secure_url;
    }

    public void setSecure_url(String secure_url) {
        this.secure_url = secure_url;
    }
}
