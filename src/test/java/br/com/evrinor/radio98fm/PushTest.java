/*
 * Feeds push bundles straight into MessagingService.onMessageReceived under Robolectric and reads
 * what the NotificationManager shadow recorded. receive creates a fresh service for each message;
 * notification builds a bundle with a title and body; tap fires the posted notification's content
 * intent and returns the activity start it caused. In the news case MainActivity is then built
 * from that intent, and the URL its news WebView last loaded is checked.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import br.com.evrinor.radio98fm.services.MessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push posts a notification whose tap opens its news in the main screen. */
public class PushTest extends AppTest {

    private static List<Notification> receive(Bundle message) {
        // A new service instance handles every message, but the returned list holds all
        // notifications the manager has, so in one test earlier posts stay in it.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Bundle notification(String title) {
        Bundle message = new Bundle();
        // These gcm.n keys give the RemoteMessage a notification part with this title and body;
        // the data-only bundle in the second test lacks them and posts nothing.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", "Texto");
        return message;
    }

    private static Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent under Robolectric records the activity start on the
        // application's shadow, where it is read and consumed.
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushWithNewsDataOpensThatNews() throws Exception {
        Bundle message = notification("Plantão");
        message.putString("category", "esportes");
        message.putString("subcategory", "futebol");
        message.putString("slug", "atacante-renova-contrato-ate-2027");
        List<Notification> posted = receive(message);
        assertEquals(1, posted.size());
        assertEquals("Plantão", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        Intent intent = tap(posted.get(0));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Category, subcategory and slug are joined into the news path: esportes, futebol and the
        // slug give /esportes/futebol/ followed by the slug.
        assertEquals("https://station.example/esportes/futebol/atacante-renova-contrato-ate-2027",
                shadowOf((WebView) main.findViewById(R.id.wvNews)).getLastLoadedUrl());
    }

    @Test
    public void dataOnlyPostsNothingAndPartialDataOpensOnlyTheMainScreen() throws Exception {
        Bundle dataOnly = new Bundle();
        dataOnly.putString("category", "esportes");
        dataOnly.putString("subcategory", "futebol");
        dataOnly.putString("slug", "atacante-renova-contrato-ate-2027");
        assertTrue(receive(dataOnly).isEmpty());

        // With only category among the news data, the tap still opens MainActivity, but open_news
        // is absent and reads as the default false.
        Bundle partial = notification("Aviso");
        partial.putString("category", "esportes");
        Intent intent = tap(receive(partial).get(0));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("open_news", false));
    }
}
