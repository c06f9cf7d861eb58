package com.king.textoverphoto.tabswipeview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.king.textoverphoto.EditorActivity;
import com.king.textoverphoto.R;
import com.king.textoverphoto.TextArtActivity;

/**
 * Tab for filling the text with a repeating texture. The statics IsShader and lastTexture outlive
 * this fragment, so edit mode can reapply the choice.
 */
public class TextureFragment extends Fragment {
    View rootView;
    Activity activity;
    GridView textureGrid;
    /**
     * True while a texture fills the text; ColorFragment clears it when a colour is picked.
     */
    public static boolean IsShader = false;
    static int lastTexture;

    /**
     * Grid position indexes this array directly, so the order here is the order of the cells.
     */
    private int[] mTextures = {R.drawable.texture1, R.drawable.texture2, R.drawable.texture3, R.drawable.texture4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = TextArtActivity.text_art_activity;
        rootView = inflater.inflate(R.layout.texturefragment, container, false);

        textureGrid = (GridView) rootView.findViewById(R.id.textureGrid);
        textureGrid.setAdapter(new TextureGridAdapter());

        textureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A texture and a solid colour are exclusive, so choosing a texture clears the
                // colour flag.
                IsShader = true;
                ColorFragment.IsColor = false;
                lastTexture = position;
                setTexture(position);
            }
        });

        // The last texture is reapplied only when editing and while a texture is the fill. A new
        // text clears the choice.
        if (EditorActivity.IsEdit && IsShader) {
            setTexture(lastTexture);
        } else if (!EditorActivity.IsEdit) {
            IsShader = false;
        }

        return rootView;
    }

    /**
     * Sets the tile as a repeating shader on the preview's paint and redraws the preview.
     */
    private void setTexture(int position) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mTextures[position]);
        TextArtActivity.previewText.getPaint().setShader(
                new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        TextArtActivity.previewText.invalidate();
    }

    private class TextureGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTextures.length;
        }

        @Override
        public Object getItem(int position) {
            return mTextures[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each cell repeats its tile, as the text will.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = new View(activity);
            cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    (int) (64 * getResources().getDisplayMetrics().density)));
            BitmapDrawable tile = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), mTextures[position]));
            tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            cell.setBackground(tile);
            return cell;
        }
    }
}
