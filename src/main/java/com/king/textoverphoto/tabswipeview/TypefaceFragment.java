package com.king.textoverphoto.tabswipeview;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.king.textoverphoto.EditorActivity;
import com.king.textoverphoto.R;
import com.king.textoverphoto.TextArtActivity;

/**
 * Tab for picking the text face. The static lastTypeface outlives this fragment, so edit mode can
 * reapply the choice.
 */
public class TypefaceFragment extends Fragment {
    View rootView;
    Activity activity;
    GridView typefaceGrid;
    /**
     * Null until a face is picked.
     */
    static Typeface lastTypeface;

    /**
     * Grid position indexes both arrays, so each name sits at the index of its face.
     */
    private String[] mNames = {"Default", "Bold", "Sans", "Serif", "Mono", "Hobby"};
    private Typeface[] mFaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = TextArtActivity.text_art_activity;
        rootView = inflater.inflate(R.layout.typefacefragment, container, false);

        mFaces = new Typeface[]{Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SANS_SERIF,
                Typeface.SERIF, Typeface.MONOSPACE, Typeface.createFromAsset(activity.getAssets(), "hobby.ttf")};

        typefaceGrid = (GridView) rootView.findViewById(R.id.typefaceGrid);
        // Each cell shows its name in its own face.
        typefaceGrid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, mNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setTypeface(mFaces[position]);
                return cell;
            }
        });

        typefaceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastTypeface = mFaces[position];
                TextArtActivity.previewText.setTypeface(lastTypeface);
            }
        });

        // The last face is reapplied only when editing and after a face was picked earlier in
        // this process. A new text clears the choice.
        if (EditorActivity.IsEdit && lastTypeface != null) {
            TextArtActivity.previewText.setTypeface(lastTypeface);
        } else if (!EditorActivity.IsEdit) {
            lastTypeface = null;
        }

        return rootView;
    }
}
