/*
 * Shows a saved image file whose path arrives in the imgPath extra, and lets the user delete it
 * after a yes/no dialog or share it through a chooser. Sharing wraps the file in a FileProvider
 * content URI. Deleting closes the screen whether or not the file was removed. On each resume, the
 * FastSave flags REMOVE_ADS, EEA_USER, ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS decide whether
 * a banner loads, consent is requested, or the ad layout is hidden.
 */
package com.king.textoverphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageDisplayScreenActivity extends Activity {

	private ImageView imageView;
	private static final String TAG = "KM";
	String imagePath;

	Animation push_animation;

	RelativeLayout rel_ad_layout;

	/**
	 * Set to the most recently created instance and passed to KingsClass.DoConsentProcess.
	 */
	public static Activity image_display_activity;

	// Admob
	AdRequest banner_adRequest;
	AdView admob_banner_view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_display);
		image_display_activity = this;

		push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);

		imageView = (ImageView) findViewById(R.id.imageview_showimage);

		// Getting image path from the intent
		imagePath = getIntent().getStringExtra("imgPath");

		// decodeFile returns null for a missing or unreadable path, and the image view is then
		// left empty.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		imageView.setImageBitmap(bmp);
		imageView.invalidate();

	}

	// Deleting image if needed
	public void onDelete(View v)
	{
		v.startAnimation(push_animation);

		final Dialog localDialog = new Dialog(this);
        // A transparent window background lets the custom layout's own shape show in place of the
        // default dialog frame.
        localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		localDialog.setContentView(R.layout.custom_dialog);

		Button btnyes = (Button) localDialog.findViewById(R.id.btyes);
		Button btnno = (Button) localDialog.findViewById(R.id.btno);
		btnyes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				localDialog.dismiss();

				File file = new File(imagePath);

				boolean deleted = file.delete();

				// Only a successful delete shows the toast; the screen closes below either way.
				if (deleted) {
					KingsClass.ShowErrorToast(ImageDisplayScreenActivity.this, "Creation Deleted!");
				}

				BackScreen();
			}
		});
		btnno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});

		Window window = localDialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		localDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	// Share by whatsapp or any other mode
	public void onShare(View v)
	{
		try {

			v.startAnimation(push_animation);

			// trim drops surrounding whitespace from the passed path; any exception, such as a
			// null path or a file outside the provider's configured paths, is only logged.
			File myFile = new File(imagePath.trim());

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// The type is declared as PNG for whatever file the path names.
			intent.setType("image/png");

			Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider",myFile);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, "My Photo"));

		} catch (Exception e) {
			Log.v(TAG, "Error sharing photo");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AdMobConsent();
	}

	// Ads Consent
	private void AdMobConsent()
	{
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
			if (KingsClass.isOnline(this))  // Check internet if available
			{
				if (FastSave.getInstance().getBoolean("EEA_USER"))  // Check EEA User or Not. If ads consent not set then Show Consent
				{
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
						LoadAd();
					}
					else {
						KingsClass.DoConsentProcess(this, image_display_activity);
					}
				}
				else
				{
					LoadAd();
				}
			}
			else
			{
				// Both the offline case and the ad-free case hide only the ad layout on this
				// screen.
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}
		else
		{
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		}
	}

	// Loading Ad
	private void LoadAd()
	{
		// Banner ad static initialization
		Bundle extras = new Bundle();
		extras.putString("npa", "1");  // npa = non personalize ads

		if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
			banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
		else {
			banner_adRequest = new AdRequest.Builder().build();
		}

		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		admob_banner_view.loadAd(banner_adRequest);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and BackScreen then calls finish again.
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen()
	{
		this.finish();
	}

}
