/*
 * Robolectric tests that read back, through the shadow NotificationManager, the notifications
 * posted by the morning and evening alarm receivers and by the Firebase messaging service. setUp
 * fetches the application and the shadow manager that every check counts and reads. checkReminder
 * fires a receiver and then finds the new notification by its body text. targetOf clears the
 * manager, posts a message and reads the target extra from the notification's content intent.
 * pushMessage then stores the REMOVE_ADS flag through FastSave and expects a repeated message to
 * post nothing.
 */
package com.king.textoverphoto.firebase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.RemoteMessage;
import com.king.textoverphoto.HomeActivity;
import com.king.textoverphoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application app;
    private ShadowNotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null", so a comparison fails instead
        // of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private void checkReminder(BroadcastReceiver r, int text) {
        // Counting first lets both reminders share one test without clearing: the second call
        // expects 2 after the first left 1.
        int before = nm.size();
        r.onReceive(app, new Intent());
        List<Notification> all = nm.getAllNotifications();
        assertEquals(before + 1, all.size());
        Notification n = null;
        // There is no break, so the last match wins; assertNotNull fails when no notification
        // carries the text.
        for (Notification x : all) if (app.getString(text).equals(text(x, Notification.EXTRA_TEXT))) n = x;
        assertNotNull(n);
        assertEquals(app.getString(R.string.app_name), text(n, Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_state_notify, n.getSmallIcon().getResId());
        // The shadow of the PendingIntent gives back the Intent it was built from, so the target
        // class is read without firing it.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The morning and evening alarms each post their own reminder that opens home. */
    @Test
    public void remindersPost() {
        checkReminder(new MorningReceiver(), R.string.reminder_morning);
        checkReminder(new EveningReceiver(), R.string.reminder_evening);
        // If both receivers used one string, either notification would satisfy the other's lookup.
        assertNotEquals(app.getString(R.string.reminder_morning), app.getString(R.string.reminder_evening));
    }

    /** Posts a message with this target alone and returns the target its notification opens with. */
    private String targetOf(MyFirebaseMessagingService s, String target) throws InterruptedException {
        Thread.sleep(2); // messages come at different moments
        // Clearing leaves the new message's notification as the only one, so get(0) below is the
        // one just posted.
        app.getSystemService(NotificationManager.class).cancelAll();
        s.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("message", target).addData("AnotherActivity", target).build());
        return shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("AnotherActivity");
    }

    /** A push message's "message" is posted, each tap opens with its own target, and nothing after REMOVE_ADS. */
    @Test
    public void pushMessage() throws Exception {
        // Building the service through Robolectric creates it with a context before
        // onMessageReceived runs.
        MyFirebaseMessagingService s = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        RemoteMessage m = new RemoteMessage.Builder("x@gcm.googleapis.com").addData("message", "Hello").build();
        s.onMessageReceived(m);
        assertEquals(1, nm.size());
        assertEquals("Hello", text(nm.getAllNotifications().get(0), Notification.EXTRA_TEXT));
        assertEquals("a", targetOf(s, "a"));
        assertEquals("b", targetOf(s, "b"));
        // FastSave's instance is set only here, after the earlier messages were posted.
        FastSave.init(app);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // With the manager emptied, a count of 0 shows that the repeated message posted nothing.
        app.getSystemService(NotificationManager.class).cancelAll();
        s.onMessageReceived(m);
        assertEquals(0, nm.size());
    }
}
