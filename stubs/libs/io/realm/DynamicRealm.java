package io.realm;

/**
 * Stand-in for Realm Java's DynamicRealm (Realm's native library runs only on Android devices).
 * Only holds the schema a migration edits.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
