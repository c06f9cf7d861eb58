package com.king.textoverphoto;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows saved images in grid cells, decoded at about a third of the screen width.
 */
public class ImageLoader {

    private int targetSize;

    public ImageLoader(Context context) {
        targetSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * targetSize, and sets it on the view.
     */
    public void DisplayImage(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sample = 1;
        while (options.outWidth / (sample * 2) >= targetSize && options.outHeight / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
