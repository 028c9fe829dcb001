package io.realm;

/**
 * Stand-in for Realm Java's Sort (Realm's native library runs only on Android devices).
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
