/*
 * Lets the user place up to ten text images on a background photo, move them, edit or delete them,
 * and save the composite as a JPEG. onCreate sizes the main layout from KingsHelper.endBmp and
 * wires ten parallel view slots by index. Each slot is a layout holding a frame, an image and an
 * icon, and the icon opens an edit/delete dialog. Text comes back from TextArtActivity through
 * onActivityResult, which puts TextArtActivity.textBit into a slot. Saving and the back key both
 * clear the frames, render main into a bitmap and show a save dialog. That dialog either writes
 * the file and opens FinalPageActivity, or leaves (possibly through an interstitial ad) by
 * finishing the tracked activities.
 */
package com.king.textoverphoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class EditorActivity extends Activity {

	// Common
	public static Activity editor_activity;
	Animation push_animation;

	/**
	 * Root layout holding the photo background and all sticker slots; its drawn content is what
	 * gets saved.
	 */
	static RelativeLayout main;

	// Text Sticker
	ImageView[] squaresticker;
	/**
	 * The four sticker arrays are parallel: index i in each refers to the same slot, filled in
	 * defineSticker from view ids numbered i + 1.
	 */
	RelativeLayout[] stickerlayout;
	ImageView[] sticker;
	ImageView[] stickercross;
	Dialog dialog;
	/**
	 * Next slot for a new text sticker. It is static, so it keeps its value across editor
	 * instances in the same process; onActivityResult wraps it from 10 back to 0.
	 */
	static int stickerPos;
	/**
	 * Slot chosen for editing in showEditDialog; request code 2 in onActivityResult writes the new
	 * bitmap back into this slot.
	 */
	public static int editPos;

	/**
	 * True when external storage was mounted in onCreate, which decides where destination points.
	 */
	boolean isPresent;

	Dialog localDialog;

	/**
	 * Folder that saveImg writes into, chosen once in onCreate.
	 */
	File destination;

	/**
	 * Full path of the last file saveImg attempted; static so it outlives this activity instance.
	 */
	static String savedPath;

	// Ads
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstitial_adRequest;
	RelativeLayout rel_ad_layout;

	/**
	 * True only while a TextArtActivity started for editing an existing slot is pending; both
	 * result branches reset it.
	 */
	public static boolean IsEdit = false;

	/**
	 * Builds the editor around the photo already held in KingsHelper.endBmp. Any exception during
	 * setup closes the activity with an error toast.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_editor);
			editor_activity = this;


			// set animation
			push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);


			// With external storage mounted, the output folder is account_name/folder_name under
			// its root and is created if missing. Otherwise it is a folder inside a private app
			// directory, which is not created here but later by saveImg.
			isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			if (isPresent) {
				destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.folder_name));
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} else {
				destination = new File(getDir(getString(R.string.account_name), Context.MODE_PRIVATE), getString(R.string.folder_name));
			}



			main = (RelativeLayout) findViewById(R.id.main);

			// Layout size follows the photo's shape: a square photo gets a displayWidth square,
			// and a taller one fills the display. A wider one keeps displayWidth and uses its own
			// pixel height plus 100, e.g. 800 by 600 gives a height of 700. An unset
			// KingsHelper.endBmp throws here and lands in the catch below.
			int w = KingsHelper.endBmp.getWidth();
			int h = KingsHelper.endBmp.getHeight();

			Drawable drawable = new BitmapDrawable(KingsHelper.endBmp);

			main.setBackground(drawable);

			if (w == h) {
				android.view.ViewGroup.LayoutParams params = main.getLayoutParams();
				params.width = KingsHelper.displayWidth;
				params.height = KingsHelper.displayWidth;
			} else if (w > h){
				android.view.ViewGroup.LayoutParams params = main.getLayoutParams();
				params.width = KingsHelper.displayWidth;
				params.height = h + 100;
			} else if (h > w){
				android.view.ViewGroup.LayoutParams params = main.getLayoutParams();
				params.width = KingsHelper.displayWidth;
				params.height = KingsHelper.displayHeight;
			}

			main.bringToFront();

			// defineSticker must run before the listeners below, which index into the arrays it
			// creates.
			defineSticker();

			// Touching a slot's frame clears every frame and icon, then shows them on this slot
			// only and raises its layout above the others. Returning false leaves the touch
			// unconsumed, so it keeps propagating to other handlers.
			squaresticker[0].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

						removesquare();
						squaresticker[0].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[0].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[0].bringToFront();
						main.invalidate();
					return false;
				}
			});

			// Same handling as slot 0; the pattern repeats for each slot through index 9.
			squaresticker[1].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[1].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[1].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[1].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[2].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[2].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[2].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[2].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[3].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[3].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[3].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[3].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[4].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[4].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[4].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[4].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[5].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[5].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[5].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[5].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[6].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[6].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[6].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[6].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[7].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[7].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[7].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[7].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[8].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[8].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[8].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[8].bringToFront();
						main.invalidate();
					return false;
				}
			});

			squaresticker[9].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						removesquare();
						squaresticker[9].setImageDrawable(getResources().getDrawable(R.drawable.square));
						stickercross[9].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
						stickerlayout[9].bringToFront();
						main.invalidate();
					return false;
				}
			});

		} catch (Exception e) {
			e.toString();
			// A half-built editor would crash later, e.g. without the cropped bitmap, so it closes.
			KingsClass.ShowErrorToast(this, "Photo not found!");
			finish();
		}
	}

	/**
	 * Looks up the ten views of each kind and attaches their listeners. All four arrays have
	 * length 10, matching the wrap limit in onActivityResult.
	 */
	public void defineSticker() {
		squaresticker = new ImageView[10];
		squaresticker[0] = (ImageView) findViewById(R.id.stickersquare1);
		squaresticker[1] = (ImageView) findViewById(R.id.stickersquare2);
		squaresticker[2] = (ImageView) findViewById(R.id.stickersquare3);
		squaresticker[3] = (ImageView) findViewById(R.id.stickersquare4);
		squaresticker[4] = (ImageView) findViewById(R.id.stickersquare5);
		squaresticker[5] = (ImageView) findViewById(R.id.stickersquare6);
		squaresticker[6] = (ImageView) findViewById(R.id.stickersquare7);
		squaresticker[7] = (ImageView) findViewById(R.id.stickersquare8);
		squaresticker[8] = (ImageView) findViewById(R.id.stickersquare9);
		squaresticker[9] = (ImageView) findViewById(R.id.stickersquare10);

		stickerlayout = new RelativeLayout[10];
		stickerlayout[0] = (RelativeLayout) findViewById(R.id.layoutsticker1);
		stickerlayout[1] = (RelativeLayout) findViewById(R.id.layoutsticker2);
		stickerlayout[2] = (RelativeLayout) findViewById(R.id.layoutsticker3);
		stickerlayout[3] = (RelativeLayout) findViewById(R.id.layoutsticker4);
		stickerlayout[4] = (RelativeLayout) findViewById(R.id.layoutsticker5);
		stickerlayout[5] = (RelativeLayout) findViewById(R.id.layoutsticker6);
		stickerlayout[6] = (RelativeLayout) findViewById(R.id.layoutsticker7);
		stickerlayout[7] = (RelativeLayout) findViewById(R.id.layoutsticker8);
		stickerlayout[8] = (RelativeLayout) findViewById(R.id.layoutsticker9);
		stickerlayout[9] = (RelativeLayout) findViewById(R.id.layoutsticker10);

		// Each slot layout gets its own MultiTouchListener instance, which handles multi-touch
		// gestures on that layout.
		stickerlayout[0].setOnTouchListener(new MultiTouchListener());
		stickerlayout[1].setOnTouchListener(new MultiTouchListener());
		stickerlayout[2].setOnTouchListener(new MultiTouchListener());
		stickerlayout[3].setOnTouchListener(new MultiTouchListener());
		stickerlayout[4].setOnTouchListener(new MultiTouchListener());
		stickerlayout[5].setOnTouchListener(new MultiTouchListener());
		stickerlayout[6].setOnTouchListener(new MultiTouchListener());
		stickerlayout[7].setOnTouchListener(new MultiTouchListener());
		stickerlayout[8].setOnTouchListener(new MultiTouchListener());
		stickerlayout[9].setOnTouchListener(new MultiTouchListener());

		sticker = new ImageView[10];

		sticker[0] = (ImageView) findViewById(R.id.sticker1);
		sticker[1] = (ImageView) findViewById(R.id.sticker2);
		sticker[2] = (ImageView) findViewById(R.id.sticker3);
		sticker[3] = (ImageView) findViewById(R.id.sticker4);
		sticker[4] = (ImageView) findViewById(R.id.sticker5);
		sticker[5] = (ImageView) findViewById(R.id.sticker6);
		sticker[6] = (ImageView) findViewById(R.id.sticker7);
		sticker[7] = (ImageView) findViewById(R.id.sticker8);
		sticker[8] = (ImageView) findViewById(R.id.sticker9);
		sticker[9] = (ImageView) findViewById(R.id.sticker10);

		stickercross = new ImageView[10];
		stickercross[0] = (ImageView) findViewById(R.id.stickercross1);
		stickercross[1] = (ImageView) findViewById(R.id.stickercross2);
		stickercross[2] = (ImageView) findViewById(R.id.stickercross3);
		stickercross[3] = (ImageView) findViewById(R.id.stickercross4);
		stickercross[4] = (ImageView) findViewById(R.id.stickercross5);
		stickercross[5] = (ImageView) findViewById(R.id.stickercross6);
		stickercross[6] = (ImageView) findViewById(R.id.stickercross7);
		stickercross[7] = (ImageView) findViewById(R.id.stickercross8);
		stickercross[8] = (ImageView) findViewById(R.id.stickercross9);
		stickercross[9] = (ImageView) findViewById(R.id.stickercross10);

		// The icon of slot i opens the edit/delete dialog for index i; the index is fixed per
		// listener.
		stickercross[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(0);
			}
		});

		stickercross[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(1);
			}
		});
		stickercross[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(2);
			}
		});

		stickercross[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(3);
			}
		});
		stickercross[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(4);
			}
		});
		stickercross[5].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(5);
			}
		});

		stickercross[6].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(6);
			}
		});
		stickercross[7].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(7);
			}
		});

		stickercross[8].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(8);
			}
		});

		stickercross[9].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(9);
			}
		});
	}

	/**
	 * Offers Edit or Delete for slot pos in a transparent-background dialog held in the dialog
	 * field.
	 */
	private void showEditDialog(final int pos) {

		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.camera_gallery_dialog);

		ImageView cameraBtn, galleryBtn;
		TextView text1,text2;

		cameraBtn = (ImageView)dialog.findViewById(R.id.cameraBtn);
		galleryBtn = (ImageView)dialog.findViewById(R.id.galleryBtn);

		text1 = (TextView) dialog.findViewById(R.id.text1);
		text2 = (TextView) dialog.findViewById(R.id.text2);

		// The camera/gallery dialog layout is reused: its two buttons are relabelled and given
		// Edit and Delete images.
		text1.setText("Edit");
		text2.setText("Delete");

		cameraBtn.setImageResource(R.drawable.edit_text);
		galleryBtn.setImageResource(R.drawable.delete1);

		dialog.findViewById(R.id.cameraBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
		
				// IsEdit and editPos are set before starting TextArtActivity with request code 2,
				// so onActivityResult replaces this slot rather than taking the next free one.
				IsEdit = true;
				editPos = pos;
				
				Intent intentText = new Intent(EditorActivity.this, TextArtActivity.class);
				startActivityForResult(intentText, 2);
			}
		});

		dialog.findViewById(R.id.galleryBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Delete only hides the slot. Its bitmap stays, and setsticker makes it visible
				// again when the slot is reused.
				stickergone(pos);
			}
		});

		dialog.show();

	}

	/**
	 * Request code 1 asks for a new sticker; onActivityResult places the result in slot
	 * stickerPos.
	 */
	public void OnText(View view) {

		view.startAnimation(push_animation);
		Intent intentText = new Intent(getApplicationContext(),TextArtActivity.class);
		startActivityForResult(intentText, 1);

	}
	
	public void OnSave(View view) {

		view.startAnimation(push_animation);

		// Frames and icons are cleared first so they are not drawn into the captured bitmap.
		removesquare();

		Bitmap bitmap = loadBitmapFromView(main);

		// Shared through KingsHelper for later screens; the save path itself renders main again.
		KingsHelper.finalBmp = bitmap;

		AlertDialogSave();

	}
	
	/**
	 * Renders a view into a new ARGB_8888 bitmap of the view's size.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		// A view that has not been measured is measured and laid out at its own origin before
		// drawing. A measured view is drawn at its current size and position. Bitmap.createBitmap
		// throws when either size is zero.
		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
			return b;
		} else {
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
			return b;
		}

	}

	/**
	 * Shows the save dialog: Yes saves and moves on, No leaves without saving, Cancel returns to
	 * editing. Any exception while building it is swallowed, and then no dialog appears.
	 */
	public void AlertDialogSave() {

		try {

			localDialog = new Dialog(EditorActivity.this);
			localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			localDialog.setContentView(R.layout.dialog);
			final Button yesButton = (Button) localDialog.findViewById(R.id.btyes);
			final Button noButton = (Button) localDialog.findViewById(R.id.btno);
			final Button cancelButton = (Button) localDialog.findViewById(R.id.btcancel);

			yesButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					paramView.startAnimation(push_animation);

					// Writing needs the storage permission, which TedPermission requests and
					// reports back. On denial nothing happens and the dialog stays open.
					TedPermission.with(EditorActivity.this).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {

							KingsHelper.is_ad_closed = false;
							// Renders main again rather than reusing KingsHelper.finalBmp; both
							// callers have already cleared the frames.
							Bitmap b = loadBitmapFromView(main);
							Calendar now = Calendar.getInstance();
							// The file name is the current millisecond count, for example
							// 1234567890123.jpg, so two saves in the same millisecond would share
							// a name.
							// A failed write keeps the dialog open and the final screen closed.
							if (!saveImg(b, String.valueOf(now.getTimeInMillis()) + ".jpg")) {
								KingsClass.ShowErrorToast(EditorActivity.this, "Error saving image!");
								return;
							}

							localDialog.dismiss();
							FinalScreen();

						}
						@Override
						public void onPermissionDenied(ArrayList<String> deniedPermissions) {
						}
					}).check();
				}


			});

			// Leaving without saving shows the interstitial first unless REMOVE_ADS is set. Either
			// the ad's close handler or ShowInterstitialAd's fallback ends in HomeScreen.
			noButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					paramView.startAnimation(push_animation);
					localDialog.dismiss();

					if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
						ShowInterstitialAd();
					} else {
						HomeScreen();
					}

				}
			});

			// Cancel only closes the dialog; the captured bitmap and sticker state are kept.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					paramView.startAnimation(push_animation);
					localDialog.dismiss();
				}
			});

			Window window = localDialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			// Showing a dialog on an activity that is finishing would fail, so it is skipped in
			// that case.
			if (!isFinishing()) {
				localDialog.show();
			}


		} catch (Exception e) {
			e.toString();
		}

	}

	/**
	 * Opens the final page and finishes this editor, so it is removed from the back stack.
	 */
	private void FinalScreen() {

		Intent intent = new Intent(getApplicationContext(),FinalPageActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Recreates the folder in case it was removed after onCreate. Returns false when the file
	 * could not be written.
	 */
	public boolean saveImg(Bitmap bitmap, String fileName) {
		
		if (!destination.exists()) {
			destination.mkdirs();
		}

		try {

			// savedPath is recorded before writing, so it holds this path even when the write
			// fails; the caller then stays in the editor.
			savedPath = destination.toString() + "/" + fileName;

			FileOutputStream fos = new FileOutputStream(savedPath);
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			try {
				// Quality 100 is the JPEG maximum. The finally block closes the buffered stream,
				// which also closes fos, even when compress or flush throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				bos.flush();
			} finally {
				bos.close();
			}

		} catch (FileNotFoundException e) {

			// FileNotFoundException arises when the path cannot be opened, for example when the
			// folder could not be created.
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;

		} catch (IOException e) {

			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;

		}

		// The media scanner broadcast asks the system to index the new file; it runs only after a
		// write without exceptions.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(savedPath)));
		sendBroadcast(intent);
		return true;

	}

	/**
	 * Only RESULT_OK results are used; a cancelled TextArtActivity leaves all slots unchanged. The
	 * bitmap always comes from TextArtActivity.textBit, and an exception here is swallowed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			try {

				switch (requestCode) {
				case 1:
					IsEdit = false;
					// New stickers fill slots in turn and wrap. With stickerPos at 9, the text
					// goes to slot 9 and stickerPos becomes 10. The next new text resets it to 0
					// and overwrites slot 0, so at most ten stickers exist at once.
					if (stickerPos == 10) {
						stickerPos = 0;
					}
					setsticker(stickerPos, stickerPos, TextArtActivity.textBit);
					stickerPos++;
					break;
				case 2:
					// Edit result: replaces the bitmap of the slot chosen in showEditDialog,
					// without advancing stickerPos.
					setsticker(editPos, editPos, TextArtActivity.textBit);
					IsEdit = false;
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.toString();
			}

		}

	}
	
	/**
	 * Shows slot currentpos with the given bitmap, framed and on top, after clearing the frames of
	 * all slots. Making it VISIBLE also restores a slot hidden by stickergone. An index outside 0
	 * to 9 throws and is swallowed by the catch.
	 */
	public void setsticker(int currentpos, int pos, Bitmap bitmap) {

		try {

			removesquare();
			stickerlayout[currentpos].setVisibility(View.VISIBLE);
			squaresticker[currentpos].setImageDrawable(getResources().getDrawable(R.drawable.square));
			stickercross[currentpos].setImageDrawable(getResources().getDrawable(R.drawable.stickericon));
			sticker[currentpos].setImageBitmap(bitmap);
			stickerlayout[currentpos].bringToFront();
			main.invalidate();

		} catch (Exception e) {

			e.toString();
		}
	}
	
	/**
	 * Hides slot pos with GONE, so it takes no space; its bitmap and position are kept.
	 */
	public void stickergone(int pos) {

		stickerlayout[pos].setVisibility(View.GONE);
	}
	
	/**
	 * Clears the frame and icon images of all ten slots; sticker images and visibility are
	 * untouched.
	 */
	public void removesquare() {
		
		squaresticker[0].setImageBitmap(null);
		squaresticker[1].setImageBitmap(null);
		squaresticker[2].setImageBitmap(null);
		squaresticker[3].setImageBitmap(null);
		squaresticker[4].setImageBitmap(null);
		squaresticker[5].setImageBitmap(null);
		squaresticker[6].setImageBitmap(null);
		squaresticker[7].setImageBitmap(null);
		squaresticker[8].setImageBitmap(null);
		squaresticker[9].setImageBitmap(null);

		stickercross[0].setImageBitmap(null);
		stickercross[1].setImageBitmap(null);
		stickercross[2].setImageBitmap(null);
		stickercross[3].setImageBitmap(null);
		stickercross[4].setImageBitmap(null);
		stickercross[5].setImageBitmap(null);
		stickercross[6].setImageBitmap(null);
		stickercross[7].setImageBitmap(null);
		stickercross[8].setImageBitmap(null);
		stickercross[9].setImageBitmap(null);
	}

	/**
	 * Ad setup runs on every resume, so a consent change made elsewhere is picked up on return.
	 */
	protected void onResume() {
		super.onResume();
		AdMobConsent();
	}

	//----------------- ADs ---------------------//
	private void AdMobConsent() {

		// The ad area is hidden when REMOVE_ADS is set or the device is offline. EEA users load
		// ads only after ADS_CONSENT_SET; until then KingsClass.DoConsentProcess is started. Other
		// users load directly.
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

			if (KingsClass.isOnline(this)) {

				if (FastSave.getInstance().getBoolean("EEA_USER")) {

					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
						LoadAd();
					} else {
						KingsClass.DoConsentProcess(this, editor_activity);
					}

				} else {

					LoadAd();

				}


			} else {
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		} else {
			rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);
		}

	}
	
	private void LoadAd() {
		try {

			// The npa value of 1 in the AdMob extras requests non-personalized ads. It is attached
			// to both requests only when SHOW_NON_PERSONALIZE_ADS is set.
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
				banner_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

				interstitial_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			} else {
				banner_adRequest = new AdRequest.Builder().build();
				interstitial_adRequest = new AdRequest.Builder().build();
			}

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(KingsHelper.admob_interstitial_ad_unit);
			admob_interstitial.loadAd(interstitial_adRequest);
			// Closing the interstitial leaves the editor through HomeScreen. Load results are
			// ignored here, and ShowInterstitialAd checks isLoaded instead.
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}
				@Override
				public void onAdFailedToLoad(int errorcode) {

				}
				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					HomeScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onBackPressed() {
		// The save dialog decides whether to leave, so the default back handling is skipped
		removesquare();

		// Same capture as OnSave, minus the button animation, so back always leads to the save
		// dialog.
		Bitmap bitmap = loadBitmapFromView(main);

		KingsHelper.finalBmp = bitmap;

		AlertDialogSave();

	}

	/**
	 * admob_interstitial stays null when LoadAd never ran, such as when ads are removed, the
	 * device is offline or consent is pending. In that case, or when the ad has not loaded yet,
	 * the user goes straight to HomeScreen.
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

	/**
	 * Finishes each of the five listed activities whose static reference is set, this editor
	 * included, and then calls finish on this instance as well.
	 */
	private void HomeScreen() {

		if (CropActivity.crop_activity != null) {
			CropActivity.crop_activity.finish();
		}

		if (EditorActivity.editor_activity != null) {
			EditorActivity.editor_activity.finish();
		}

		if (TextArtActivity.text_art_activity != null) {
			TextArtActivity.text_art_activity.finish();
		}

		if (FolderActivity.folder_activity != null) {
			FolderActivity.folder_activity.finish();
		}

		if (ImageDisplayScreenActivity.image_display_activity != null) {
			ImageDisplayScreenActivity.image_display_activity.finish();
		}

		finish();
	}

}
