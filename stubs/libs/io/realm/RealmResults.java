package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm Java's RealmResults (Realm's native library runs only on Android devices):
 * a list of the objects a query found, able to remove them from their store.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final List<RealmObject> store;

    RealmResults(List<RealmObject> store, List<E> found) {
        super(found);
        this.store = store;
    }

    public boolean deleteAllFromRealm() {
        // RealmObject keeps Object's equals, so only these very objects are removed.
        store.removeAll(this);
        clear();
        return true;
    }
}
