package com.king.textoverphoto.inapp;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.BillingService;

/**
 * Sets up in-app billing and buys products through the billing service, reporting each outcome
 * to a listener as an IabResult.
 */
public class IabHelper {

    // Response codes, numbered as Play's billing API numbers them
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    private Context mContext;
    private boolean mSetupDone;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * The key would verify purchase signatures; the billing service here signs nothing.
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context;
    }

    /**
     * Asks the billing service whether in-app billing is supported for this package.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        int response = BillingService.isBillingSupported(mContext.getPackageName());
        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
        listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : UNAVAILABLE));
    }

    /**
     * Buys sku and reports the result, with a Purchase only when it was bought. Without a
     * successful setup the listener gets a billing-unavailable result.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE), null);
            return;
        }
        int response = BillingService.buy(mContext.getPackageName(), sku);
        Purchase purchase = response == BILLING_RESPONSE_RESULT_OK ? new Purchase(sku) : null;
        listener.onIabPurchaseFinished(new IabResult(response, describe(response)), purchase);
    }

    private static String describe(int response) {
        switch (response) {
            case BILLING_RESPONSE_RESULT_OK: return "Purchase successful.";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "User canceled.";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return UNAVAILABLE;
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item already owned.";
            default: return "Purchase failed.";
        }
    }
}
