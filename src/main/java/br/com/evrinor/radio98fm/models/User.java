/*
 * Maps a user JSON object into a Realm object keyed by id. Nested Profile and Address objects, and
 * a list of Image thumbnails, are built from their sub-objects by those classes' own JSON
 * constructors. Both constructors start with an empty image_thumb list, so the list is null only
 * if the setter is later given null. The role is kept as raw text and turned into an EnumUserRole
 * only when getRole is called.
 */
package br.com.evrinor.radio98fm.models;

import br.com.evrinor.radio98fm.enums.EnumUserRole;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class User extends RealmObject implements Serializable {
    /**
     * This is the Realm primary key; a JSON object without id leaves it at 0.
     */
    @PrimaryKey
    private int id;
    private String role, username, email;
    private boolean is_login_social;
    private Profile profile;
    private Address address;
    private RealmList<Image> image_thumb;

    public User() {
        setImage_thumb(new RealmList<>());
    }

    public User(JSONObject json) {
        // The list must exist before parsing, because the thumbnail loop below appends to it
        // instead of creating it.
        setImage_thumb(new RealmList<>());

        // All keys share one try, so an exception, such as a non-object element in image_thumb, is
        // printed and parsing stops there; fields set before it keep their values.
        try {
            if (json.has("id") && !json.isNull("id")) {
                setId(json.getInt("id"));
            }

            if (json.has("role") && !json.isNull("role")) {
                setRole(json.getString("role"));
            }

            if (json.has("username") && !json.isNull("username")) {
                setUsername(json.getString("username"));
            }

            if (json.has("email") && !json.isNull("email")) {
                setEmail(json.getString("email"));
            }

            if (json.has("is_login_social") && !json.isNull("is_login_social")) {
                setIs_login_social((json.getBoolean("is_login_social")));
            }

            if (json.has("profile") && !json.isNull("profile")) {
                setProfile(new Profile(json.getJSONObject("profile")));
            }

            if (json.has("address") && !json.isNull("address")) {
                setAddress(new Address(json.getJSONObject("address")));
            }

            if (json.has("image_thumb") && !json.isNull("image_thumb")) {
                JSONArray arrImageThumb = json.getJSONArray("image_thumb");

                // Thumbnails are appended in array order, and an empty array leaves the list
                // empty.
                for (int i = 0; i < arrImageThumb.length(); i++) {
                    getImage_thumb().add(new Image(arrImageThumb.getJSONObject(i)));
                }
            }

            setImage_thumb(getImage_thumb());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public EnumUserRole getRole() {
        // Upper-cases the stored text before the enum lookup, so a stored "user" resolves to USER,
        // and null or empty text also gives USER. Text with no matching constant makes valueOf
        // throw IllegalArgumentException to the caller.
        return role != null && !role.isEmpty() ? EnumUserRole.valueOf(role.toUpperCase()) : EnumUserRole.USER;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean is_login_social() {
        return is_login_social;
    }

    public void setIs_login_social(boolean is_login_social) {
        this.is_login_social = is_login_social;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public RealmList<Image> getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(RealmList<Image> image_thumb) {
        this.image_thumb = image_thumb;
    }
}
