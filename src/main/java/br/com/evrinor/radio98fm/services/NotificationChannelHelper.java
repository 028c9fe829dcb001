/*
 * Builds a NotificationChannel from an id, a display name and an importance; the channel takes
 * effect only once a caller registers it with NotificationManager.
 */
package br.com.evrinor.radio98fm.services;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public final class NotificationChannelHelper {
    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
