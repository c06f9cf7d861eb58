/*
 * Robolectric tests of the saved-creations flow: the final page after saving, the folder grid, the
 * empty and private-storage fallback, and the single-image screen with share and delete. setUp
 * resets FileProvider's cached roots, initialises FastSave and mounts external storage. Each test
 * then writes small JPEGs into the creations folder with jpg and drives the activities with click.
 * Results are read from started intents, shown bitmaps and dialogs, and shared static fields on
 * KingsHelper and EditorActivity are set directly before launching.
 */
package com.king.textoverphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    private Application app;
    private File creations;

    /** FileProvider caches its roots statically, but each test gets a new external storage dir. */
    static void freshProviderRoots() throws Exception {
        // Reads the provider's private static cache by reflection; clearing it makes the provider
        // build its roots again for this test's storage directory.
        Field c = FileProvider.class.getDeclaredField("sCache");
        c.setAccessible(true);
        ((Map<?, ?>) c.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        freshProviderRoots();
        app = RuntimeEnvironment.getApplication();
        // Activities read FastSave, so it must be initialised before any is built.
        FastSave.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder the app is expected to save into and list: account_name/folder_name under
        // external storage.
        creations = new File(Environment.getExternalStorageDirectory(),
                app.getString(R.string.account_name) + "/" + app.getString(R.string.folder_name));
    }

    private static File jpg(File dir, long millis) throws Exception {
        dir.mkdirs();
        // The millis become the file name; folderGrid expects the cell's date to come from it.
        File f = new File(dir, millis + ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    private static void click(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches contained text case-insensitively and the first match is
        // clicked; with no match get(0) throws and the test fails.
        found.get(0).performClick();
    }

    private static Uri sharedUri(Activity a) {
        // Each call takes the next started activity off the queue, so the share must be the next
        // start after the click.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static Bitmap bitmapOf(ImageView v) {
        // The cast fails the test if the view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.gridView);
    }

    /** The final page shows finalBmp; Share sends the saved JPEG, Folder opens the folder, Home leaves. */
    @Test
    public void finalPage() throws Exception {
        KingsHelper.finalBmp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        EditorActivity.savedPath = jpg(creations, 1000L).getPath();
        FinalPageActivity a = Robolectric.buildActivity(FinalPageActivity.class).setup().get();
        // assertSame checks the exact bitmap object, not just equal pixels.
        assertSame(KingsHelper.finalBmp, bitmapOf((ImageView) a.findViewById(R.id.main_photo)));
        click(a, R.string.share);
        Uri uri = sharedUri(a);
        assertEquals("content", uri.getScheme());
        assertEquals("com.king.textoverphoto.provider", uri.getAuthority());
        click(a, R.string.my_creations);
        assertEquals(FolderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening the folder also finishes the final page.
        assertTrue(a.isFinishing());
        FinalPageActivity b = Robolectric.buildActivity(FinalPageActivity.class).setup().get();
        click(b, R.string.home);
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    /** Each saved file is a dated cell; a cell opens the image screen, which shows it. */
    @Test
    public void folderGrid() throws Exception {
        // A fixed millis value; the second file is named 60000ms, one minute, later.
        long t = 1500000000000L;
        jpg(creations, t + 60000);
        File f = jpg(creations, t);
        FolderActivity a = Robolectric.buildActivity(FolderActivity.class).setup().get();
        GridView g = grid(a);
        assertEquals(2, g.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.textWarn).getVisibility());
        // The grid's order isn't asserted, so the index of f is found by its path: 0 if it comes
        // first, else 1.
        int i = ((ImageItem) g.getAdapter().getItem(0)).getImagePath().equals(f.getPath()) ? 0 : 1;
        View row = g.getAdapter().getView(i, null, g);
        assertEquals(new SimpleDateFormat("MMM dd hh:mm aaa").format(new Date(t)),
                ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertNotNull(bitmapOf((ImageView) row.findViewById(R.id.image)));
        // The id argument just repeats the position.
        g.performItemClick(row, i, i);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(f.getPath(), next.getStringExtra("imgPath"));
        Activity d = Robolectric.buildActivity(ImageDisplayScreenActivity.class, next).setup().get();
        Bitmap shown = bitmapOf((ImageView) d.findViewById(R.id.imageview_showimage));
        // The 40 by 30 source comes back at full size.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    /** An empty folder warns and hides the grid until a resume finds an image; without storage the private folder is listed. */
    @Test
    public void folderEmptyAndPrivate() throws Exception {
        ActivityController<FolderActivity> c = Robolectric.buildActivity(FolderActivity.class).setup();
        FolderActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.GONE, grid(a).getVisibility());
        jpg(creations, 1000L);
        // Pause then resume makes the activity list the folder again and pick up the new file.
        c.pause().resume();
        assertEquals(View.VISIBLE, grid(a).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.textWarn).getVisibility());
        // With storage removed, the app is expected to fall back to the private directory from
        // getDir, so a file written there is the one listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        jpg(new File(app.getDir(app.getString(R.string.account_name), Context.MODE_PRIVATE),
                app.getString(R.string.folder_name)), 1000L);
        FolderActivity b = Robolectric.buildActivity(FolderActivity.class).setup().get();
        assertEquals(1, grid(b).getAdapter().getCount());
    }

    /** The saved image is shared through the provider; No keeps it, Yes deletes it and leaves. */
    @Test
    public void savedImageShareDelete() throws Exception {
        File f = jpg(creations, 1000L);
        Activity a = Robolectric.buildActivity(ImageDisplayScreenActivity.class,
                new Intent(app, ImageDisplayScreenActivity.class).putExtra("imgPath", f.getPath())).setup().get();
        click(a, R.string.share);
        assertEquals("com.king.textoverphoto.provider", sharedUri(a).getAuthority());
        click(a, R.string.delete);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btno).performClick();
        // Runs the main looper's queued work so the dialog's dismissal and any deletion finish
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertTrue(f.exists());
        click(a, R.string.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f.exists());
        // The toast text is checked literally, so a change to the message breaks this test.
        assertEquals("Creation Deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
