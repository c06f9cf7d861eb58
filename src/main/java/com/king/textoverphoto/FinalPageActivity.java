/*
 * Shows the finished picture held in KingsHelper.finalBmp and offers three actions: go home, open
 * the saved-images folder, or share the saved file. On every resume the stored FastSave flags
 * decide one of three things: hide the ad area, start the consent process, or load a banner and an
 * interstitial. Home and the back key share one route. When ads are on, that route shows the
 * interstitial if one is loaded, and closing it runs HomeScreen. HomeScreen and FolderScreen close
 * the other screens through their static instance fields before this one finishes.
 */
package com.king.textoverphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class FinalPageActivity extends Activity {

    /**
     * Loaded once in onCreate and reused by every button handler, so each tap plays the same push
     * effect on the tapped view.
     */
    Animation push_animation;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    AdRequest interstitial_adRequest;
    InterstitialAd admob_interstitial;
    RelativeLayout rel_ad_layout;
    ImageView main_photo;
    /**
     * Holds this instance from onCreate onward; AdMobConsent hands it to
     * KingsClass.DoConsentProcess.
     */
    public static Activity final_page_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_page);

        // Assigned in onCreate, which runs before onResume, so the reference already holds this
        // instance when the consent process receives it.
        final_page_activity = this;

        // Set the animation
        push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);

        main_photo = findViewById(R.id.main_photo);
        // The picture comes from a static field, not from the intent, so this screen shows
        // whatever bitmap KingsHelper.finalBmp holds when it is created.
        main_photo.setImageBitmap(KingsHelper.finalBmp);
    }

    /**
     * With ads on, HomeScreen runs at once if no interstitial is ready, or later from onAdClosed
     * once the shown ad is dismissed.
     */
    public void OnHome(View v){
        v.startAnimation(push_animation);

        // Inisialisasi penayangan interstisial
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
            ShowInterstitialAd();
        else
            HomeScreen();
    }

    public void OnFolder(View v){
        v.startAnimation(push_animation);
        FolderScreen();
    }

    public void OnShare(View v){
        v.startAnimation(push_animation);
        // The path is read from EditorActivity's static savedPath and trimmed, so surrounding
        // whitespace in the stored string does not break the file lookup.
        File mediaFile = new File(EditorActivity.savedPath.trim());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The authority is the package name plus ".provider". If no FileProvider with that
        // authority covers the file, getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FinalPageActivity.this
                , this.getApplicationContext().getPackageName() + ".provider", mediaFile));
        startActivity(Intent.createChooser(intent, "Share image using"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen requests a new banner and a new
        // interstitial.
        AdMobConsent();
    }

    /**
     * The decision order is: ads removed or device offline hides the ad area; an EEA user without
     * stored consent goes to the consent process; any other case calls LoadAd.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (KingsClass.isOnline(this)){
                // Check for EEA
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    // Dapatkan persetujuan pengguna terlebih dahulu
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                        LoadAd();
                    else
                        KingsClass.DoConsentProcess(this, final_page_activity);
                }
                else
                    LoadAd();
            }
            else{
                // The ad area is hidden offline because no banner can load there.
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else{
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds both requests and loads the banner. It also replaces admob_interstitial
     * with a new object. An exception is printed and swallowed. If it is thrown before the
     * interstitial is created, the field keeps its old value, which may be null, and
     * ShowInterstitialAd then goes straight to HomeScreen.
     */
    private void LoadAd(){
        try {

            // Memuat Iklan
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                // One extras bundle is attached to both requests, so the banner and the
                // interstitial follow the same SHOW_NON_PERSONALIZE_ADS setting.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // prepare fullpage ad
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(KingsHelper.admob_interstitial_ad_unit);

            // load full page ad
            admob_interstitial.loadAd(interstitial_adRequest);
            // Only onAdClosed acts. Dismissing the ad completes the pending Home or back action by
            // calling HomeScreen.
            admob_interstitial.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    HomeScreen();
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set-up with interstitial ad when back key is pressed
    @Override
    public void onBackPressed() {
        // Back follows the same route as OnHome, so super is not called: the screen closes through
        // HomeScreen, after the interstitial when one is shown.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
            ShowInterstitialAd();
        else
            HomeScreen();
    }

    /**
     * There are three outcomes: a loaded ad is shown and HomeScreen waits for its close; an
     * unloaded ad or a null field calls HomeScreen immediately.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                HomeScreen();
            }
        } else {
            HomeScreen();
        }
    }

    private void BackScreen()
    {
        finish();
    }

    /**
     * Closes every screen reachable through a non-null static reference, including an existing
     * FolderActivity. It then starts a new FolderActivity and finishes this one, so the folder
     * list is built fresh and no earlier editing screens stay behind it.
     */
    private void FolderScreen()
    {
        if (CropActivity.crop_activity != null)
            CropActivity.crop_activity.finish();

        if (EditorActivity.editor_activity != null)
            EditorActivity.editor_activity.finish();

        if (TextArtActivity.text_art_activity != null)
            TextArtActivity.text_art_activity.finish();

        if (FolderActivity.folder_activity != null)
            FolderActivity.folder_activity.finish();

        if (ImageDisplayScreenActivity.image_display_activity != null)
            ImageDisplayScreenActivity.image_display_activity.finish();

        //Go to Folder Activity
        Intent intentPhotoChooser = new Intent(FinalPageActivity.this, FolderActivity.class);
        startActivity(intentPhotoChooser);
        finish();
    }

    /**
     * Uses the same closing sequence as FolderScreen but starts nothing, so after this finish the
     * user lands on whatever activity remains beneath these screens.
     */
    private void HomeScreen()
    {
        if (CropActivity.crop_activity != null)
            CropActivity.crop_activity.finish();

        if (EditorActivity.editor_activity != null)
            EditorActivity.editor_activity.finish();

        if (TextArtActivity.text_art_activity != null)
            TextArtActivity.text_art_activity.finish();

        if (FolderActivity.folder_activity != null)
            FolderActivity.folder_activity.finish();

        if (ImageDisplayScreenActivity.image_display_activity != null)
            ImageDisplayScreenActivity.image_display_activity.finish();

        finish();
    }

}
