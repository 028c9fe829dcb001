package io.realm;

/**
 * Stand-in for Realm Java's RealmMigration (Realm's native library runs only on Android devices).
 * The in-memory Realm never has an older file to upgrade, so it never calls migrate.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
