/*
 * Filters eagerly: the constructor copies the matching objects and each call narrows or reorders
 * that copy at once, unlike Realm, which evaluates a query only when a find method runs.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm Java's RealmQuery (Realm's native library runs only on Android devices).
 * Filters the objects of one class in the in-memory store, reading fields by reflection.
 */
public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> store;
    private final List<E> items = new ArrayList<>();

    RealmQuery(List<RealmObject> store, Class<E> clazz) {
        this.store = store;
        for (RealmObject object : store) {
            if (object.getClass() == clazz) {
                items.add(clazz.cast(object));
            }
        }
    }

    static Object valueOf(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private RealmQuery<E> equalToValue(String fieldName, Object value) {
        items.removeIf(item -> !Objects.equals(valueOf(item, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalToValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalToValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalToValue(fieldName, value);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        items.removeIf(item -> {
            Date date = (Date) valueOf(item, fieldName);
            return date == null || !date.before(value);
        });
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> comparator = Comparator.comparing(item -> (Comparable) valueOf(item, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        items.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return this;
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, items);
    }
}
