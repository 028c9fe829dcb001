package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm Java's RealmList (Realm's native library runs only on Android devices):
 * a plain list.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
