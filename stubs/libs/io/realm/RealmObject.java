package io.realm;

/**
 * Stand-in for Realm Java's RealmObject (Realm's native library runs only on Android devices).
 * The models extend it; the in-memory Realm keeps them as they are.
 */
public abstract class RealmObject {
}
