/*
 * Tests the crop, editor, text-art and save screens with Robolectric and native graphics, so
 * bitmaps have real pixels and real sizes. The screens pass data to each other through statics on
 * KingsHelper, EditorActivity and TextArtActivity, so setUp resets them before each test. Adding a
 * text always takes the same steps: click bar button 0, then open() builds TextArtActivity from
 * the editor's pending request, then done() types, presses Done and hands the result back. Tests
 * run in name order.
 */
package com.king.textoverphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.king.textoverphoto.tabswipeview.ColorFragment;
import com.king.textoverphoto.tabswipeview.TextureFragment;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Crop, editor slots, text screen, shadow colour, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditorTest {

    /**
     * Sets the statics that the activities read at creation, so no test sees values left by
     * another. With a 300x400 display and a 200x100 picture, the editor canvas is expected to be
     * 300 wide and 200 tall.
     */
    @Before
    public void setUp() {
        FastSave.init(RuntimeEnvironment.getApplication());
        KingsHelper.displayWidth = 300;
        KingsHelper.displayHeight = 400;
        // Start and end share one bitmap object, so assertSame against endBmp also holds for the
        // crop screen's input.
        KingsHelper.startBmp = KingsHelper.endBmp = bmp(200, 100);
        KingsHelper.finalBmp = null;
        // Some tests set IsEdit to true; TextArtActivity reads it at creation to decide between
        // new-text and edit mode, so it must start false here.
        EditorActivity.IsEdit = false;
        EditorActivity.stickerPos = 0;
        // Starts with no remembered text, so the editText field opens empty and Done can be tested
        // with nothing entered.
        TextArtActivity.lastText = "";
    }

    /**
     * The solid blue fill gives the bitmap content that decodes and draws the same way every time;
     * the size is what the editor scales.
     */
    private static Bitmap bmp(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        return b;
    }

    /**
     * Runs tasks posted to the paused main looper, such as work an activity posts during setup or
     * after a click, before the test asserts on the result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the full lifecycle to resumed, so layout has run and views report real widths and
     * heights.
     */
    private static EditorActivity editor() {
        return Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    /** The editor bar's buttons: 0 is OnText, 1 is OnSave. */
    private static View bar(Activity ed, int i) {
        return ((ViewGroup) ed.findViewById(R.id.editor_bar)).getChildAt(i);
    }

    /**
     * Takes the intent the editor started for a result off the queue, so a button click such as
     * bar(ed, 0) must come first, and each started request can be opened only once.
     */
    private static TextArtActivity open(Activity ed) {
        Intent i = shadowOf(ed).getNextStartedActivityForResult().intent;
        TextArtActivity t = Robolectric.buildActivity(TextArtActivity.class, i).setup().get();
        idle();
        return t;
    }

    /**
     * Done is accepted only with non-empty text, which the isFinishing check confirms.
     */
    private static void done(Activity ed, TextArtActivity t, String s) {
        ((EditText) t.findViewById(R.id.editText)).setText(s);
        idle();
        t.findViewById(R.id.doneBtn).performClick();
        assertTrue(t.isFinishing());
        // Passes the text screen's own intent as the request so Robolectric matches the request
        // code. The data is null, so the editor must take the new bitmap from
        // TextArtActivity.textBit, as the assertSame checks show.
        shadowOf(ed).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), null);
    }

    /**
     * Returns null when the ImageView has no drawable, which tests use to check that a selection
     * frame or cross has been cleared.
     */
    private static Bitmap bitmapOf(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    /**
     * Uses the child at pos as the clicked view, so the grid must already have pos + 1 children
     * laid out; callers idle after setup so that is true.
     */
    private static void click(Activity a, int gridId, int pos) {
        AdapterView<?> g = (AdapterView<?>) a.findViewById(gridId);
        g.performItemClick(g.getChildAt(pos), pos, pos);
    }

    /** Edit mode without a chosen size keeps 50, minus holds at 10, Done with no text stays. */
    @Test
    public void aSizeRulesAndEmptyDone() {
        EditorActivity.IsEdit = true;
        TextArtActivity t = Robolectric.buildActivity(TextArtActivity.class).setup().get();
        idle();
        TextView size = (TextView) t.findViewById(R.id.tvwFontSize);
        // Text sizes are set in sp but read back in pixels, so every expected size is multiplied
        // by scaledDensity.
        float sp = t.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(50 * sp, TextArtActivity.previewText.getTextSize(), 0.01);
        // Each minus removes 2 sp, so 20 clicks take 50 down to 10 and the 21st checks that the
        // size holds at the minimum of 10.
        for (int i = 0; i < 21; i++) {
            t.findViewById(R.id.btminus).performClick();
            assertTrue(TextArtActivity.previewText.getTextSize() >= 10 * sp - 0.01);
        }
        assertEquals("fontSize: 10", size.getText().toString());
        assertEquals(10 * sp, TextArtActivity.previewText.getTextSize(), 0.01);

        // The field is empty because lastText was reset, so Done only shows a toast and the screen
        // stays open.
        t.findViewById(R.id.doneBtn).performClick();
        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
    }

    /** The crop screen shows startBmp, the toggle drives the seek bars and drawables, Done opens the editor. */
    @Test
    public void cropToggleAndDone() {
        // Built with no intent: the crop screen reads its picture from KingsHelper.startBmp.
        CropActivity c = Robolectric.buildActivity(CropActivity.class).setup().get();
        SeekBar x = (SeekBar) c.findViewById(R.id.aspectRatioXSeek), y = (SeekBar) c.findViewById(R.id.aspectRatioYSeek);
        View toggle = c.findViewById(R.id.fixedAspectRatioToggle);
        assertFalse(x.isEnabled() || y.isEnabled());
        toggle.performClick();
        assertTrue(x.isEnabled() && y.isEnabled());
        // The shadow records which drawable resource built the background, so the check tells the
        // on image from the off image.
        assertEquals(R.drawable.on, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle.performClick();
        assertFalse(x.isEnabled() || y.isEnabled());
        assertEquals(R.drawable.off, shadowOf(toggle.getBackground()).getCreatedFromResId());

        // Clearing endBmp first proves that Done itself writes the cropped result.
        KingsHelper.endBmp = null;
        c.findViewById(R.id.doneBtn).performClick();
        assertNotNull(KingsHelper.endBmp);
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.isFinishing());
        // Builds the editor from the exact intent the crop screen started, then checks the canvas
        // background is the new endBmp.
        EditorActivity ed = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        assertSame(KingsHelper.endBmp, ((BitmapDrawable) ed.findViewById(R.id.main).getBackground()).getBitmap());
    }

    /** The canvas is endBmp, square gives displayWidth square, wide gives displayWidth x h+100; no endBmp, no editor. */
    @Test
    public void editorCanvasSize() {
        // 200x100 input: the width becomes displayWidth 300 and the height becomes 100 + 100 =
        // 200.
        View main = editor().findViewById(R.id.main);
        assertSame(KingsHelper.endBmp, ((BitmapDrawable) main.getBackground()).getBitmap());
        assertEquals(300, main.getWidth());
        assertEquals(200, main.getHeight());
        // A 150x150 square fills displayWidth on both sides, giving 300x300.
        KingsHelper.endBmp = bmp(150, 150);
        main = editor().findViewById(R.id.main);
        assertEquals(300, main.getWidth());
        assertEquals(300, main.getHeight());
        // With no endBmp the editor finishes at once and shows a toast instead of a canvas.
        KingsHelper.endBmp = null;
        assertTrue(editor().isFinishing());
        assertEquals("Photo not found!", ShadowToast.getTextOfLatestToast());
    }

    /** New texts fill slots 1 and 2, touch selects, Edit replaces the tapped slot, Delete hides it. */
    @Test
    public void editorSlotsSelectEditDelete() {
        EditorActivity ed = editor();
        bar(ed, 0).performClick();
        done(ed, open(ed), "One");
        assertEquals(View.VISIBLE, ed.findViewById(R.id.layoutsticker1).getVisibility());
        // The slot shows the very bitmap object in textBit; it is not a copy.
        assertSame(TextArtActivity.textBit, bitmapOf(ed, R.id.sticker1));
        bar(ed, 0).performClick();
        done(ed, open(ed), "Two");
        assertEquals(View.VISIBLE, ed.findViewById(R.id.layoutsticker2).getVisibility());
        Bitmap two = bitmapOf(ed, R.id.sticker2), one = bitmapOf(ed, R.id.sticker1);
        assertSame(TextArtActivity.textBit, two);
        // The newest text gets the selection frame.
        assertNotNull(bitmapOf(ed, R.id.stickersquare2));

        // A touch down on slot 1's frame moves the selection: slot 1 gets the square and cross
        // images and slot 2 loses both.
        ed.findViewById(R.id.stickersquare1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ImageView sq1 = (ImageView) ed.findViewById(R.id.stickersquare1), cr1 = (ImageView) ed.findViewById(R.id.stickercross1);
        assertEquals(R.drawable.square, shadowOf(sq1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.stickericon, shadowOf(cr1.getDrawable()).getCreatedFromResId());
        assertNull(bitmapOf(ed, R.id.stickersquare2));
        assertNull(bitmapOf(ed, R.id.stickercross2));

        // The cross opens a dialog that reuses the cameraBtn and galleryBtn views, labelled Edit
        // and Delete through text1 and text2.
        cr1.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Edit", ((TextView) d.findViewById(R.id.text1)).getText().toString());
        assertEquals("Delete", ((TextView) d.findViewById(R.id.text2)).getText().toString());
        d.findViewById(R.id.cameraBtn).performClick();
        assertTrue(EditorActivity.IsEdit);
        TextArtActivity t = open(ed);
        // The field is prefilled with "Two", the last text entered, not with the "One" that slot 1
        // holds.
        assertEquals("Two", ((EditText) t.findViewById(R.id.editText)).getText().toString());
        done(ed, t, "Edited text");
        // Edit replaces only the tapped slot's bitmap, leaves slot 2 unchanged, and turns IsEdit
        // off again.
        assertNotSame(one, bitmapOf(ed, R.id.sticker1));
        assertSame(TextArtActivity.textBit, bitmapOf(ed, R.id.sticker1));
        assertSame(two, bitmapOf(ed, R.id.sticker2));
        assertFalse(EditorActivity.IsEdit);

        ed.findViewById(R.id.stickercross1).performClick();
        // galleryBtn is Delete: slot 1 is hidden and slot 2 stays visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        assertEquals(View.GONE, ed.findViewById(R.id.layoutsticker1).getVisibility());
        assertEquals(View.VISIBLE, ed.findViewById(R.id.layoutsticker2).getVisibility());
    }

    /** A new text starts from the defaults, so editing it does not bring back an earlier text's style. */
    @Test
    public void newTextDropsEarlierStyle() {
        TextArtActivity t = Robolectric.buildActivity(TextArtActivity.class).setup().get();
        idle();
        // Changes size, shadow radius, typeface and colour on one screen so the later screens can
        // show that none of these carry over.
        t.findViewById(R.id.btplus).performClick();
        ((SeekBar) t.findViewById(R.id.seekRadius)).setProgress(5);
        click(t, R.id.typefaceGrid, 4);
        Typeface face = TextArtActivity.previewText.getTypeface();
        click(t, R.id.colorGrid, 0);
        t = Robolectric.buildActivity(TextArtActivity.class).setup().get();
        idle();
        ((SeekBar) t.findViewById(R.id.seekX)).setProgress(3);
        // The earlier radius of 5 is gone: moving only the X offset yields the default radius of
        // 1.
        assertEquals(1f, TextArtActivity.previewText.getShadowRadius(), 0);
        // In edit mode the text still starts at 50 sp with the default typeface and colour.
        EditorActivity.IsEdit = true;
        t = Robolectric.buildActivity(TextArtActivity.class).setup().get();
        idle();
        TextView pv = TextArtActivity.previewText;
        assertEquals("fontSize: 50", ((TextView) t.findViewById(R.id.tvwFontSize)).getText().toString());
        assertEquals(50 * t.getResources().getDisplayMetrics().scaledDensity, pv.getTextSize(), 0.01);
        assertNotSame(face, pv.getTypeface());
        assertNotEquals(Color.parseColor("#f44236"), pv.getCurrentTextColor());

        EditorActivity.IsEdit = false;
        t = Robolectric.buildActivity(TextArtActivity.class).setup().get();
        idle();
        // Chooses a texture, then builds a new-text screen and an edit screen; the edit screen's
        // preview has no shader, so the texture did not carry over.
        click(t, R.id.textureGrid, 1);
        Robolectric.buildActivity(TextArtActivity.class).setup();
        EditorActivity.IsEdit = true;
        Robolectric.buildActivity(TextArtActivity.class).setup();
        idle();
        assertNull(TextArtActivity.previewText.getPaint().getShader());
    }

    /** Back clears frames and captures, Cancel stays, a failed write stays, Yes writes the JPEG, scans it and opens the final page. */
    @Test
    public void saveCancelThenYes() throws Exception {
        // Write permission and mounted storage send the save to the external folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditorActivity ed = editor();
        bar(ed, 0).performClick();
        done(ed, open(ed), "Hi");
        assertNotNull(bitmapOf(ed, R.id.stickersquare1));
        // Back clears both selection images, captures the canvas at its own size into finalBmp and
        // shows the save dialog.
        ed.onBackPressed();
        View main = ed.findViewById(R.id.main);
        assertNull(bitmapOf(ed, R.id.stickersquare1));
        assertNull(bitmapOf(ed, R.id.stickercross1));
        assertEquals(main.getWidth(), KingsHelper.finalBmp.getWidth());
        assertEquals(main.getHeight(), KingsHelper.finalBmp.getHeight());

        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Cancel only closes the dialog; the editor stays open.
        d.findViewById(R.id.btcancel).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(ed.isFinishing());

        File dir = new File(Environment.getExternalStorageDirectory(),
                ed.getString(R.string.account_name) + "/" + ed.getString(R.string.folder_name));
        // delete() succeeds only on an existing, empty directory, so the folder was created but
        // nothing was written yet. It is then replaced by a plain file so that the next write
        // fails.
        assertTrue(dir.delete() && dir.createNewFile());
        bar(ed, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        idle();
        assertEquals("Error saving image!", ShadowToast.getTextOfLatestToast());
        assertFalse(ed.isFinishing());
        // Restores a real directory for the successful save.
        assertTrue(dir.delete() && dir.mkdirs());

        bar(ed, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        idle();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // The file name is digits followed by .jpg, and the decoded image keeps the canvas size.
        assertTrue(files[0].getName().matches("\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(main.getWidth(), saved.getWidth());
        assertEquals(main.getHeight(), saved.getHeight());
        // The saved file must be announced with a media-scanner broadcast that carries its file
        // URI.
        boolean scanned = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(files[0]).equals(i.getData());
        }
        assertTrue(scanned);
        assertEquals(FinalPageActivity.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ed.isFinishing());
    }

    /** No leaves the editor; with storage removed, Yes saves into getDir(account_name)/folder_name. */
    @Test
    public void saveNoAndUnmountedFallback() {
        EditorActivity ed = editor();
        // Bar button 1 is save; No leaves the editor without writing anything.
        bar(ed, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        idle();
        assertTrue(ed.isFinishing());

        // Permission is granted, but external storage is never set to mounted here, so Yes writes
        // into the app-private directory that the next lines check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ed = editor();
        bar(ed, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        idle();
        File dir = new File(ed.getDir(ed.getString(R.string.account_name), 0), ed.getString(R.string.folder_name));
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertNotNull(BitmapFactory.decodeFile(files[0].getPath()));
        assertEquals(FinalPageActivity.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shadow tab's picker OK sets the touched colour as previewText's shadow. */
    @Test
    public void shadowColourFromPicker() {
        TextArtActivity t = Robolectric.buildActivity(TextArtActivity.class).setup().get();
        idle();
        // pickColor opens a ColorPickerDialog; its view is found by searching the dialog's view
        // tree.
        t.findViewById(R.id.pickColor).performClick();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d instanceof ColorPickerDialog);
        ColorPicker p = find(d.getWindow().getDecorView());
        // A touch at a quarter of the width and half the height picks a colour that is not white,
        // so the check below can tell it apart from the default.
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.getWidth() / 4f, p.getHeight() / 2f, 0));
        assertNotEquals(Color.WHITE, p.getColor());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(p.getColor(), TextArtActivity.previewText.getShadowColor());
    }

    /**
     * Searches depth-first and returns the first ColorPicker found, or null if there is none.
     */
    private static ColorPicker find(View v) {
        if (v instanceof ColorPicker) return (ColorPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ColorPicker p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Typing and every tab change the preview; a tab tap selects its page. */
    @Test
    public void textTabsStylePreview() {
        TextArtActivity t = Robolectric.buildActivity(TextArtActivity.class).setup().get();
        idle();
        TextView pv = TextArtActivity.previewText;
        ((EditText) t.findViewById(R.id.editText)).setText("Hello");
        assertEquals("Hello", pv.getText().toString());

        Typeface face = pv.getTypeface();
        click(t, R.id.typefaceGrid, 4);
        assertNotSame(face, pv.getTypeface());
        // Colour 0 is #f44236 and sets IsColor. Choosing texture 1 then sets a BitmapShader and
        // IsShader and clears IsColor, so only one of the two flags is on at a time.
        click(t, R.id.colorGrid, 0);
        assertEquals(Color.parseColor("#f44236"), pv.getCurrentTextColor());
        assertTrue(ColorFragment.IsColor);
        click(t, R.id.textureGrid, 1);
        assertTrue(pv.getPaint().getShader() instanceof BitmapShader);
        assertTrue(TextureFragment.IsShader);
        assertFalse(ColorFragment.IsColor);

        // The size tab is page 3 of the pager. A plus click adds 2 sp, taking 50 to 52.
        t.findViewById(R.id.tabSize).performClick();
        assertEquals(3, ((ViewPager) t.findViewById(R.id.pager)).getCurrentItem());
        t.findViewById(R.id.btplus).performClick();
        assertEquals(52 * t.getResources().getDisplayMetrics().scaledDensity, pv.getTextSize(), 0.01);

        ((SeekBar) t.findViewById(R.id.seekRadius)).setProgress(5);
        ((SeekBar) t.findViewById(R.id.seekX)).setProgress(3);
        ((SeekBar) t.findViewById(R.id.seekY)).setProgress(4);
        // Seek bar progress maps one-to-one onto shadow radius, dx and dy: 5, 3 and 4.
        assertEquals(5f, pv.getShadowRadius(), 0);
        assertEquals(3f, pv.getShadowDx(), 0);
        assertEquals(4f, pv.getShadowDy(), 0);
    }
}
