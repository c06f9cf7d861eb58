/*
 * Runs the home screen. On create it restores the pending camera file, sets up billing, stores the
 * display size in KingsHelper, wires the buttons, and schedules two daily notification alarms
 * unless REMOVE_ADS is saved. Picking a photo goes through a dialog that asks for a storage
 * permission, then opens the gallery picker or the camera; onActivityResult decodes the result
 * into KingsHelper.startBmp and opens CropActivity. The FastSave flags REMOVE_ADS, EEA_USER,
 * ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS decide on each resume and back press whether a
 * banner loads, consent is requested, or the ad views are hidden. KingsHelper.is_ad_closed links
 * the two: a back press sets it, and the next onResume on Android M or later asks for storage and
 * camera permissions until a permission callback clears it.
 */
package com.king.textoverphoto;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.king.textoverphoto.firebase.EveningReceiver;
import com.king.textoverphoto.firebase.MorningReceiver;
import com.king.textoverphoto.inapp.IabHelper;
import com.king.textoverphoto.inapp.IabResult;
import com.king.textoverphoto.inapp.Purchase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import rb.exit.nativelibrary.MyExitView;

public class HomeActivity extends Activity {

    /**
     * Loaded once in onCreate and reused by the dialog buttons on each click.
     */
    Animation push_animation;
    TextView title1, title2, subtitle1, subtitle2;
    RelativeLayout rel_ad_free, rel_settings;
    /**
     * Replaced by each call to showCameraGalleryDialog; the permission callbacks dismiss whichever
     * dialog it holds at that moment.
     */
    Dialog dialog;
    /**
     * onActivityResult switches on this and REQUEST_CODE_TAKE_PICTURE, so the two values must
     * differ.
     */
    private static final int PHOTO_PICKED = 0;
    LinearLayout lin_select_photo, lin_folder;
    String picturePath;
    /**
     * Set by CameraProcess just before the camera launches and read in onActivityResult; it is
     * null until the first camera request unless restored from saved state.
     */
    static File takePicture_localFile;
    View view_ad_free;
    RelativeLayout rel_ad_layout;
    /**
     * Set to the most recently created instance in onCreate and passed to the KingsClass consent
     * and exit helpers.
     */
    public static Activity home_activity;

    // In-app billing
    private IabHelper buyHelper;
    /**
     * Handed to launchPurchaseFlow; it differs from the photo request codes 0 and 2.
     */
    protected static final int BUY_REQUEST_CODE = 10001;

    // Admob
    AdRequest banner_adRequest;
    AdView admob_banner_view;

    // Get Image from Camera
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The camera's file survives the process being killed while the camera app is open.
        if (savedInstanceState != null)
            takePicture_localFile = (File) savedInstanceState.getSerializable("takePicture_localFile");
        // Must run before any FastSave.getInstance() call, so it comes before the REMOVE_ADS check
        // at the end of onCreate and before AdMobConsent in onResume.
        FastSave.init(getApplicationContext());
        setContentView(R.layout.activity_home);
        home_activity = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);

        // Init exit screen
        MyExitView.init(this);

        // In-app billing
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        buyHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup reports back through this callback; the outcome is only logged, and no field
        // records it.
        buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e("InApp", "Failed: " + result);
                }
                else {
                    Log.e("InApp", "In-app set up OK");
                }
            }
        });

        // Getting screen width and height
        Display display = getWindowManager().getDefaultDisplay();
        // getHeight and getWidth give the display size in pixels; the values go into KingsHelper's
        // static fields.
        KingsHelper.displayHeight = display.getHeight();
        KingsHelper.displayWidth = display.getWidth();

        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        subtitle1 = (TextView) findViewById(R.id.subtitle1);
        subtitle2 = (TextView) findViewById(R.id.subtitle2);

        // Loaded from the app's assets; only the two titles use it, and the subtitles keep the
        // default typeface.
        Typeface face = Typeface.createFromAsset(getAssets(), "hobby.ttf");
        title1.setTypeface(face);
        title2.setTypeface(face);

        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper1);
        // Starts the flipper cycling through its child views automatically.
        flipper.startFlipping();

        lin_select_photo = (LinearLayout) findViewById(R.id.home_lin_select_photo);
        lin_folder = (LinearLayout) findViewById(R.id.home_lin_folder);

        lin_select_photo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showCameraGalleryDialog();
            }
        });

        lin_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderScreen();
            }
        });

        rel_ad_free = (RelativeLayout) findViewById(R.id.rel_ad_free);
        rel_settings = (RelativeLayout) findViewById(R.id.rel_settings);
        view_ad_free = findViewById(R.id.home_view_ad_free);

        rel_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase of the remove-ads product; the listener inside
                // InAppProductProcess updates the UI when it finishes.
                InAppProductProcess(KingsHelper.remove_ads_sku);
            }
        });

        rel_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingScreen();
            }
        });

        // Morning and Evening notification
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            // Scheduling again on every create replaces the earlier alarms, because each call
            // builds the same PendingIntent and setRepeating replaces an alarm with a matching
            // one.
            MorningTask();
            EveningTask();
        }
    }

    private void FolderScreen()
    {
        Intent folder_screen = new Intent(this, FolderActivity.class);
        startActivity(folder_screen);
    }

    private void SettingScreen()
    {
        Intent setting_screen = new Intent(this, SettingsActivity.class);
        startActivity(setting_screen);
    }

    /**
     * Each button first asks for the one storage permission its source needs; only on a grant does
     * it clear is_ad_closed, launch the source and dismiss the dialog, so a denial leaves the
     * dialog open.
     */
    private void showCameraGalleryDialog()
    {
        dialog = new Dialog(this);
        // A transparent window background lets the custom layout's own shape show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.camera_gallery_dialog);

        //Getting the Camera Button
        View camera = dialog.findViewById(R.id.cameraBtn);
        camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                view.startAnimation(push_animation);

                TedPermission.with(HomeActivity.this)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener()
                        {
                            @Override
                            public void onPermissionGranted()
                            {
                                // Cleared before another activity opens, so the onResume after
                                // returning does not ask for permissions.
                                KingsHelper.is_ad_closed = false;
                                CameraProcess();
                                dialog.dismiss();
                            }
                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions)
                            {
                            }
                        })
                        .check();
            }
        });

        //Getting the Gallery Button
        View gallery = dialog.findViewById(R.id.galleryBtn);
        gallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                view.startAnimation(push_animation);
                // Permission check
                TedPermission.with(HomeActivity.this)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener()
                        {
                            @Override
                            public void onPermissionGranted()
                            {
                                // Same reset as on the camera path, for the same onResume check.
                                KingsHelper.is_ad_closed = false;
                                GalleryProcess();
                                dialog.dismiss();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions)
                            {
                            }
                        })
                        .check();

            }
        });

        dialog.show();
    }


    //************************************************************************************************
    // Gallery Process
    //************************************************************************************************
    private void GalleryProcess()
    {
        try
        {
            // ACTION_PICK on the external images collection; the chosen item's content URI comes
            // back to onActivityResult under PHOTO_PICKED.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_PICKED);
        }
        catch (ActivityNotFoundException e) {
            // Error on select
            KingsClass.ShowErrorToast(this, "Photo not found!");
        }
    }

    /**
     * The camera writes to a new file in external storage named by the current time, for example
     * 1700000000000.jpg. The file is kept in a static field, and in the saved instance state, so
     * onActivityResult can read it back.
     */
    private void CameraProcess()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo_uri = null;

        try
        {
            takePicture_localFile = new File(Environment.getExternalStorageDirectory() + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg");
            final String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // The camera app gets a content URI whose authority is the package name plus
                // .provider, which must match the FileProvider declared for the app; when storage
                // isn't mounted the URI stays null.
                photo_uri = FileProvider.getUriForFile(HomeActivity.this, getApplicationContext().getPackageName()+".provider",takePicture_localFile);
            }
            else {
                photo_uri = null;
            }

            // With a null EXTRA_OUTPUT, onActivityResult still reads takePicture_localFile, and
            // decodeFile returns null for a file that was never written, so the crop screen is not
            // opened.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photo_uri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }
        catch (ActivityNotFoundException e) {
            // Only a debug log is written when no camera app handles the intent;
            // takePicture_localFile still holds the new path.
            Log.d("TAG", "cannot take picture", e);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreate; both places must use the same key string.
        outState.putSerializable("takePicture_localFile", takePicture_localFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two photo request codes have cases; a result under BUY_REQUEST_CODE matches
        // none and nothing happens here.
        switch (requestCode)
        {
            case PHOTO_PICKED:
                if (resultCode == Activity.RESULT_OK) {
                    Uri returnUri = null;

                    // RESULT_OK with no Intent counts as nothing picked: a toast shows and no
                    // screen opens.
                    if (data == null) {
                        Log.w("", "Null data, but RESULT_OK, from image picker!");
                        KingsClass.ShowErrorToast(this, "No Photo Picked!");
                        return;
                    }
                    returnUri = data.getData();

                    try
                    {
                        // Reads the full image through the content resolver into the shared
                        // KingsHelper.startBmp; a missing file and a read error both show the same
                        // toast and return before CropScreen.
                        KingsHelper.startBmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), returnUri);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        KingsClass.ShowErrorToast(this, "Photo not found!");
                        return;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        KingsClass.ShowErrorToast(this, "Photo not found!");
                        return;
                    }

                    CropScreen();
                }
                break;

            // Get Image from Camera
            case REQUEST_CODE_TAKE_PICTURE:

                // This case runs for any result code, including a cancelled capture; decodeFile
                // then returns null for the unwritten file, so CropScreen is skipped.
                picturePath = takePicture_localFile.getAbsolutePath();
                KingsHelper.startBmp = BitmapFactory.decodeFile(picturePath);
                if (KingsHelper.startBmp != null)
                {
                    CropScreen();
                }
                break;
        }

    }

    /**
     * Opens CropActivity with no extras; the image goes through KingsHelper.startBmp, which both
     * result paths set before calling here.
     */
    private void CropScreen()
    {
        Intent crop_screen = new Intent(this, CropActivity.class);
        startActivity(crop_screen);
    }

    //********************************************************************************************************************
    // In-App Code
    //********************************************************************************************************************
    private void InAppProductProcess(String PRODUCT_SKU)
    {
        // Runs when the purchase flow finishes. Success and response 7, reported by its toast as
        // already purchased, both save REMOVE_ADS and hide the banner layout, the ad-free button
        // and view_ad_free; any other result changes nothing.
        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // An exception from the toast, save or view updates is caught and printed, so it
                // does not crash the activity.
                try
                {
                    if (result.isSuccess())
                    {
                        KingsClass.ShowSuccessToast(HomeActivity.this, "Ads removed successfully.");

                        // With this flag saved, AdMobConsent, onBackPressed and the alarm check in
                        // onCreate all treat the user as ad-free from now on.
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

                        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                        rel_ad_layout.setVisibility(View.GONE);

                        rel_ad_free.setVisibility(View.GONE);
                        view_ad_free.setVisibility(View.GONE);
                    }
                    else if (result.getResponse() == 7)
                    {
                        KingsClass.ShowSuccessToast(HomeActivity.this, "Item already purchased.");

                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

                        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                        rel_ad_layout.setVisibility(View.GONE);

                        rel_ad_free.setVisibility(View.GONE);
                        view_ad_free.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        // BUY_REQUEST_CODE tags the purchase activity's result; the outcome reaches
        // mPurchaseFinishedListener above.
        buyHelper.launchPurchaseFlow(this, PRODUCT_SKU, BUY_REQUEST_CODE, mPurchaseFinishedListener, "");
    }


    //********************************************************************************************************************
    // Morning and Evening notification
    //********************************************************************************************************************

    // Morning task at 9:00 am
    public void MorningTask()
    {
        Calendar calendar = Calendar.getInstance();
        int morning_hour = 9;
        int morning_minute = 0;

        /* Repeating on every 24 hours interval */
        calendar.set(Calendar.HOUR_OF_DAY, morning_hour);
        calendar.set(Calendar.MINUTE, morning_minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // if the time has already passed today, start tomorrow
        Calendar now = Calendar.getInstance();
        // Example: run at 10:30, 9:00 today has passed, so the first alarm is set for 9:00
        // tomorrow and then repeats every AlarmManager.INTERVAL_DAY; run at 8:00, it fires at 9:00
        // today.
        if (now.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(this, MorningReceiver.class);
        // EveningTask uses request code 10000 too, but the intents name different receivers, so
        // the two PendingIntents stay separate; FLAG_UPDATE_CURRENT reuses this one on later
        // calls.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    // Evening task at 6:00 pm
    public void EveningTask()
    {
        Calendar calendar = Calendar.getInstance();
        int evening_hour = 18;
        int evening_minute = 0;

        /* Repeating on every 24 hours interval */
        calendar.set(Calendar.HOUR_OF_DAY, evening_hour);
        calendar.set(Calendar.MINUTE, evening_minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // if the time has already passed today, start tomorrow
        Calendar now = Calendar.getInstance();
        // Example: at 17:00 the 18:00 time is still ahead, so the first alarm fires today; at
        // 19:00 it moves to 18:00 tomorrow.
        if (now.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // onBackPressed sets is_ad_closed; if this activity then resumes, permissions are
        // requested (API 23 and up only), and both callbacks clear the flag whatever the answer.
        if (KingsHelper.is_ad_closed)
        {
            Log.e("onResume:", "Ask for permissions!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                CheckPermission();
            }
        }
        else {
            Log.e("onResume:", "Don't ask for permissions!");
        }

        // Runs on every resume, so each return to this screen sends a new banner request while ads
        // are on and the device is online.
        AdMobConsent();
    }

    // Ads Consent
    private void AdMobConsent()
    {
        // Three outcomes: ad views hidden when REMOVE_ADS is saved or the device is offline; the
        // KingsClass consent process for EEA users without ADS_CONSENT_SET; otherwise a banner
        // load.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if (KingsClass.isOnline(this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))  // Check EEA User or Not. If ads consent not set then Show Consent
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    }
                    else {
                        KingsClass.DoConsentProcess(this, home_activity);
                    }
                }
                else
                {
                    LoadAd();
                }
            }
            else
            {
                // Nothing in this class sets these views visible again, so once hidden they stay
                // hidden for the life of this activity instance, even if a later resume finds the
                // device online.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
                rel_ad_free.setVisibility(View.GONE);
                view_ad_free.setVisibility(View.GONE);
            }
        }
        else
        {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
            rel_ad_free.setVisibility(View.GONE);
            view_ad_free.setVisibility(View.GONE);
        }
    }

    // Loading Ad
    private void LoadAd()
    {
        // Banner ad static initialization
        Bundle extras = new Bundle();
        extras.putString("npa", "1");  // npa = non personalize ads

        // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS is saved; otherwise a plain
        // request is built.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        else {
            banner_adRequest = new AdRequest.Builder().build();
        }

        // The AdView is looked up again on each load, and each resume sends a fresh request to the
        // same view.
        admob_banner_view = (AdView) findViewById(R.id.banner_ad);
        admob_banner_view.loadAd(banner_adRequest);
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back press does not finish the activity here; leaving goes
        // through MyExitView's exit screen when ads are on and online, and through
        // KingsClass.ExitDialog otherwise.
        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");

        if (!is_remove_ads)
        {
            if (KingsClass.isOnline(this))  // Check internet if available
            {
                // is_remove_ads is always false on this branch; the other three saved ad flags and
                // the native ad id are passed with it.
                MyExitView.OpenExitScreen(
                        is_remove_ads,
                        FastSave.getInstance().getBoolean("EEA_USER"),
                        FastSave.getInstance().getBoolean("ADS_CONSENT_SET"),
                        FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"),
                        KingsHelper.ad_mob_native_ad_id
                );
            }
            else {
                // No internet
                KingsClass.ExitDialog(this, home_activity);
            }
        }
        else
        {
            // Remove ads process
            KingsClass.ExitDialog(this, home_activity);
        }

        // Set on every back press, whichever exit path ran; if this activity then resumes,
        // onResume asks for permissions.
        KingsHelper.is_ad_closed = true;
    }

    //********************************************************************************************************************
    // Permission check
    //********************************************************************************************************************
    private void CheckPermission()
    {
        // Asks for all three permissions at once; both callbacks clear is_ad_closed, so at most
        // one request follows each back press.
        TedPermission.with(HomeActivity.this)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .setPermissionListener(new PermissionListener()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        Log.e("Permission:", "Permission Granted!");
                        KingsHelper.is_ad_closed = false;
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions)
                    {
                        Log.e("Permission:", "Permission Denied!");
                        KingsHelper.is_ad_closed = false;
                    }
                })
                .check();
    }


}
