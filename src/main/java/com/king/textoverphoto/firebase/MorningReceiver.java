package com.king.textoverphoto.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.king.textoverphoto.HomeActivity;
import com.king.textoverphoto.R;

/**
 * Fired by the 9:00 alarm: posts a reminder whose tap opens HomeActivity. EveningReceiver reuses
 * it with its own text.
 */
public class MorningReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "id_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later require a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent home = new Intent(context, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, home, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_state_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(getTextId()))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The text id doubles as the notification id, so the morning and evening reminders
        // don't replace each other.
        notificationManager.notify(getTextId(), builder.build());
    }

    /**
     * The string resource of the reminder's text.
     */
    protected int getTextId() {
        return R.string.reminder_morning;
    }
}
