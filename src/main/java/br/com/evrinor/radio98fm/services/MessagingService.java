/*
 * Receives Firebase Cloud Messaging messages and posts a system notification for each one that
 * carries a notification payload; tapping it opens MainActivity. When the data payload has
 * category, subcategory and slug, those values are passed as intent extras, with open_news set to
 * true. If the payload names an image and the download returns a bitmap, the notification shows it
 * as a big picture and as its large icon. The static fields only hold the latest message's objects
 * and are overwritten on every call.
 */
package br.com.evrinor.radio98fm.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.evrinor.radio98fm.MainActivity;
import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.utils.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {
    private static Intent intent;
    private static PendingIntent pendingIntent;

    private static NotificationManager notificationManager;
    private static String channelId;
    private static Uri defaultSoundUri;
    private static NotificationCompat.Builder notificationBuilder;
    private static NotificationChannel notificationChannel;
    private static Bitmap bitmap;

    @Override
    public void onNewToken(String s) {

    }

    /**
     * FCM calls this method for notification messages only while the app is in the foreground. In
     * the background, the system tray shows them without running this code.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages, with no notification block, are dropped, so the data keys are read
        // only alongside a title and body.
        if (remoteMessage == null || remoteMessage.getNotification() == null) {
            return;
        }

        sendNotification(remoteMessage);
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // All three keys must be present. A message with only some of them opens MainActivity
        // without any news extras.
        if (!remoteMessage.getData().isEmpty() && remoteMessage.getData().containsKey("category") && remoteMessage.getData().containsKey("subcategory") && remoteMessage.getData().containsKey("slug")) {
            intent.putExtra("open_news", true);
            intent.putExtra("category", remoteMessage.getData().get("category"));
            intent.putExtra("subcategory", remoteMessage.getData().get("subcategory"));
            intent.putExtra("slug", remoteMessage.getData().get("slug"));
        }

        // Using the clock as the request code gives each notification its own PendingIntent, so
        // one message's extras don't overwrite another's under FLAG_UPDATE_CURRENT.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        channelId = getString(R.string.fire_base_channel);
        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The title and body also go into a BigTextStyle so that long bodies can expand. setSound
        // and setLights take effect only below Android 8, where channels don't control them.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.ic_stat_icon_push)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.color_base))
                .setLights(ContextCompat.getColor(getApplicationContext(), R.color.color_base), 3000, 3000)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(remoteMessage.getNotification().getTitle()).bigText(remoteMessage.getNotification().getBody()))
                .setContentIntent(pendingIntent);

        if (remoteMessage.getNotification().getImageUrl() != null) {
            bitmap = Utils.getBitmapFromUrl(remoteMessage.getNotification().getImageUrl().toString());

            // If the download fails, the BigTextStyle set above is kept. A successful download
            // replaces it, since a builder holds only one style.
            if (bitmap != null) {
                notificationBuilder
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                        .setLargeIcon(bitmap);
            }
        }

        // The channel is created before every notify call. For an id that already exists, this
        // updates only the channel's name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = NotificationChannelHelper.createChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A time-based id makes each message a separate notification instead of replacing the
        // previous one.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
