/*
 * Lists the saved images as a grid titled with dates and opens a tapped image in
 * ImageDisplayScreenActivity. onCreate picks the folder: a subdirectory of external storage when
 * it is mounted, otherwise one under the app's private directory. onResume runs the ad consent
 * check, then re-reads the folder and builds a new adapter each time, so images saved meanwhile
 * appear on return. The back key goes through the interstitial when ads are on, and closing the ad
 * finishes this screen.
 */
package com.king.textoverphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FolderActivity extends Activity{

    private GridView gridView;
    Animation push_animation;
    TextView textTitle;
    private GridViewAdapter customGridAdapter;
    /**
     * getData replaces this list on every call. The click listener indexes it by grid position, so
     * it must stay the same list the adapter received.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Titles use a 12-hour form such as "Jan 05 03:07 PM", built from the millisecond timestamp in
     * each file name.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
    boolean isPresent;
    /**
     * Chosen in onCreate and read by getData on every resume.
     */
    File destination;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    AdRequest interstitial_adRequest;
    InterstitialAd admob_interstitial;
    RelativeLayout rel_ad_layout;

    /**
     * Holds this instance from onCreate onward. FinalPageActivity finishes it through this field,
     * and AdMobConsent passes it to the consent process.
     */
    public static Activity folder_activity;

    // fill array with images
    private void getData()
    {
        try {
            // A new list is created each time, so rescanning never duplicates entries from an
            // earlier resume.
            imageItems = new ArrayList<>();
            File[] files=null;
            if (destination.exists())
                files = destination.listFiles();
            // If the folder does not exist, files stays null. The exception from this loop is
            // caught by the outer handler, which leaves imageItems empty so the warning text is
            // shown.
            for (int i = 0; i < files.length; i++) {
                // A file not named by a timestamp is skipped, and the rest are still listed.
                try {
                    String str = files[i].getName();
                    // For "1617000000000.jpg" this keeps "1617000000000". A name without a dot
                    // makes lastIndexOf return -1, which throws and skips that file.
                    str = str.substring(0, str.lastIndexOf("."));
                    // The stem is read as epoch milliseconds, so a non-numeric stem throws
                    // NumberFormatException and that file is left out of the grid.
                    String formatedDate = sdf.format(new Date(Long.parseLong(str)));

                    // Entries keep the order returned by listFiles; no sorting is applied.
                    imageItems.add(new ImageItem(formatedDate, files[i].getAbsolutePath()));
                } catch (RuntimeException e) {
                    e.toString();
                }
            }
        }
        catch (Exception e){
            e.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            try {
                setContentView(R.layout.activity_folder);

                folder_activity = this;

                // Setel animasi
                push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);

                // isPresent is true only when external storage is mounted read-write.
                isPresent = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                if (isPresent) {
                    // Builds the path as external root / account_name / folder_name and creates
                    // the whole chain if it is missing.
                    destination = new File(Environment.getExternalStorageDirectory() + "/" +
                            getString(R.string.account_name)
                            + "/" + getString(R.string.folder_name));
                    if (!destination.exists())
                        destination.mkdirs();
                } else {
                    // getDir creates the account directory in private storage, but the folder_name
                    // subdirectory inside it is not created here.
                    destination = new File(this.getDir(getString(R.string.account_name), Context.MODE_PRIVATE),
                            getString(R.string.folder_name));
                }
            }
            catch (Exception e)
            {
                e.toString();
            }

            // Sits outside the inner try, so the title lookup still runs when the layout or folder
            // setup throws.
            textTitle = findViewById(R.id.textTitle);

        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called first, so the ad area is settled before the grid is filled.
            AdMobConsent();

            // Menampilkan folder baru tempat penyimpanan
            getData();
            gridView = findViewById(R.id.gridView);

            TextView textWarn = findViewById(R.id.textWarn);

            // An empty list hides the grid and shows textWarn instead.
            if (imageItems.size() > 0) {
                textWarn.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A new adapter is built on each resume around the newly filled list, replacing
                // the previous one.
                customGridAdapter = new GridViewAdapter(this, R.layout.row_grid, imageItems);
                gridView.setAdapter(customGridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        view.startAnimation(push_animation);
                        Intent intentImage = new Intent(FolderActivity.this, ImageDisplayScreenActivity.class);
                        // The tapped position indexes the same list that backs the adapter, so the
                        // path matches the cell shown.
                        intentImage.putExtra("imgPath", imageItems.get(i).getImagePath());
                        startActivity(intentImage);
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
                textWarn.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    /**
     * Ads removed or no connection hides the ad area. An EEA user needs stored consent before
     * LoadAd runs; without it the consent process starts instead. Everyone else goes straight to
     * LoadAd.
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
                        KingsClass.DoConsentProcess(this, folder_activity);
                }
                else
                    LoadAd();
            }
            else{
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
     * Builds both requests with the same extras choice, loads the banner, and creates a new
     * interstitial on each call. Any exception is printed and the screen carries on.
     */
    private void LoadAd(){
        try {
            // Memuat Iklan
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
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
            // Closing the interstitial finishes this screen, completing the back press that showed
            // it.
            admob_interstitial.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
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
        // super is not called: the screen closes through BackScreen, after the interstitial when
        // one is shown.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
            ShowInterstitialAd();
        else
            BackScreen();
    }

    /**
     * A loaded ad is shown and the finish waits for onAdClosed. An unloaded ad or a null field
     * finishes the screen at once.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen()
    {
        finish();
    }
}
