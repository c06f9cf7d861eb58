package com.king.textoverphoto;

import android.graphics.Bitmap;

/**
 * Static state shared between screens.
 */
public class KingsHelper {

    /** Screen size in pixels, set by HomeActivity. */
    public static int displayWidth, displayHeight;

    /** Set by a back press on home so the next resume asks for permissions again. */
    public static boolean is_ad_closed;

    /** The picked, the cropped and the saved image. */
    public static Bitmap startBmp, endBmp, finalBmp;

    // In-app product and ad unit ids: placeholders to be replaced with the real ones.
    public static String remove_ads_sku = "YOUR_REMOVE_ADS_SKU";
    public static String ad_mob_native_ad_id = "YOUR_NATIVE_AD_ID";
    public static String admob_interstitial_ad_unit = "YOUR_INTERSTITIAL_AD_UNIT";
}
