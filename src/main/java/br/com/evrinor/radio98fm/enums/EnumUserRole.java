/*
 * Defines the two user roles, each holding a lowercase string exposed through getValue.
 */
package br.com.evrinor.radio98fm.enums;

import java.io.Serializable;

public enum EnumUserRole implements Serializable {
    USER("user"),
    ADMIN("admin");

    private final String value;

    EnumUserRole(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
