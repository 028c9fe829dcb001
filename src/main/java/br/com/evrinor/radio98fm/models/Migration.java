/*
 * Upgrades the Realm schema one version at a time. Each block checks the current version and then
 * bumps it, so a database at version 0 runs every block in order. The steps are: a role field on
 * User, then the Url, Brand and Setup classes, then Setup's creation date, then Url's dailymotion
 * field.
 */
package br.com.evrinor.radio98fm.models;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0L) {

            schema.get("User")
                    .addField("role", String.class);

            oldVersion++;
        }

        if (oldVersion == 1L) {

            schema.create("Url")
                    .addField("live", String.class)
                    .addField("radio", String.class)
                    .addField("rock", String.class);

            // These links need Url and Image to exist already. That is why Url is created first
            // and Brand is created before Setup.
            schema.create("Brand")
                    .addField("name", String.class)
                    .addRealmListField("image_thumb", schema.get("Image"));

            schema.create("Setup")
                    .addField("id", String.class)
                    .addRealmObjectField("urls", schema.get("Url"))
                    .addRealmListField("brands", schema.get("Brand"))
                    .addPrimaryKey("id");

            oldVersion++;
        }

        if (oldVersion == 2L) {

            schema.get("Setup")
                    .addField("created_at", Date.class);

            oldVersion++;
        }

        if (oldVersion == 3L) {
            schema.get("Url").addField("dailymotion", String.class);
        }

    }
}
