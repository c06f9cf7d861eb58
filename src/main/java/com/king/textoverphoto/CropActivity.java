/*
 * Crops the bitmap in KingsHelper.startBmp and opens EditorActivity with the result in
 * KingsHelper.endBmp. Both bitmaps are passed through those static fields rather than the Intent.
 * A toggle turns a fixed aspect ratio on or off, and two seek bars set its X and Y terms. Each
 * onResume may load an interstitial ad, depending on FastSave flags, network state and consent.
 * Back press shows that ad if it has loaded, and the activity finishes either at once or when the
 * ad closes.
 */
package com.king.textoverphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.appizona.yehiahd.fastsave.FastSave;
import com.edmodo.cropper.CropImageView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CropActivity extends Activity {
    Animation push_animation;
    Button doneBtn;
    /**
     * Set to the current instance in onCreate and passed to KingsClass.DoConsentProcess together
     * with this.
     */
    public static Activity crop_activity;
    RelativeLayout frame_relative_main;

    /**
     * The same value is used for both axes, so the starting ratio is 10:10, that is 1:1. The crop
     * view enforces it only once the fixed-ratio toggle is on.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup is wrapped, and a failure is swallowed, leaving the screen with whatever
        // was set up before it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_crop);

            crop_activity = this;

            push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);
            frame_relative_main = (RelativeLayout) findViewById(R.id.frame_relative_main);

            doneBtn = (Button) findViewById(R.id.doneBtn);

            final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
            final SeekBar aspectRatioXSeek = (SeekBar) findViewById(R.id.aspectRatioXSeek);
            final SeekBar aspectRatioYSeek = (SeekBar) findViewById(R.id.aspectRatioYSeek);
            // The caller must put the input bitmap in KingsHelper.startBmp before starting this
            // activity.
            cropImageView.setImageBitmap(KingsHelper.startBmp);

            // The seek bars stay disabled until the fixed-ratio toggle is checked.
            aspectRatioXSeek.setEnabled(false);
            aspectRatioYSeek.setEnabled(false);
            cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
                    DEFAULT_ASPECT_RATIO_VALUES);
            final TextView aspectRatioX = (TextView) findViewById(R.id.aspectRatioX);
            aspectRatioXSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                    try {
                        // The field is stored before setAspectRatio, so the Y listener combines
                        // its own value with this one. For example, X at 16 and Y at 9 gives 16:9.
                        // If setAspectRatio throws IllegalArgumentException, the field is already
                        // updated but the label is not.
                        mAspectRatioX = progress;
                        cropImageView.setAspectRatio(progress, mAspectRatioY);
                        aspectRatioX.setText(" " + progress);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(final SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(final SeekBar seekBar) {

                }
            });

            final TextView aspectRatioY = (TextView) findViewById(R.id.aspectRatioY);
            aspectRatioYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                    try {
                        // Mirror of the X handler: Y is stored first, then paired with the last
                        // stored X.
                        mAspectRatioY = progress;
                        cropImageView.setAspectRatio(mAspectRatioX, progress);
                        aspectRatioY.setText(" " + progress);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(final SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(final SeekBar seekBar) {

                }
            });

            final ToggleButton fixedAspectRatioToggle = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
            fixedAspectRatioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Checking the toggle enforces the ratio, enables the seek bars and shows the
                    // "on" background. Unchecking reverses all three.
                    cropImageView.setFixedAspectRatio(isChecked);

                    if (isChecked) {
                        aspectRatioXSeek.setEnabled(true);
                        aspectRatioYSeek.setEnabled(true);
                        fixedAspectRatioToggle.setBackgroundResource(R.drawable.on);
                    } else {
                        aspectRatioXSeek.setEnabled(false);
                        aspectRatioYSeek.setEnabled(false);
                        fixedAspectRatioToggle.setBackgroundResource(R.drawable.off);
                    }
                }
            });

            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        v.startAnimation(push_animation);
                        // The cropped bitmap is handed to EditorActivity through
                        // KingsHelper.endBmp. Any exception here shows an error toast instead of
                        // navigating.
                        KingsHelper.endBmp = cropImageView.getCroppedImage();

                        EditorScreen();
                    } catch (Exception e) {
                        e.toString();
                        KingsClass.ShowErrorToast(CropActivity.this, "Photo not found!");
                    }
                }
            });

        } catch (Exception e) {
            e.toString();
        }


    }


    /**
     * Finishing after the start removes this screen from the back stack.
     */
    private void EditorScreen() {
        Intent intent = new Intent(CropActivity.this, EditorActivity.class);

        startActivity(intent);
        finish();
    }

    /**
     * The ad check runs on every resume, so an ad request is built again each time the screen
     * returns to the foreground.
     */
    protected void onResume() {
        super.onResume();

        AdMobConsent();
    }

    /**
     * Nothing loads if REMOVE_ADS is set or the device is offline. An EEA user without
     * ADS_CONSENT_SET goes through the consent process instead of loading.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (KingsClass.isOnline(CropActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        KingsClass.DoConsentProcess(this, crop_activity);
                    }
                } else {
                    LoadAd();
                }
            }
        }
    }

    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;

    private void LoadAd() {

        try {
            // Extras that request non-personalized ads
            Bundle extras = new Bundle();
            // These extras are attached only when SHOW_NON_PERSONALIZE_ADS is set. Otherwise a
            // plain request is built.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            // Each call creates a new interstitial and replaces the previous one in the field.
            admob_interstitial = new InterstitialAd(CropActivity.this);
            admob_interstitial.setAdUnitId(KingsHelper.admob_interstitial_ad_unit);

            admob_interstitial.loadAd(interstitial_adRequest);

            // Closing the shown ad finishes the activity through BackScreen. Failed or successful
            // loads do nothing, and the ad is shown only from back press.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called: the screen closes through BackScreen, after the interstitial when
        // one is shown.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * If no ad was created, for example when offline or awaiting consent, or it has not loaded
     * yet, the screen closes immediately. Back press therefore always leaves the screen, either at
     * once or after the ad.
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

    /**
     * The single exit path, used by back press and by the ad-closed callback.
     */
    private void BackScreen() {
        finish();
    }
}
