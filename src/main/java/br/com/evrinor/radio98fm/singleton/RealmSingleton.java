package br.com.evrinor.radio98fm.singleton;

import br.com.evrinor.radio98fm.models.Migration;

import io.realm.RealmConfiguration;

/**
 * Holds the app's one RealmConfiguration. The schema version is 4 because Migration upgrades
 * versions 0 to 3 one step at a time.
 */
public class RealmSingleton {
    private static RealmSingleton _instance;
    private static RealmConfiguration _configRealm;

    private RealmSingleton() {
    }

    public static RealmSingleton getInstance() {
        if (_instance == null) {
            _instance = new RealmSingleton();
        }
        return _instance;
    }

    public static RealmConfiguration getConfigRealm() {
        if (_configRealm == null) {
            _configRealm = new RealmConfiguration.Builder()
                    .name("radio98fm.realm")
                    .schemaVersion(4)
                    .migration(new Migration())
                    .build();
        }
        return _configRealm;
    }
}
