package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Realm Java (Realm's native library runs only on Android devices, so it can't load
 * on this JVM). Each configuration's objects are kept in memory for the process, in a list keyed
 * by the configuration's name; objects are stored as they are given.
 */
public class Realm {
    private static final Map<String, List<RealmObject>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final List<RealmObject> store;

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    /**
     * Runs once per process start, so the in-memory stores start empty as a new process's would.
     */
    public static void init(Context context) {
        stores.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        return new Realm(stores.computeIfAbsent(configuration.name, name -> new ArrayList<>()));
    }

    public void close() {
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Replaces the stored object of the same class with the same @PrimaryKey value, or adds it.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = RealmQuery.valueOf(object, field.getName());
                store.removeIf(stored -> stored.getClass() == object.getClass()
                        && Objects.equals(RealmQuery.valueOf(stored, field.getName()), key));
            }
        }
        store.add(object);
        return object;
    }

    public void deleteAll() {
        store.clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }
}
