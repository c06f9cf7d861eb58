/*
 * Tab that edits the shadow of TextArtActivity.previewText with a colour picker and three seek
 * bars for blur radius and x and y offset. The values live in static fields, and every control
 * rewrites all four through setShadowLayer. Each control changes one value while keeping the
 * others. When EditorActivity.IsEdit is set, the stored values are pushed back onto the bars and
 * the preview. Otherwise they are reset to their defaults.
 */
package com.king.textoverphoto.tabswipeview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.king.textoverphoto.ColorPickerDialog;
import com.king.textoverphoto.EditorActivity;
import com.king.textoverphoto.R;
import com.king.textoverphoto.TextArtActivity;

public class ShadowFragment extends Fragment {

    View rootView;
    SeekBar seekRadius,seekX,seekY;
    Activity activity;
    /**
     * Static, so the last shadow settings survive the fragment being recreated. They are read by
     * all four handlers.
     */
    static float radius=1;
    static float x=10,y=10;
    static int shadowColor =Color.BLACK;

    Button pickColor,previewColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            activity = TextArtActivity.text_art_activity;
            rootView = inflater.inflate(R.layout.shadowfragment, container, false);

            previewColor=(Button)rootView.findViewById(R.id.previewColor);

            pickColor = (Button)rootView.findViewById(R.id.pickColor);
            pickColor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // The picker always opens on white, whatever shadowColor currently is.
                    ColorPickerDialog cpd=new ColorPickerDialog(activity,Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color)
                        {
                            // The chosen colour is stored first, so later seek-bar moves keep
                            // using it. The swatch and the preview are then updated.
                            shadowColor=color;
                            previewColor.setBackgroundColor(shadowColor);
                            TextArtActivity.previewText.setShadowLayer(radius, x,y, shadowColor);
                        }
                    });
                    cpd.show();
                }
            });


            seekRadius=(SeekBar)rootView.findViewById(R.id.seekRadius);
            seekX=(SeekBar)rootView.findViewById(R.id.seekX);
            seekY=(SeekBar)rootView.findViewById(R.id.seekY);

            // The listeners are attached only further down, so these setProgress calls do not
            // trigger onProgressChanged. The layer is applied explicitly instead.
            if(EditorActivity.IsEdit)
            {
                // The casts lose nothing, because the fields only ever hold whole progress values
                // or the defaults.
                seekRadius.setProgress((int)radius);
                seekX.setProgress((int)x);
                seekY.setProgress((int)y);
                previewColor.setBackgroundColor(shadowColor);
                TextArtActivity.previewText.setShadowLayer(radius, x,y, shadowColor);

            }
            else
            {
                // A new text starts from the initial values, on the bars and in the static fields:
                // radius 1, offsets 10 and black.
                seekRadius.setProgress(1);
                seekX.setProgress(10);
                seekY.setProgress(10);
                radius=1;
                x=10;
                y=10;
                shadowColor =Color.BLACK;
            }



            // Attached after the initial progress is set, so only later moves of the bar reach the
            // preview.
            seekRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // A progress of 0 gives radius 0, which removes the shadow layer from the
                        // text entirely.
                        radius = progress;
                        TextArtActivity.previewText.setShadowLayer(radius, x, y, shadowColor);

                    }catch (Exception e){
                        e.toString();
                    }

                }
            });

            seekX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Only the x offset changes. The stored radius, y and colour are passed again
                    // because setShadowLayer replaces the whole layer.
                    x = progress;
                    TextArtActivity.previewText.setShadowLayer(radius, x, y, shadowColor);
                }
            });

            seekY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    try {
                        // This mirrors the x handler for the vertical offset.
                        y = progress;
                        TextArtActivity.previewText.setShadowLayer(radius, x, y, shadowColor);
                    }catch (Exception e){
                        e.toString();
                    }
                }
            });
        }catch (Exception e){
            // A failure anywhere in setup is caught, and rootView is still returned with whatever
            // was wired before the failure.
            e.toString();
        }


        return rootView;
    }


}
