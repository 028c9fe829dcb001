/*
 * Runs the main screen, which holds five things: a three-page tab pager, a WebView overlay for
 * news, a live radio player, a Pusher presence chat and a few local broadcast hooks. Other screens
 * reach it through the broadcasts "BROADCAST_LOGIN", "BROADCAST_LOGOUT" and "BROADCAST_STOP", and
 * through intents with news extras. mediaPlayer being null is the only sign that the radio is
 * stopped, so the play button, the error listener and the broadcasts all go through playRadio and
 * stopRadio. Each login or logout drops the Pusher connection and builds a new one, which replaces
 * pusher and presenceChannel. onDestroy tears down the receiver, the chat and the radio, in that
 * order.
 */
package br.com.evrinor.radio98fm;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.evrinor.radio98fm.adapter.MessageAdapter;
import br.com.evrinor.radio98fm.adapter.PagesMainAdapter;
import br.com.evrinor.radio98fm.api.CoreApi;
import br.com.evrinor.radio98fm.enums.EnumUserRole;
import br.com.evrinor.radio98fm.interfaces.CallBackApi;
import br.com.evrinor.radio98fm.interfaces.CallBackClickMessage;
import br.com.evrinor.radio98fm.interfaces.CallBackClickNews;
import br.com.evrinor.radio98fm.interfaces.CallBackClickTerms;
import br.com.evrinor.radio98fm.interfaces.CallBackDenounceMessage;
import br.com.evrinor.radio98fm.interfaces.CallBackTabClicked;
import br.com.evrinor.radio98fm.manager.UserConfigManager;
import br.com.evrinor.radio98fm.models.Archive;
import br.com.evrinor.radio98fm.models.Message;
import br.com.evrinor.radio98fm.models.News;
import br.com.evrinor.radio98fm.models.Setup;
import br.com.evrinor.radio98fm.models.User;
import br.com.evrinor.radio98fm.models.UserMessage;
import br.com.evrinor.radio98fm.services.AudioPlayerService;
import br.com.evrinor.radio98fm.utils.IntentUtils;
import br.com.evrinor.radio98fm.utils.Utils;
import br.com.evrinor.radio98fm.views.CustomAlertDialog;
import br.com.evrinor.radio98fm.views.CustomDialogDenounceMessage;
import br.com.evrinor.radio98fm.views.CustomEditText;
import br.com.evrinor.radio98fm.views.CustomTabLayout;
import br.com.evrinor.radio98fm.views.CustomTextView;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.android.volley.VolleyError;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

/**
 * Main screen: the news / surveys / profile pages, the news viewer, the live radio button and the
 * chat.
 */
public class MainActivity extends BaseActivity {

    /**
     * The station site, the same one TabSurveyFragment's share link uses.
     */
    private static final String URL_SITE = "https://station.example/";
    /**
     * The one event name this screen both triggers on and binds to on the presence channel, so
     * sent and received messages share the same payload shape; Pusher only accepts client-sent
     * events whose names start with "client-".
     */
    private static final String EVENT_MESSAGE = "client-message";
    private static final int PERMISSION_NOTIFICATIONS = 33;

    private ViewPager view_pager;
    private CustomTabLayout customTabLayout;
    private PagesMainAdapter pagesMainAdapter;

    private RelativeLayout contentNews;
    private WebView wvNews;
    private RelativeLayout buttonCloseNews;
    private RelativeLayout buttonShareNews;
    /**
     * Set by openNews and read by the share button, so sharing sends the page last opened in the
     * overlay.
     */
    private String _urlNews;

    private RelativeLayout buttonPlayPause;
    private ImageView iconPlayPause;
    /**
     * Non-null from the moment a play starts until stopRadio releases it, so it is also non-null
     * while the stream is still preparing.
     */
    private MediaPlayer mediaPlayer;

    private CustomTextView tvStatusChat;
    private RecyclerView rvChat;
    private CustomEditText etMessage;
    private RelativeLayout buttonSendMessage;
    /**
     * The adapter's backing list: index 0 is always the local terms message, and addMessage
     * appends every other message after it.
     */
    private ArrayList<Message> _messages;
    private MessageAdapter messageAdapter;

    private Pusher pusher;
    /**
     * Replaced on each connectChat; sending triggers on whichever channel the latest connection
     * subscribed.
     */
    private PresenceChannel presenceChannel;

    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        view_pager = findViewById(R.id.view_pager);
        customTabLayout = findViewById(R.id.customTabLayout);
        contentNews = findViewById(R.id.contentNews);
        wvNews = findViewById(R.id.wvNews);
        buttonCloseNews = findViewById(R.id.buttonCloseNews);
        buttonShareNews = findViewById(R.id.buttonShareNews);
        buttonPlayPause = findViewById(R.id.buttonPlayPause);
        iconPlayPause = findViewById(R.id.iconPlayPause);
        tvStatusChat = findViewById(R.id.tvStatusChat);
        rvChat = findViewById(R.id.rvChat);
        etMessage = findViewById(R.id.etMessage);
        buttonSendMessage = findViewById(R.id.buttonSendMessage);

        // The adapter receives the news callback, so a tap on a news item inside any tab opens the
        // overlay here.
        pagesMainAdapter = new PagesMainAdapter(getSupportFragmentManager(), callBackClickNews);
        view_pager.setAdapter(pagesMainAdapter);
        // The three pages stay alive, so a tab keeps its state (the news category) when left.
        view_pager.setOffscreenPageLimit(2);
        view_pager.addOnPageChangeListener(onPageChangeListener);
        customTabLayout.setCallBackTabClicked(callBackTabClicked);
        // ViewPager does not call onPageSelected for its starting page, so the first tab is
        // highlighted by hand.
        customTabLayout.selectTab(0);

        contentNews.setVisibility(View.GONE);
        // With a WebViewClient set, links tapped in the page load inside this WebView rather than
        // in an outside browser.
        wvNews.setWebViewClient(new WebViewClient());
        wvNews.getSettings().setJavaScriptEnabled(true);
        buttonCloseNews.setOnClickListener(onClickButtonCloseNews);
        buttonShareNews.setOnClickListener(onClickButtonShareNews);

        buttonPlayPause.setOnClickListener(onClickButtonPlayPause);

        // The first message is local: the administrator's terms text with its link.
        UserMessage userAdmin = new UserMessage();
        userAdmin.setRole(EnumUserRole.ADMIN.getValue());
        userAdmin.setName(getString(R.string.administrator));
        Message messageTerms = new Message();
        messageTerms.setLocal(true);
        messageTerms.setUserMessage(userAdmin);
        messageTerms.setDate(Calendar.getInstance().getTime());
        _messages = new ArrayList<>();
        _messages.add(messageTerms);
        // A tap on a message opens the report dialog, and a tap on the terms link loads the terms
        // PDF.
        messageAdapter = new MessageAdapter(this, _messages, callBackClickMessage, callBackClickTerms);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        rvChat.setAdapter(messageAdapter);
        buttonSendMessage.setOnClickListener(onClickButtonSendMessage);

        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_LOGIN");
        intentFilter.addAction("BROADCAST_LOGOUT");
        intentFilter.addAction("BROADCAST_STOP");
        // Registered here and unregistered in onDestroy, so login, logout and stop still reach
        // this screen while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

        // Only the launching intent is handled here; intents that arrive later come through
        // onNewIntent.
        connectChat();
        openNewsFromIntent(getIntent());

        // From API 33 on, the radio's notification and the pushes show only once this is granted.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_NOTIFICATIONS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent; then its news, if any, opens over
        // whatever page is shown.
        setIntent(intent);
        openNewsFromIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open news overlay and only leaves the screen when no overlay is
        // showing.
        if (contentNews.getVisibility() == View.VISIBLE) {
            contentNews.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means a late login or logout broadcast can no longer reconnect the
        // chat during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        disconnectChat();
        stopRadio();
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only three actions, so anything other than STOP is a login or a
            // logout.
            if ("BROADCAST_STOP".equals(intent.getAction())) {
                stopRadio();
            } else {
                // Login or logout: a new connection, so the chat auth follows the current user, and
                // the rows are bound again, as whether a message can be reported depends on the login.
                disconnectChat();
                connectChat();
                messageAdapter.notifyDataSetChanged();
            }
        }
    };

    // region ##### Pages #####
    private CallBackTabClicked callBackTabClicked = new CallBackTabClicked() {
        @Override
        public void onClickTab(int position) {
            // Moving the pager fires onPageSelected, which selects the tab in turn, so tab taps
            // and swipes keep the two in sync.
            view_pager.setCurrentItem(position);
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            customTabLayout.selectTab(position);
            // Page 1 (surveys) reloads each time it is selected, so votes and new surveys appear
            // without a restart.
            if (position == 1)
                pagesMainAdapter.getSurveysAndLoad();
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };
    // endregion

    // region ##### News #####
    private CallBackClickNews callBackClickNews = new CallBackClickNews() {
        @Override
        public void onClickNews(News news) {
            // The URL path is built from three slugs: the category, the subcategory and the news
            // item.
            openNews(news.getSubcategory().getCategory().getSlug(), news.getSubcategory().getSlug(), news.getSlug());
        }
    };

    /**
     * Deep link from the splash or a push notification.
     */
    private void openNewsFromIntent(Intent intent) {
        // All three extras are read only when "open_news" is true; without it the intent opens
        // nothing.
        if (intent.getBooleanExtra("open_news", false))
            openNews(intent.getStringExtra("category"), intent.getStringExtra("subcategory"), intent.getStringExtra("slug"));
    }

    private void openNews(String category, String subcategory, String slug) {
        // URL_SITE already ends in "/", so category "sport", subcategory "football" and slug
        // "final" give URL_SITE + "sport/football/final".
        _urlNews = URL_SITE + category + "/" + subcategory + "/" + slug;
        wvNews.loadUrl(_urlNews);
        contentNews.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener onClickButtonCloseNews = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            contentNews.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener onClickButtonShareNews = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentShare = new Intent();
            intentShare.setAction(Intent.ACTION_SEND);
            intentShare.putExtra(Intent.EXTRA_TEXT, _urlNews);
            intentShare.setType("text/plain");
            startActivity(Intent.createChooser(intentShare, getString(R.string.app_name)));
        }
    };
    // endregion

    // region ##### Radio #####
    private View.OnClickListener onClickButtonPlayPause = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap while the stream is still preparing also takes the stop branch, so it cancels
            // the buffering.
            if (mediaPlayer == null) {
                playRadio();
            } else {
                stopRadio();
            }
        }
    };

    private void playRadio() {
        // A new player is made on every play, because stopRadio releases the old one and sets the
        // field to null.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        try {
            // Without a stored setup (after a logout or an offline splash), the local one, as the splash does.
            Setup setup = CoreWrapper.getInstance().getSetup();
            if (setup == null)
                setup = Utils.getLocalSetup(this);
            mediaPlayer.setDataSource(setup.getUrls().getRadio());
            // prepareAsync returns at once; onPreparedListener starts the sound later, or
            // onErrorListener stops everything.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource, or a setup with no URLs, lands here; the player is
            // released and the icon goes back to play.
            stopRadio();
        }
    }

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            // The service starts only after the audio has started; ContextCompat uses
            // startForegroundService on API 26 and above and plain startService below that.
            ContextCompat.startForegroundService(MainActivity.this, new Intent(MainActivity.this, AudioPlayerService.class));
            iconPlayPause.setImageResource(R.drawable.icon_pause_white);
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            stopRadio();
            // Returning true marks the error as handled, so MediaPlayer will not call a completion
            // listener after it.
            return true;
        }
    };

    /**
     * Can be called at any time: with no player it only stops the service and resets the icon,
     * which is why onDestroy, STOP and the error paths call it without checks.
     */
    private void stopRadio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopService(new Intent(this, AudioPlayerService.class));
        iconPlayPause.setImageResource(R.drawable.icon_play_white);
    }
    // endregion

    // region ##### Chat #####
    private void connectChat() {
        PusherOptions options = new PusherOptions();
        // An empty host selects the hosted Pusher cluster; any other value points at a self-hosted
        // server, reached over plain websocket on PUSHER_PORT.
        if (CoreApplication.PUSHER_HOST.isEmpty()) {
            options.setCluster(CoreApplication.PUSHER_CLUSTER);
        } else {
            options.setHost(CoreApplication.PUSHER_HOST).setWsPort(CoreApplication.PUSHER_PORT).setUseTLS(false);
        }
        // Joining a presence channel posts to this URL; a logged-in user's bearer token goes with
        // that post, and a logged-out user's post carries no such header.
        HttpAuthorizer httpAuthorizer = new HttpAuthorizer(CoreApi.urlChatAuth());
        if (UserConfigManager.getInstance().isLogged(this))
            httpAuthorizer.setHeaders(Collections.singletonMap("Authorization", "Bearer " + UserConfigManager.getInstance().getAuthToken(this)));
        options.setAuthorizer(httpAuthorizer);

        setStatusChat(R.string.connecting, R.color.color_status_chat_connecting);
        pusher = new Pusher(CoreApplication.PUSHER_API_KEY, options);
        // ConnectionState.ALL delivers every state change to connectionEventListener, which
        // disconnectChat later unbinds.
        pusher.connect(connectionEventListener, ConnectionState.ALL);
        // EVENT_MESSAGE is bound on the channel here, so incoming chat messages reach
        // presenceChannelEventListener.onEvent.
        presenceChannel = pusher.subscribePresence(CoreApplication.PUSHER_CHANNEL, presenceChannelEventListener, EVENT_MESSAGE);
    }

    private void disconnectChat() {
        if (pusher != null) {
            // Unbound first, so the old connection's events no longer reach the status.
            pusher.getConnection().unbind(ConnectionState.ALL, connectionEventListener);
            pusher.disconnect();
            // Cleared so that a second disconnect does nothing; presenceChannel keeps the old
            // channel until the next connectChat.
            pusher = null;
        }
    }

    private void setStatusChat(final int text, final int color) {
        // Pusher callbacks arrive off the main thread, so the status view is only touched inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatusChat.setText(text);
                tvStatusChat.setTextColor(ContextCompat.getColor(MainActivity.this, color));
            }
        });
    }

    private ConnectionEventListener connectionEventListener = new ConnectionEventListener() {
        @Override
        public void onConnectionStateChange(ConnectionStateChange change) {
            // CONNECTED is not handled here; the label turns to connected only once the channel
            // subscription succeeds.
            if (change.getCurrentState() == ConnectionState.CONNECTING || change.getCurrentState() == ConnectionState.RECONNECTING) {
                setStatusChat(R.string.connecting, R.color.color_status_chat_connecting);
            } else if (change.getCurrentState() == ConnectionState.DISCONNECTED) {
                setStatusChat(R.string.error_connection, R.color.color_status_chat_error);
            }
        }

        @Override
        public void onError(String message, String code, Exception e) {
            setStatusChat(R.string.error_connection, R.color.color_status_chat_error);
        }
    };

    private PresenceChannelEventListener presenceChannelEventListener = new PresenceChannelEventListener() {
        @Override
        public void onSubscriptionSucceeded(String channelName) {
            // Connected once the channel is joined, since only then can messages go out.
            setStatusChat(R.string.connected, R.color.color_status_chat_connected);
        }

        @Override
        public void onAuthenticationFailure(String message, Exception e) {
            setStatusChat(R.string.error_connection, R.color.color_status_chat_error);
        }

        @Override
        public void onUsersInformationReceived(String channelName, Set<com.pusher.client.channel.User> users) { }

        @Override
        public void userSubscribed(String channelName, com.pusher.client.channel.User user) { }

        @Override
        public void userUnsubscribed(String channelName, com.pusher.client.channel.User user) { }

        @Override
        public void onEvent(final PusherEvent event) {
            // The message list and adapter are changed only on the UI thread, as RecyclerView
            // requires.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Data that does not parse as JSON, or that Message cannot read, is
                        // dropped without adding a row.
                        addMessage(new Message(new JSONObject(event.getData())));
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        }
    };

    private void addMessage(Message message) {
        _messages.add(message);
        // The new row is the last index, size minus one; scrolling there keeps the newest message
        // in view.
        messageAdapter.notifyItemInserted(_messages.size() - 1);
        rvChat.scrollToPosition(_messages.size() - 1);
    }

    private View.OnClickListener onClickButtonSendMessage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-out user goes to the login screen, and the BROADCAST_LOGIN sent after login
            // reconnects the chat with the new token.
            if (!UserConfigManager.getInstance().isLogged(MainActivity.this)) {
                nextScreenAnimInRight(LoginActivity.class);
                return;
            }
            String text = etMessage.getText().toString().trim();
            // Blank or whitespace-only text is ignored, and the field is left as it is.
            if (text.isEmpty())
                return;

            User user = CoreWrapper.getInstance().getUser(MainActivity.this);
            UserMessage userMessage = new UserMessage();
            userMessage.setId(user.getId());
            userMessage.setName(user.getProfile().getName());
            userMessage.setRole(user.getRole().getValue());
            userMessage.setUsername(user.getUsername());
            // The thumbnail is taken from the first image, and only when the list holds at least
            // one.
            if (!user.getImage_thumb().isEmpty())
                userMessage.setImage_thumb(user.getImage_thumb().get(0).getSecure_url_image());

            Message message = new Message();
            message.setUserMessage(userMessage);
            message.setMessage(text);
            message.setType("message");
            message.setDate(Calendar.getInstance().getTime());
            // The sender's own socket id travels inside the payload.
            message.setSocketId(pusher.getConnection().getSocketId());
            try {
                // Client events are not echoed back to the sender, so the message is added here.
                presenceChannel.trigger(EVENT_MESSAGE, message.toJsonString());
                // These lines run only if trigger did not throw, for example when the channel is
                // not yet joined; on a failure the text stays in the field and the status shows
                // the error.
                addMessage(message);
                etMessage.setText("");
            } catch (Exception e) {
                setStatusChat(R.string.error_connection, R.color.color_status_chat_error);
            }
        }
    };

    private CallBackClickTerms callBackClickTerms = new CallBackClickTerms() {
        @Override
        public void onClickTerms() {
            // The dialog stays up until the callback runs, and it is hidden whether the call fails
            // or not.
            showProgressDialog(MainActivity.this);
            CoreApi.getInstance(MainActivity.this).terms(new CallBackApi() {
                @Override
                public void complete(JSONObject jsonObject, VolleyError error) {
                    if (error == null) {
                        try {
                            // The terms file is read from the response's "data" object and opened
                            // as a PDF from its secure URL; on an error, nothing but the dialog
                            // closing is seen.
                            Archive archive = new Archive(jsonObject.getJSONObject("data"));
                            IntentUtils.openPDF(MainActivity.this, archive.getSecure_url());
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    hideProgressDialog();
                }
            });
        }
    };

    private CallBackClickMessage callBackClickMessage = new CallBackClickMessage() {
        @Override
        public void onClickMessage(Message message) {
            // Confirming in this dialog calls callBackDenounceMessage with the same message.
            CustomDialogDenounceMessage customDialogDenounceMessage = new CustomDialogDenounceMessage(MainActivity.this, message);
            customDialogDenounceMessage.setCallBackDenounceMessage(callBackDenounceMessage);
            customDialogDenounceMessage.show();
        }
    };

    private CallBackDenounceMessage callBackDenounceMessage = new CallBackDenounceMessage() {
        @Override
        public void onDenounceMessage(Message message) {
            showProgressDialog(MainActivity.this);
            CoreApi.getInstance(MainActivity.this).denounceMessage(message, new CallBackApi() {
                @Override
                public void complete(JSONObject jsonObject, VolleyError error) {
                    // The dialog closes first; the success alert shows only when there is no
                    // error, and a failure shows nothing.
                    hideProgressDialog();
                    if (error == null)
                        new CustomAlertDialog(MainActivity.this, getString(R.string.denounce_message), getString(R.string.text_denounce_message_success)).show();
                }
            });
        }
    };
    // endregion
}
