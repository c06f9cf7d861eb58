package com.king.textoverphoto.tabswipeview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.textoverphoto.EditorActivity;
import com.king.textoverphoto.R;
import com.king.textoverphoto.TextArtActivity;

public class SizeFragment extends Fragment {

    View rootView;
    Activity activity;
    ImageView btplus, btminus;
    TextView tvwFontSize;
    /**
     * Both start at 50: text_Size for each new fragment, while lastSize is static and outlives it
     * until a new text sets it back to 50.
     */
    int text_Size = 50;
    static int lastSize = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = TextArtActivity.text_art_activity;
        rootView = inflater
                .inflate(R.layout.sizefragment, container, false);
        btplus = (ImageView) rootView.findViewById(R.id.btplus);
        btminus = (ImageView) rootView.findViewById(R.id.btminus);
        tvwFontSize = (TextView) rootView.findViewById(R.id.tvwFontSize);

        btplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps by 2 in TextView's default sp units, with no upper limit.
                text_Size = text_Size + 2;
                lastSize = text_Size;
                TextArtActivity.previewText.setTextSize(text_Size);
                tvwFontSize.setText("fontSize: " + text_Size);
            }
        });

        btminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 12, one press gives 10. At 10 the size holds, so it never goes below 10.
                if (text_Size > 10) {
                    text_Size = text_Size - 2;
                    lastSize = text_Size;
                    TextArtActivity.previewText.setTextSize(text_Size);
                    tvwFontSize.setText("fontSize: " + text_Size);
                } else {
                    text_Size = 10;
                    lastSize = text_Size;
                    TextArtActivity.previewText.setTextSize(text_Size);
                    tvwFontSize.setText("fontSize: " + text_Size);
                }
            }
        });

        // Edit mode takes the static lastSize instead of the default 50; a new text starts it
        // again from the default.
        if(EditorActivity.IsEdit)
        {
            TextArtActivity.previewText.setTextSize(lastSize);
            text_Size=lastSize;
            tvwFontSize.setText("fontSize: " + lastSize);
        }
        else
            lastSize = text_Size;

        return rootView;
    }
}
