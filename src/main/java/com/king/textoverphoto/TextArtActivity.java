package com.king.textoverphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.king.textoverphoto.tabswipeview.MainTabsAdapter;

/**
 * The text screen: the typed text is styled in previewText by the five tabs, and Done renders it
 * into textBit for EditorActivity. Back leaves with RESULT_CANCELED.
 */
public class TextArtActivity extends FragmentActivity {

    public static Activity text_art_activity;
    /**
     * Static so the tab fragments can style it.
     */
    public static TextView previewText;
    public static Bitmap textBit;
    /**
     * The text of the last Done, shown again in edit mode.
     */
    static String lastText = "";

    EditText editText;
    ViewPager pager;
    TextView[] tabs = new TextView[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_art);

        text_art_activity = this;
        // Set before the pager creates the fragments, which style it.
        previewText = (TextView) findViewById(R.id.previewText);

        editText = (EditText) findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                previewText.setText(s.toString());
            }
        });

        if (EditorActivity.IsEdit) {
            editText.setText(lastText);
        }

        tabs[0] = (TextView) findViewById(R.id.tabFont);
        tabs[1] = (TextView) findViewById(R.id.tabColour);
        tabs[2] = (TextView) findViewById(R.id.tabTexture);
        tabs[3] = (TextView) findViewById(R.id.tabSize);
        tabs[4] = (TextView) findViewById(R.id.tabShadow);

        pager = (ViewPager) findViewById(R.id.pager);
        // All five pages are kept alive, so in edit mode each fragment restores its style at once.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(new MainTabsAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        // A tap selects the page; onPageSelected then moves the highlight.
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        selectTab(0);
    }

    /**
     * Highlights the tab at position and marks it selected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setBackgroundColor(i == position ? Color.parseColor("#90CAF9") : Color.parseColor("#E0E0E0"));
        }
    }

    /**
     * An empty text would make a zero-sized bitmap, which Bitmap.createBitmap rejects, so it is
     * refused.
     */
    public void OnDone(View view) {
        if (editText.length() == 0) {
            KingsClass.ShowErrorToast(this, "Please enter text!");
            return;
        }
        lastText = editText.getText().toString();
        textBit = EditorActivity.loadBitmapFromView(previewText);
        setResult(RESULT_OK);
        finish();
    }
}
