/*
 * A foreground service that keeps an ongoing media-style notification up and passes its Stop
 * button on to the rest of the app as a local broadcast. onCreate creates the channel on Android 8
 * and later and builds the notification with two pending intents. It then calls startForeground
 * with id 1912. Tapping the notification reopens MainActivity. Stop, or the style's cancel button,
 * sends an ACTION_STOP intent back to this same service. onStartCommand turns that intent into a
 * "BROADCAST_STOP" local broadcast and doesn't stop the service or remove the notification itself.
 */
package br.com.evrinor.radio98fm.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.evrinor.radio98fm.MainActivity;
import br.com.evrinor.radio98fm.R;

public class AudioPlayerService extends Service {
    private NotificationManagerCompat notificationManagerCompat;
    private NotificationManager notificationManager;
    private NotificationChannel notificationChannel;
    private NotificationCompat.Builder builder;
    private Bitmap iconNotification;
    private Intent intentMain;
    private PendingIntent pendingIntent;
    private Intent stopIntent;
    private PendingIntent stopAction;
    private Intent intentBroadcast;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManagerCompat = NotificationManagerCompat.from(this);
        iconNotification = BitmapFactory.decodeResource(getResources(), R.drawable.logo_notification);
        // The stop intent targets this service, so a Stop tap arrives in onStartCommand rather
        // than in a broadcast receiver.
        stopIntent = new Intent(this, AudioPlayerService.class);
        stopIntent.setAction("ACTION_STOP");
        stopAction = PendingIntent.getService(this, 3, stopIntent, PendingIntent.FLAG_MUTABLE);
        intentMain = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front and
        // delivers the intent to it, instead of stacking a new copy.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 937, intentMain, PendingIntent.FLAG_MUTABLE);
        // Removes any earlier notification posted under 1912, the same id that startForeground
        // uses below.
        notificationManagerCompat.cancel(1912);

        // Channels exist only from Android 8 (API 26) on. Below that, the builder's own sound,
        // vibration and priority settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationChannel = NotificationChannelHelper.createChannel("98LiveChannelId", "98 Live", NotificationManager.IMPORTANCE_DEFAULT);
            // Once the channel exists on a device, later calls to createNotificationChannel don't
            // apply changes to its vibration or lock-screen settings.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // This uses the same channel id string as the channel above. Marking the notification
        // ongoing, without auto-cancel, stops a tap from dismissing it, and setSilent suppresses
        // the sound that DEFAULT_SOUND would add. In the compact view, action index 0 is Stop, the
        // only action added.
        builder = new NotificationCompat.Builder(this, "98LiveChannelId")
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(false)
                .setColorized(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setColor(ContextCompat.getColor(this, R.color.color_base))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_description))
                .setLargeIcon(iconNotification)
                .setContentIntent(pendingIntent)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.icon_notification)
                .addAction(R.drawable.ic_stop_white, getString(R.string.stop), stopAction)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVibrate(new long[]{0})
                .setSilent(true)
                .setLights(ContextCompat.getColor(this, R.color.color_base), 3000, 3000)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(stopAction)
                );

        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Asks for the notification to show at once rather than after the delay Android 12 may
            // apply.
            // androidx.core 1.6.0's builder has no such setter, so the platform builder sets it.
            notification = Notification.Builder.recoverBuilder(this, notification)
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE).build();
        }

        // Posts the notification under id 1912 and promotes the service to the foreground;
        // startForeground rejects an id of 0.
        startForeground(1912, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only ACTION_STOP is handled. A null intent, which the system delivers when it restarts a
        // sticky service, falls through.
        if (intent != null && "ACTION_STOP".equals(intent.getAction())) {
            stop();
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reposts the foreground notification.
        return START_STICKY;
    }

    private void stop() {
        // The broadcast stays inside this app's process. Receivers hear it only if they registered
        // for "BROADCAST_STOP" with LocalBroadcastManager.
        intentBroadcast = new Intent("BROADCAST_STOP");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentBroadcast);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients can only start this service.
        return null;
    }
}
