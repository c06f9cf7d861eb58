/*
 * Shows the saved ad-personalisation choice and reopens the consent prompt on request.
 * ShowAdsState reads the flag the prompt writes. It runs on each resume and again when the prompt
 * closes, so the label follows the stored value.
 */
package com.king.textoverphoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Shows whether ads are personalised and lets the user change that through the consent prompt.
 */
public class SettingsActivity extends Activity {

    TextView ads_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Must be found before onResume, the first caller of ShowAdsState.
        ads_state = (TextView) findViewById(R.id.settings_ads_state);

        findViewById(R.id.settings_change_consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt saves the choice; the state is shown again once it closes.
                KingsClass.DoConsentProcess(SettingsActivity.this, SettingsActivity.this)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ShowAdsState();
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShowAdsState();
    }

    private void ShowAdsState() {
        // True means non-personalised, so the personalised text shows whenever the flag is false.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            ads_state.setText(R.string.settings_ads_non_personalised);
        } else {
            ads_state.setText(R.string.settings_ads_personalised);
        }
    }
}
