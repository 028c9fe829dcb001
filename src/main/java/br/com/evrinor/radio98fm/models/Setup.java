/*
 * Stores the app's configuration as a Realm object: a set of stream URLs, a list of brands and a
 * creation time, keyed by a random id. Both constructors first fill defaults. The JSON constructor
 * then replaces the URLs and appends brands from the response, so a missing or null key keeps the
 * default.
 */
package br.com.evrinor.radio98fm.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Setup extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private Url urls;
    private RealmList<Brand> brands;
    private Date created_at;

    /**
     * Each new instance gets a fresh random UUID as its primary key and the current time, so
     * separately built Setups get distinct ids.
     */
    public Setup() {
        setId(UUID.randomUUID().toString());
        setUrls(new Url());
        setBrands(new RealmList<Brand>());
        setCreated_at(new Date());
    }

    public Setup(JSONObject json) {

        setId(UUID.randomUUID().toString());
        setUrls(new Url());
        setBrands(new RealmList<Brand>());
        setCreated_at(new Date());

        try {
            if (json.has("urls") && !json.isNull("urls"))
                setUrls(new Url(json.getJSONObject("urls")));

            // Brands are appended to the list created above, in array order.
            if (json.has("brands") && !json.isNull("brands")) {
                JSONArray jsonBrand = json.getJSONArray("brands");
                for (int i = 0; i < jsonBrand.length(); i++) {
                    getBrands().add(new Brand(jsonBrand.getJSONObject(i)));
                }
                setBrands(getBrands());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Url getUrls() {
        return urls;
    }

    public void setUrls(Url urls) {
        this.urls = urls;
    }

    public RealmList<Brand> getBrands() {
        return brands;
    }

    public void setBrands(RealmList<Brand> brands) {
        this.brands = brands;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }
}
