/*
 * Realm-persisted, serializable address record built from a JSON object. It holds street, postal
 * code, neighborhood, complement, city, state and country names with their short forms, plus
 * latitude and longitude. The JSON constructor copies only keys that are present and non-null, so
 * absent fields keep Java defaults. The no-argument constructor leaves every field at those
 * defaults.
 */
package br.com.evrinor.radio98fm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import org.json.JSONObject;

public class Address extends RealmObject implements Serializable {
    /**
     * id is the Realm primary key, so it must be unique among stored addresses; an address parsed
     * without an id keeps 0.
     */
    @PrimaryKey
    private int id;
    private String address;
    private String zip_code;
    private String neighborhood;
    private String complement;
    private String city;
    private String state;
    private String short_state;
    private String country;
    private String short_country;
    /**
     * Latitude and longitude stay 0.0 when the JSON lacks them, which cannot be told apart from a
     * real coordinate of zero.
     */
    private double lat;
    private double lng;

    /**
     * Empty constructor that Realm needs to create instances when it reads stored objects.
     */
    public Address() { }

    /**
     * Each key is checked with has and isNull before reading, so missing or null keys are skipped.
     */
    public Address(JSONObject jsonObject) {
        // One try block covers every field, so the first value of the wrong type stops parsing.
        // For example, {"id": 5, "city": null, "lat": "x", "lng": 2.0} yields id 5 and a null
        // city, and neither lat nor lng is set, because getDouble on "x" throws.
        try {
            if (jsonObject.has("id") && !jsonObject.isNull("id"))
                this.setId(jsonObject.getInt("id"));
            if (jsonObject.has("address") && !jsonObject.isNull("address"))
                this.setAddress(jsonObject.getString("address"));
            if (jsonObject.has("zip_code") && !jsonObject.isNull("zip_code"))
                this.setZip_code(jsonObject.getString("zip_code"));
            if (jsonObject.has("neighborhood") && !jsonObject.isNull("neighborhood"))
                this.setNeighborhood(jsonObject.getString("neighborhood"));
            if (jsonObject.has("complement") && !jsonObject.isNull("complement"))
                this.setComplement(jsonObject.getString("complement"));
            if (jsonObject.has("city") && !jsonObject.isNull("city"))
                this.setCity(jsonObject.getString("city"));
            if (jsonObject.has("state") && !jsonObject.isNull("state"))
                this.setState(jsonObject.getString("state"));
            if (jsonObject.has("short_state") && !jsonObject.isNull("short_state"))
                this.setShort_state(jsonObject.getString("short_state"));
            if (jsonObject.has("country") && !jsonObject.isNull("country"))
                this.setCountry(jsonObject.getString("country"));
            if (jsonObject.has("short_country") && !jsonObject.isNull("short_country"))
                this.setShort_country(jsonObject.getString("short_country"));
            if (jsonObject.has("lat") && !jsonObject.isNull("lat"))
                this.setLat(jsonObject.getDouble("lat"));
            if (jsonObject.has("lng") && !jsonObject.isNull("lng"))
                this.setLng(jsonObject.getDouble("lng"));
        } catch (Exception e) {
            // The failure is only printed; the caller still receives a partly filled Address and
            // gets no signal of the error.
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShort_state() {
        return short_state;
    }

    public void setShort_state(String short_state) {
        this.short_state = short_state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getShort_country() {
        return short_country;
    }

    public void setShort_country(String short_country) {
        this.short_country = short_country;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
