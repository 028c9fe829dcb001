/*
 * A plain Serializable counterpart of User that isn't a Realm object: it holds id, name, role
 * text, username and a single thumbnail string instead of a list. It is filled from JSON with the
 * same rule as User: a key is set only when present and not null.
 */
package br.com.evrinor.radio98fm.models;

import br.com.evrinor.radio98fm.enums.EnumUserRole;

import java.io.Serializable;

import org.json.JSONObject;

public class UserMessage implements Serializable {
    private int id;
    private String name, role, username, image_thumb;

    public UserMessage() {}

    public UserMessage(JSONObject json) {
        // One try covers all keys, so an exception on one key is printed and leaves the later
        // fields unset; a missing id stays 0.
        try {
            if (json.has("id") && !json.isNull("id")) {
                setId(json.getInt("id"));
            }

            if (json.has("name") && !json.isNull("name")) {
                setName(json.getString("name"));
            }

            if (json.has("role") && !json.isNull("role")) {
                setRole(json.getString("role"));
            }

            if (json.has("username") && !json.isNull("username")) {
                setUsername(json.getString("username"));
            }

            if (json.has("image_thumb") && !json.isNull("image_thumb")) {
                setImage_thumb(json.getString("image_thumb"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null or empty role text gives USER. Any other text is upper-cased and looked up, and valueOf
     * throws IllegalArgumentException if no constant matches.
     */
    public EnumUserRole getRole() {
        return role != null && !role.isEmpty() ? EnumUserRole.valueOf(role.toUpperCase()) : EnumUserRole.USER;
    }

    public int getId() {
        return id;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
