/*
 * Central static access point for the app's local Realm data: each operation opens a Realm from
 * RealmSingleton's configuration, reads or writes users and Setup records, then closes it. Login
 * stores the user, caches it in a static field and passes its id to UserConfigManager, where
 * getUser later reads it back. Logout clears that identity, broadcasts BROADCAST_LOGOUT locally,
 * notifies analytics, then deletes all stored data.
 */
package br.com.evrinor.radio98fm.wrapper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Setup;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.singleton.AnalyticsSingleton;
import br.com.evrinor.radio98fm.singleton.RealmSingleton;
import br.com.evrinor.radio98fm.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

public class CoreWrapper {
    private static Intent intentBroadcast;

    //Singleton
    private static CoreWrapper instance;
    /**
     * Static, so reaching it through getInstance() in getUser and login touches the same single
     * value.
     */
    private static User _user;

    private CoreWrapper() {
    }

    /**
     * Lazily creates the instance without synchronization; every operation is static, so the
     * instance is only a route to _user.
     */
    public static CoreWrapper getInstance() {
        if (instance == null) {
            instance = new CoreWrapper();
        }
        return instance;
    }

    public static void init() {
        RealmConfiguration config = RealmSingleton.getInstance().getConfigRealm();
        Realm.getInstance(config);
    }

    public static User getUser(Context context) {
        // The id is whatever UserConfigManager stored at login; when no User has that id,
        // findFirst yields null and getUser returns null.
        int id_user = UserConfigManager.getInstance().getId(context);

        CoreWrapper.getInstance()._user = getUserById(id_user);

        return CoreWrapper.getInstance()._user;
    }

    private static User getUserById(int id) {
        Realm realm = Realm.getInstance(RealmSingleton.getInstance().getConfigRealm());
        User user = realm.where(User.class).equalTo("id", id).findFirst();
        realm.close();
        return user;
    }

    public static void saveSetup(Setup setup) {
        Realm realm = Realm.getInstance(RealmSingleton.getInstance().getConfigRealm());
        // Picks Setup rows whose created_at is below the cutoff from
        // Utils.getDateSetupGreaterThan, so older records are pruned before the new one is
        // written.
        RealmResults<Setup> list_setup = realm.where(Setup.class).lessThan("created_at", Utils.getDateSetupGreaterThan()).findAll();
        realm.beginTransaction();
        // The delete is committed in its own transaction, even when nothing matched, before a
        // second transaction writes the new setup.
        if (!list_setup.isEmpty()) {
            list_setup.deleteAllFromRealm();
        }
        realm.commitTransaction();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(setup);
        realm.commitTransaction();
        realm.close();
    }

    public static Setup getSetup() {
        Realm realm = Realm.getInstance(RealmSingleton.getInstance().getConfigRealm());
        // Newest created_at wins; returns null when no Setup is stored.
        Setup setup = realm.where(Setup.class).sort("created_at", Sort.DESCENDING).findFirst();
        realm.close();
        return setup;
    }

    public static void saveObject(RealmObject objeto) {
        Realm realm = Realm.getInstance(RealmSingleton.getInstance().getConfigRealm());
        realm.beginTransaction();
        // copyToRealmOrUpdate overwrites a row with the same primary key rather than adding a
        // duplicate.
        realm.copyToRealmOrUpdate(objeto);
        realm.commitTransaction();
        realm.close();
    }

    public static void login(Context context, User user, String registration_id, String device_uuid) {
        // Order matters: persist, cache, then hand the id to UserConfigManager, which getUser
        // reads later.
        CoreWrapper.saveObject(user);
        CoreWrapper.getInstance()._user = user;
        UserConfigManager.getInstance().login(context, user.getId(), registration_id, device_uuid);
    }

    public static void logout(Context context) {
        //Remove a identificacao do usuario
        UserConfigManager.getInstance().logout(context);

        //Notifica as atividades atuais
        intentBroadcast = new Intent("BROADCAST_LOGOUT");
        // Receivers are notified before the data below is deleted.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentBroadcast);

        //Analytics logout
        AnalyticsSingleton.getInstance().logout(context);

        //Apaga todos os dados
        Realm realm = Realm.getInstance(RealmSingleton.getInstance().getConfigRealm());
        realm.beginTransaction();
        // deleteAll empties every model in this Realm, Setup records included, not only the user.
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }
}
