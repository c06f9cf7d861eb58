/*
 * Tests the home screen with Robolectric. The gallery and camera sources decode a photo into
 * KingsHelper.startBmp and open the crop screen. Ad choices and purchases are stored as FastSave
 * boolean flags that each new HomeActivity reads when it starts, so tests set a flag and then call
 * home() again. BillingService.setAnswerForTest decides the purchase outcome. Other tests cover
 * the two exit paths, the permission request on resume, and daily reminder alarms. The controller
 * from the latest home() is kept in c so that later steps can drive pause, resume and state
 * saving.
 */
package com.king.textoverphoto;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.vending.billing.BillingService;
import com.appizona.yehiahd.fastsave.FastSave;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.king.textoverphoto.firebase.EveningReceiver;
import com.king.textoverphoto.firebase.MorningReceiver;

import rb.exit.nativelibrary.MyExitView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    Application app;
    ActivityController<HomeActivity> c;

    /**
     * Answer 3 is the outcome that buys nothing, so ads stay on by default. The display size is
     * set to 0 so homeScreen can prove that home writes it.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KingsHelper.startBmp = null;
        KingsHelper.is_ad_closed = false;
        KingsHelper.displayWidth = KingsHelper.displayHeight = 0;
        BillingService.setAnswerForTest(3);
        FastSave.init(app);
    }

    /**
     * Replaces c each time, so lifecycle calls always act on the most recently built activity.
     */
    HomeActivity home() {
        c = Robolectric.buildActivity(HomeActivity.class).setup();
        return c.get();
    }

    void flag(String key, boolean v) {
        FastSave.getInstance().saveBoolean(key, v);
    }

    boolean flag(String key) {
        return FastSave.getInstance().getBoolean(key);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Presses a button of the newest AlertDialog, then runs the work that the press posts.
     */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Opens the camera/gallery dialog and presses one of its buttons; returns the request. */
    Intent choose(HomeActivity h, int button) {
        // The dialog must close once a source is chosen; the request that source started is
        // returned.
        h.findViewById(R.id.home_lin_select_photo).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
        return shadowOf(h).getNextStartedActivity();
    }

    /**
     * The odd 40x30 size lets assertCrop confirm that startBmp was decoded from this exact image.
     */
    static Bitmap bmp() {
        return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    void assertCrop(HomeActivity h) {
        assertEquals(CropActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, KingsHelper.startBmp.getWidth());
        assertEquals(30, KingsHelper.startBmp.getHeight());
    }

    /** Titles in hobby.ttf, flipper flipping, screen size saved. */
    @Test
    public void homeScreen() {
        HomeActivity h = home();
        for (int id : new int[]{R.id.title1, R.id.title2}) {
            TextView t = (TextView) h.findViewById(id);
            // A typeface other than the default is not enough on its own, so the check also needs
            // the text to measure more than half a pixel wider or narrower than with a plain Paint
            // at the same size.
            assertNotEquals(Typeface.DEFAULT, t.getTypeface());
            Paint p = new Paint();
            p.setTextSize(t.getTextSize());
            assertNotEquals(p.measureText("Text Over Photo"), t.getPaint().measureText("Text Over Photo"), 0.5f);
        }
        assertTrue(((ViewFlipper) h.findViewById(R.id.flipper1)).isFlipping());
        Display d = h.getWindowManager().getDefaultDisplay();
        // Home stores the screen size in KingsHelper for later screens to use.
        assertEquals(d.getWidth(), KingsHelper.displayWidth);
        assertEquals(d.getHeight(), KingsHelper.displayHeight);
        assertTrue(KingsHelper.displayWidth > 0);
    }

    /** Robolectric's own getBitmap ignores the content; this one reads it, as the framework does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(cr.openInputStream(uri));
        }
    }

    /** Gallery pick to crop; RESULT_OK without data shows "No Photo Picked!". */
    @Test
    @Config(shadows = ReadingMedia.class)
    public void galleryToCrop() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        HomeActivity h = home();
        Intent pick = choose(h, R.id.galleryBtn);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // RESULT_OK with no data shows a toast and starts nothing.
        shadowOf(h).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("No Photo Picked!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h).getNextStartedActivity());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp().compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers PNG bytes under a content URI so the ReadingMedia shadow can decode them into
        // the 40x30 bitmap.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(h).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertCrop(h);
    }

    /** Camera writes through the FileProvider, decoded to crop, also after the process died; nothing written, no crop. */
    @Test
    public void cameraToCrop() throws Exception {
        CreationsTest.freshProviderRoots();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        HomeActivity h = home();
        Intent cap = choose(h, R.id.cameraBtn);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cap.getAction());
        // The capture output must be a content URI from the app's FileProvider authority.
        Uri out = cap.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("com.king.textoverphoto.provider", out.getAuthority());
        // A cancelled capture starts no crop.
        shadowOf(h).receiveResult(cap, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(h).getNextStartedActivity());
        // Writes a JPEG to the file behind the output URI, acting as the camera app would.
        try (FileOutputStream f = new FileOutputStream(HomeActivity.takePicture_localFile)) {
            bmp().compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(h).receiveResult(cap, Activity.RESULT_OK, null);
        assertCrop(h);

        // Saves state, clears the static file, and rebuilds home from the bundle, so the crop can
        // only succeed if the photo path was restored from saved state.
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        HomeActivity.takePicture_localFile = null;
        h = Robolectric.buildActivity(HomeActivity.class).setup(saved).get();
        // Calls onActivityResult directly because the rebuilt activity has no pending request to
        // match.
        h.onActivityResult(HomeActivity.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);
        assertCrop(h);
    }

    /** Settings opens from home and saves a changed ad choice. */
    @Test
    public void settings() {
        HomeActivity h = home();
        h.findViewById(R.id.rel_settings).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), i.getComponent().getClassName());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
        TextView state = (TextView) s.findViewById(R.id.settings_ads_state);
        String before = state.getText().toString();
        s.findViewById(R.id.settings_change_consent).performClick();
        // The negative button chooses non-personalized ads, and the shown state text changes.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(flag("SHOW_NON_PERSONALIZE_ADS"));
        assertNotEquals(before, state.getText().toString());
    }

    /**
     * A non-null toast means the purchase took effect: REMOVE_ADS becomes true and all three ad
     * views are GONE. Answers are 3 for unpaid, 0 for bought and 7 for already owned.
     */
    void buy(int answer, String toast) {
        // Reset first because buy runs three times in one test and the flag persists.
        flag("REMOVE_ADS", false);
        BillingService.setAnswerForTest(answer);
        HomeActivity h = home();
        h.findViewById(R.id.rel_ad_free).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(toast != null, flag("REMOVE_ADS"));
        for (int id : new int[]{R.id.ad_layout, R.id.rel_ad_free, R.id.home_view_ad_free})
            assertEquals(toast != null ? View.GONE : View.VISIBLE, h.findViewById(id).getVisibility());
    }

    /** Ad-free purchase: unpaid, bought, already owned. */
    @Test
    public void removeAds() {
        buy(3, null);
        buy(0, "Ads removed successfully.");
        buy(7, "Item already purchased.");
    }

    /** EEA consent prompt saves the choice; REMOVE_ADS or offline hide the banner. */
    @Test
    public void adsAndConsent() {
        // An EEA user with no saved choice gets the consent dialog as soon as home starts.
        flag("EEA_USER", true);
        home();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(flag("ADS_CONSENT_SET"));
        assertTrue(flag("SHOW_NON_PERSONALIZE_ADS"));
        // Once consent is set, the banner shows while online; REMOVE_ADS or no active network
        // hides it.
        assertEquals(View.VISIBLE, home().findViewById(R.id.ad_layout).getVisibility());
        flag("REMOVE_ADS", true);
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());
        flag("REMOVE_ADS", false);
        offline();
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());
    }

    /** Presses Back on home with the exit screen bound to a stand-by activity; Yes; returns that activity. */
    Activity back(HomeActivity h) {
        // The exit screen is bound to a separate plain activity, so the test can tell which
        // activity Yes finishes.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MyExitView.init(other);
        h.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        return other;
    }

    /** Back online -> exit screen, offline -> exit dialog; then resume asks permissions. */
    @Test
    public void leaving() {
        HomeActivity h = home();
        // Online, Yes finishes the stand-by activity rather than home and sets is_ad_closed.
        assertTrue(back(h).isFinishing());
        assertFalse(h.isFinishing());
        assertTrue(KingsHelper.is_ad_closed);
        // Resuming without permissions opens the permission screen; after they are granted, resume
        // clears is_ad_closed.
        c.pause().resume();
        assertEquals(TedPermissionActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        c.pause().resume();
        assertFalse(KingsHelper.is_ad_closed);
        // Offline, the plain exit dialog is used and Yes finishes home itself.
        offline();
        h = home();
        assertFalse(back(h).isFinishing());
        assertTrue(h.isFinishing());
    }

    /**
     * Returns today at hour:00:00.000, or the same time tomorrow if that moment has passed. For
     * example, at 20:15 next(18) is tomorrow at 18:00 and next(9) is tomorrow at 9:00.
     */
    static long next(int hour) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(cal)) cal.add(Calendar.DATE, 1);
        return cal.getTimeInMillis();
    }

    /** Daily alarms at the next 9:00 and 18:00 for the two receivers; none after REMOVE_ADS. */
    @Test
    public void alarms() {
        // With REMOVE_ADS set, home schedules no reminders.
        flag("REMOVE_ADS", true);
        AlarmManager am = (AlarmManager) home().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        flag("REMOVE_ADS", false);
        home();
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ScheduledAlarm a : alarms) {
            // Each alarm's PendingIntent must target the morning or evening receiver, fire at that
            // receiver's next 9:00 or 18:00, repeat daily and wake the device.
            String cls = shadowOf(a.operation).getSavedIntent().getComponent().getClassName();
            boolean morning = cls.equals(MorningReceiver.class.getName());
            assertTrue(morning || cls.equals(EveningReceiver.class.getName()));
            assertEquals(next(morning ? 9 : 18), a.triggerAtTime);
            assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
            assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        }
        // Different trigger times rule out both alarms being set for the same hour.
        assertNotEquals(alarms.get(0).triggerAtTime, alarms.get(1).triggerAtTime);
    }
}
