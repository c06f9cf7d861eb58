/*
 * Shows a notification for each incoming Firebase Cloud Messaging message unless the stored
 * REMOVE_ADS flag is true. onMessageReceived logs the sender and payloads, reads the "message" and
 * "AnotherActivity" keys from the data map, and hands them with the launcher bitmap to
 * sendNotification. sendNotification sets up an Android O channel when needed and builds the
 * notification. Tapping the notification opens HomeActivity with the AnotherActivity value as an
 * extra. The fields bitmap and channel_id are written during handling and read later in the same
 * call chain.
 */
package com.king.textoverphoto.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.king.textoverphoto.HomeActivity;
import com.king.textoverphoto.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    /**
     * Decoded again from the launcher drawable for every message and passed to sendNotification as
     * the large icon.
     */
    Bitmap bitmap;
    /**
     * Assigned only on Android O and later, just before the builder is tied to the channel.
     */
    String channel_id;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // A key absent from the data payload gives null, and that null is passed on unchanged to
        // the notification text and the intent extra.
        String title = remoteMessage.getData().get("message");
        String image = remoteMessage.getData().get("image");
        String AnotherActivity = remoteMessage.getData().get("AnotherActivity");

        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

            // FastSave is initialised with the application context on every message, before
            // getInstance is read on the next line.
            FastSave.init(getApplicationContext());

            Boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");

            // Notifications are suppressed once ads have been removed
            if (remove_ads == false) {

                // The notification body is the "message" value, and the title shown is always the
                // app name.
                sendNotification(title,  bitmap,AnotherActivity);
            }
        } catch (Exception e) {
            // Any exception from decoding, preferences or posting is caught here, so message
            // handling ends with a log line instead of propagating.
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }



    /**
     * messageBody is used both as the collapsed content text and as BigTextStyle text, so long
     * messages can be expanded.
     */
    private void sendNotification(String messageBody, Bitmap image,String AnotherActivity) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        // From Android O a notification needs a channel. Creating a channel whose id already
        // exists does not add a second one, so repeating this on each call is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            channel_id  = "id_product";
            CharSequence channelName = "Product";
            String description = "Notifications regarding our products";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(channel_id, channelName, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(channel_id);
        }


        Intent intent = new Intent(this, HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are cleared rather than
        // a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", AnotherActivity);

        // Each notification gets its own request code, so it keeps its own extras, and FLAG_ONE_SHOT
        // lets the intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Lollipop and later get a separate status-bar icon, and older versions reuse the launcher
        // icon.
        int smallIconID = getNotificationIcon();
        mBuilder.setLargeIcon(image);
        mBuilder.setSmallIcon(smallIconID);

        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(messageBody);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(messageBody);
        mBuilder.setStyle(bigTextStyle);

        // Tapping the notification removes it as well as firing the one-shot intent.
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id lies in 0..999. Posting with an id that is still showing replaces that
        // notification.
        int notificationId = getRandomInteger(1000, 0);
        notificationManager.notify(notificationId, mBuilder.build());


    }

    /**
     * Returns a value in [minimum, maximum). For (1000, 0), Math.random() in [0,1) times 1000
     * truncates to 0..999. Note that maximum comes first.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        if (useWhiteIcon)
            return R.drawable.ic_state_notify;
        else
            return R.drawable.ic_launcher;
    }
}
