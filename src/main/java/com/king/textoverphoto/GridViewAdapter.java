/*
 * Fills each grid cell from an ImageItem: the date title goes into a TextView, and the image path
 * goes to an ImageLoader that draws into the ImageView. Rows are inflated only when no recycled
 * view is given, and every row's height is set to a quarter of the screen height.
 */
package com.king.textoverphoto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<ImageItem> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<ImageItem> data = new ArrayList<>();
    /**
     * A single loader is created in the constructor and shared by every cell this adapter draws.
     */
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        mImageLoader = new ImageLoader(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ImageView imageholder = null;
        TextView txtTitle = null;
        try {
            if (row == null) {
                // The context is cast to Activity to reach its inflater; FolderActivity passes
                // itself here.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            // Look the child views up on recycled rows too
            txtTitle = row.findViewById(R.id.text);
            imageholder = row.findViewById(R.id.image);

            ImageItem item = data.get(position);
            txtTitle.setText(item.getTitle());

            mImageLoader.DisplayImage(item.getImagePath(), imageholder);

            // On a 1920-pixel-high display, 1920 / 4 gives each row 480 pixels, whatever the
            // inflated layout declares.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDisplayMetrics().heightPixels / 4));
        }
        catch (Exception e)
        {
            // On failure the row is returned as it stands, which is null if the inflation itself
            // threw.
            e.toString();
        }

        return row;
    }
}
