/*
 * Exercises the main screen's chat against the BackendServer that AppTest starts. MainActivity
 * joins the chat's presence channel on its own, and each test waits on the status text to learn
 * the outcome. One test opens a second Pusher client on the same channel. That client sends a
 * message into the app, captures the message the app sends, and the test then follows the report
 * dialog through to the backend's stored reports. The other tests check the logged-out terms link
 * and send button, and that a failing chat auth shows the connection error.
 */
package br.com.evrinor.radio98fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.holder.MessageViewHolder;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogDenounceMessage;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.util.HttpAuthorizer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The chat on the main screen. */
public class ChatTest extends AppTest {
    /**
     * Serves as the Context for login and as the source of the expected resource strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The chat connects off the main thread, so the status text is the only signal to wait on. For
     * example, passing R.string.connected returns once tvStatusChat reads that text, or fails
     * after AppTest's 15 second limit.
     */
    private static ActivityController<MainActivity> connectedMain(String status) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView tvStatusChat = controller.get().findViewById(R.id.tvStatusChat);
        waitFor(() -> status.equals(tvStatusChat.getText().toString()));
        return controller;
    }

    /**
     * RecyclerView binds only the rows near the visible area, and findViewHolderForAdapterPosition
     * returns null for unbound ones, so the list is scrolled first and the looper runs until the
     * holder exists.
     */
    private static MessageViewHolder row(RecyclerView rvChat, int position) {
        rvChat.scrollToPosition(position);
        waitFor(() -> rvChat.findViewHolderForAdapterPosition(position) != null);
        return (MessageViewHolder) rvChat.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void messagesTravelBetweenClientsAndAReportReachesTheServer() throws Exception {
        ActivityController<MainActivity> controller = connectedMain(app.getString(R.string.connected));
        MainActivity activity = controller.get();
        RecyclerView rvChat = activity.findViewById(R.id.rvChat);

        List<String> received = new CopyOnWriteArrayList<>();
        AtomicBoolean joined = new AtomicBoolean();
        // Uses the app's own key, host, port and auth URL, so the backend admits this client as a
        // second member of the same channel. TLS is off to match the plain host and port that
        // AppTest sets.
        Pusher other = new Pusher(CoreApplication.PUSHER_API_KEY, new PusherOptions().setHost(CoreApplication.PUSHER_HOST)
                .setWsPort(CoreApplication.PUSHER_PORT).setUseTLS(false).setAuthorizer(new HttpAuthorizer(CoreApi.urlChatAuth())));
        try {
            other.connect();
            // Binding "client-message" makes onEvent collect every message the app triggers.
            // Pusher calls back from its own thread, which is why received and joined are
            // thread-safe types.
            PresenceChannel channel = other.subscribePresence(CoreApplication.PUSHER_CHANNEL, new PresenceChannelEventListener() {
                @Override public void onSubscriptionSucceeded(String channelName) { joined.set(true); }
                @Override public void onEvent(PusherEvent event) { received.add(event.getData()); }
                @Override public void onAuthenticationFailure(String message, Exception e) { }
                @Override public void onUsersInformationReceived(String channelName, Set<com.pusher.client.channel.User> users) { }
                @Override public void userSubscribed(String channelName, com.pusher.client.channel.User user) { }
                @Override public void userUnsubscribed(String channelName, com.pusher.client.channel.User user) { }
            }, "client-message");
            // A trigger sent before the subscription succeeds would not reach the channel, so the
            // test waits for onSubscriptionSucceeded.
            waitFor(joined::get);

            // Another member's message arrives while logged out; the login then reconnects the chat.
            channel.trigger("client-message", new JSONObject().put("message", "Bom dia").put("type", "message")
                    .put("date", "2024-05-01 10:30:00").put("user", new JSONObject().put("id", 0).put("name", "Bia").put("role", "user")).toString());
            // The two rows are the terms message at position 0 and the incoming message at
            // position 1.
            waitFor(() -> rvChat.getAdapter().getItemCount() == 2);
            // Stores a new session, then sends the same broadcast LoginActivity sends.
            // sendBroadcastSync runs MainActivity's receiver before returning, so the reconnect
            // has started by the time the test waits for "connected" again.
            int userId = login(app, false).getId();
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("BROADCAST_LOGIN"));
            TextView tvStatusChat = activity.findViewById(R.id.tvStatusChat);
            waitFor(() -> app.getString(R.string.connected).equals(tvStatusChat.getText().toString()));

            ((TextView) activity.findViewById(R.id.etMessage)).setText("Olá!");
            activity.findViewById(R.id.buttonSendMessage).performClick();
            // The app's send arrives at the other client as its trigger data. That data carries
            // the typed text and the logged-in user's id.
            waitFor(() -> !received.isEmpty());
            JSONObject sent = new JSONObject(received.get(0));
            assertEquals("Olá!", sent.getString("message"));
            assertEquals(userId, sent.getJSONObject("user").getInt("id"));

            // The app also lists its own message, giving three rows: the terms message, the
            // incoming message and the app's own.
            waitFor(() -> rvChat.getAdapter().getItemCount() == 3);
            // Only another user's message can be reported: not the terms message nor one's own.
            assertFalse(row(rvChat, 0).main.hasOnClickListeners() || row(rvChat, 2).main.hasOnClickListeners());
            MessageViewHolder fromOther = row(rvChat, 1);
            assertEquals("Bom dia", fromOther.tvMessage.getText().toString());

            // Tapping the other member's row opens the report dialog. Its button posts the report,
            // and the success alert appears only once the backend answers.
            fromOther.main.performClick();
            Dialog denounce = ShadowDialog.getLatestDialog();
            assertTrue(denounce instanceof CustomDialogDenounceMessage);
            denounce.findViewById(R.id.buttonDenounce).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
            // The server is static and shared by every test in the run, so earlier reports may
            // remain; the last one in the list is this test's.
            JSONObject report = server.reports().get(server.reports().size() - 1);
            assertEquals("Bom dia", report.getString("message"));
            assertEquals(userId, report.getInt("reported_by"));
            assertEquals(app.getString(R.string.text_denounce_message_success),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvText)).getText().toString());
        } finally {
            // Disconnecting and destroying here, even after a failed assert, keeps this client and
            // screen from delivering events into later tests.
            other.disconnect();
            controller.destroy();
        }
    }

    @Test
    public void loggedOutTheTermsLinkOpensTheDocumentAndSendingAsksForLogin() {
        ActivityController<MainActivity> controller = connectedMain(app.getString(R.string.connected));
        MainActivity activity = controller.get();
        TextView terms = row(activity.findViewById(R.id.rvChat), 0).tvMessageTerms;
        assertEquals(View.VISIBLE, terms.getVisibility());
        Spanned text = (Spanned) terms.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("termos de uso", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // The chooser is started only after the link's work completes, so the test waits for it
        // instead of reading it at once.
        link.onClick(terms);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString().endsWith("/files/terms.pdf"));

        ((TextView) activity.findViewById(R.id.etMessage)).setText("Oi");
        // While logged out, send opens LoginActivity instead of triggering a message, so no wait
        // is needed here.
        activity.findViewById(R.id.buttonSendMessage).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void aFailedChatAuthShowsTheConnectionError() {
        // Points the API at a port where requests fail, so the chat auth fails and the status
        // shows error_connection. AppTest's @Before restores the base URL for the next test.
        CoreApplication.URL_BASE_API = "http://127.0.0.1:1/";
        connectedMain(app.getString(R.string.error_connection)).destroy();
    }
}
