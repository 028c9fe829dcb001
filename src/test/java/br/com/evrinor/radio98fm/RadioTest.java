/*
 * Checks the live radio's play button against Robolectric's MediaPlayer shadow. Setup lets the
 * splash store the API setup, registers media info for the radio stream so the shadow can prepare
 * it, and records each player created. play clicks the button and waits for the newest recorded
 * player to reach STARTED; icon reports which drawable resource the play/pause icon came from. The
 * tests follow the started AudioPlayerService intent into a service built by Robolectric and fire
 * its notification's stop action. Others check the local-setup fallback and that a second click or
 * a player error ends the player and restores the play icon.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;

import br.com.evrinor.radio98fm.services.AudioPlayerService;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The live radio plays the saved setup's stream, with the service's notification and its stop action. */
public class RadioTest extends AppTest {
    /**
     * Filled by the create listener in creation order, so the last entry is the player made for
     * the latest click.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private String radio;
    private MainActivity main;

    /** The splash saves the setup from the API, then the main screen is opened. */
    @Before
    public void startWithTheSavedSetup() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash loads the setup asynchronously; MainActivity is built only once it is stored,
        // so a later play reads the API's stream.
        waitFor(() -> CoreWrapper.getSetup() != null);
        radio = CoreApplication.URL_BASE_API + "files/radio.mp3";
        // Without registered media info the shadow cannot prepare this data source;
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(radio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int icon() {
        // getCreatedFromResId gives the resource the drawable was made from, so it can be compared
        // with icon_pause_white or icon_play_white.
        return shadowOf(((ImageView) main.findViewById(R.id.iconPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private MediaPlayer play() {
        main.findViewById(R.id.buttonPlayPause).performClick();
        MediaPlayer player = players.get(players.size() - 1);
        // The player may start after the click returns, so its state is polled instead of
        // asserted.
        waitFor(() -> shadowOf(player).getState() == State.STARTED);
        return player;
    }

    @Test
    public void playStartsTheServiceWhoseStopActionStopsTheRadio() {
        MediaPlayer player = play();
        assertEquals(DataSource.toDataSource(radio), shadowOf(player).getDataSource());
        assertEquals(R.drawable.icon_pause_white, icon());

        // Analytics also starts a Play services intent, without a component.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null).findFirst().get();
        // The earlier stream filter skips intents without a component, so the first one left must
        // be the audio service.
        assertEquals(AudioPlayerService.class.getName(), started.getComponent().getClassName());
        // The intent is delivered with flags 0 and start id 1; the stop action later reuses this
        // controller with start id 2.
        ServiceController<AudioPlayerService> service = Robolectric.buildService(AudioPlayerService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(1912, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(main.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));

        // The notification's first action holds the stop intent; feeding it to the same controller
        // must end the player and bring back the play icon.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        service.withIntent(stop).startCommand(0, 2);
        waitFor(() -> shadowOf(player).getState() == State.END);
        assertEquals(R.drawable.icon_play_white, icon());
        assertEquals(AudioPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** After a logout, which deletes the stored setup, play takes the local setup's stream. */
    @Test
    public void withoutAStoredSetupPlayTakesTheLocalStream() {
        // The local setup's URL is read and registered before logout, since play will have the
        // shadow prepare that source.
        String local = Utils.getLocalSetup(main).getUrls().getRadio();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(1000, 0));
        CoreWrapper.logout(main);
        // main was built while the API setup was stored, yet play must fall back to the local
        // stream once it is gone.
        assertNull(CoreWrapper.getSetup());

        MediaPlayer player = play();
        assertEquals(DataSource.toDataSource(local), shadowOf(player).getDataSource());
        assertEquals(R.drawable.icon_pause_white, icon());
        assertEquals(AudioPlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null).findFirst().get().getComponent().getClassName());
    }

    @Test
    public void secondClickAndPlayerErrorStopTheRadio() {
        MediaPlayer first = play();
        main.findViewById(R.id.buttonPlayPause).performClick();
        // The second click ends the player before returning, so END is checked without a wait.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(R.drawable.icon_play_white, icon());

        MediaPlayer second = play();
        // Each play builds a new MediaPlayer instead of reusing the ended one, which the player
        // list lets the test see.
        assertNotSame(first, second);
        // The error listener is invoked as if the server had died, with extra 0, and must end this
        // second player too.
        shadowOf(second).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(State.END, shadowOf(second).getState());
        assertEquals(R.drawable.icon_play_white, icon());
    }
}
