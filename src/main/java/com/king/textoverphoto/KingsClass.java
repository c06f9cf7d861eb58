/*
 * Static helpers that activities call for feedback and dialogs: two short toasts, a connectivity
 * check, an exit confirmation, and a consent prompt whose answer is written to FastSave for the
 * rest of the app to read. Both dialog builders show their dialog at once. The consent one also
 * returns its dialog, so callers can hook its dismissal.
 */
package com.king.textoverphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Shared helpers: toasts, the network check, the exit dialog and the ad-consent prompt.
 */
public class KingsClass {

    /**
     * Shows the message as a short toast; the success variant below does exactly the same.
     */
    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks whether to exit; Yes finishes the given activity, No closes the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        // context supplies the dialog's window and activity is what Yes closes; the two may be the
        // same object.
        new AlertDialog.Builder(context)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Ad-consent prompt for EEA users. Either choice saves ADS_CONSENT_SET, and
     * SHOW_NON_PERSONALIZE_ADS is true only for non-personalised ads. Returns the dialog shown.
     */
    public static AlertDialog DoConsentProcess(Context context, Activity activity) {
        // Not cancelable, so back or an outside tap can't close it. The only way out is one of the
        // two buttons, which also dismisses it and fires any dismiss listener a caller added.
        return new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setMessage("We show ads to keep this app free. Can we use your data to show ads that suit you?")
                .setCancelable(false)
                .setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(false);
                    }
                })
                .setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(true);
                    }
                })
                .show();
    }

    /**
     * Both keys are written on each choice, and the second key's value is overwritten, so a later
     * answer replaces an earlier one.
     */
    private static void saveConsent(boolean nonPersonalised) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalised);
    }
}
