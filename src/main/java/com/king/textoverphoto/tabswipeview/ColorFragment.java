/*
 * Tab that shows a fixed palette of hex colours in a grid and applies the tapped one to the shared
 * TextArtActivity.previewText. Picking a colour clears any paint shader and sets
 * TextureFragment.IsShader false, which hands control from texture mode to plain colour. The
 * static IsColor and lastColor outlive the fragment, so when EditorActivity.IsEdit is set a
 * recreated tab reapplies the last colour. Outside edit mode the choice is forgotten. The grid
 * adapter and the click listener both index mTextColor by position.
 */
package com.king.textoverphoto.tabswipeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.king.textoverphoto.CircularColorView;
import com.king.textoverphoto.EditorActivity;
import com.king.textoverphoto.Item;
import com.king.textoverphoto.R;
import com.king.textoverphoto.TextArtActivity;

import java.util.List;

public class ColorFragment extends Fragment {
    View rootView;
    Activity activity;
    GridView colorGrid,newGrid;
    private List<Item> colordata;
    /**
     * Becomes true when a colour is tapped, and is reset to false whenever the tab is created
     * outside edit mode.
     */
    public static boolean IsColor=false;
    /**
     * Parsed ARGB int of the last tapped colour, kept static so a recreated tab can reapply it.
     */
    static int  lastColor;


    /**
     * Each entry is a #RRGGBB string for Color.parseColor. The array order is the grid order,
     * because getView and onItemClick use the same position index.
     */
    private String[] mTextColor = {"#f44236", "#e91d62", "#9b27b0", "#3e50b4", "#2095f2", "#019587", "#4baf4f", "#fdc006", "#663399", "#6A5ACD", "#8B4513", "#A0522D", "#A52A2A", "#B22222", "#BA55D3", "#BC8F8F", "#C0C0C0", "#C71585", "#CD5C5C", "#D2691E", "#DA70D6", "#DB7093", "#DC143C", "#DEB887", "#E9967A", "#F08080", "#F0E68C", "#F4A460", "#F5F5F5", "#FA8072", "#FDF5E6", "#FF00FF", "#FF1493", "#FF4500", "#FF69B4", "#FFA500", "#FFDEAD", "#FFF0F5", "#FFFF00", "#ADD8E6", "#98FB98", "#8B008B", "#7FFF00", "#8B0000", "#800080", "#696969", "#483D8B", "#4169E1", "#00BFFF", "#00FF7F", "#191970", "#20B2AA", "#2E8B57", "#2F4F4F", "#3CB371", "#4682B4", "#48D1CC", "#5F9EA0",};




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The inflater for the adapter comes from this static activity reference rather than
            // from the fragment's host.
            activity = TextArtActivity.text_art_activity;
            rootView = inflater.inflate(R.layout.colorfragment, container, false);

            colorGrid = (GridView) rootView.findViewById(R.id.colorGrid);

            CustomColorGridAdapter adapter = new CustomColorGridAdapter(activity);
            colorGrid.setAdapter(adapter);

            colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                    IsColor = true;
                    // A shader on the paint overrides the text colour, so it is removed before the
                    // solid colour is set.
                    TextureFragment.IsShader=false;

                    TextArtActivity.previewText.getPaint().setShader(null);
                    lastColor = Color.parseColor(mTextColor[position]);

                    TextArtActivity.previewText.setTextColor(lastColor);

                }
            });


            // The last colour is reapplied only when editing and after a colour was picked earlier
            // in this process. A new text clears the choice.
            if(EditorActivity.IsEdit)
            {
                if (IsColor)
                {
                    TextArtActivity.previewText.getPaint().setShader(null);
                    TextArtActivity.previewText.setTextColor(lastColor);
                }
            }
            else
                IsColor = false;
        }catch (Exception e){
            e.toString();
        }

        return rootView;
    }


    /**
     * Feeds mTextColor to the grid. There is one row per hex string, and the item is the string
     * itself.
     */
    private class CustomColorGridAdapter extends BaseAdapter{

        private LayoutInflater li;

        private CustomColorGridAdapter(Context context) {
            li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return mTextColor.length;
        }

        @Override
        public Object getItem(int position) {

            return mTextColor[position];
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0. The click handler relies on position, not on id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ColorViewHolder colorViewHolder;
            try {
                // The holder is stored under the R.id.holder tag, so findViewById runs only when a
                // row is first inflated. Recycled rows reuse the holder.
                if (convertView == null) {
                    convertView = li.inflate(R.layout.row_file, null);
                    colorViewHolder = new ColorViewHolder(convertView);
                    convertView.setTag(R.id.holder, colorViewHolder);
                } else {
                    colorViewHolder = (ColorViewHolder) convertView.getTag(R.id.holder);
                }

                // Each row's circle is painted with the colour at the same index the click handler
                // uses.
                colorViewHolder.caption.setColor(Color.parseColor(mTextColor[position]));
                return convertView;
            }catch (Exception e){
                e.toString();
            }
            return null;
        }

        private class ColorViewHolder {
            public CircularColorView caption;
            public ColorViewHolder(View vi){
                caption = (CircularColorView) vi.findViewById(R.id.font_color);
            }
        }
    }


}
