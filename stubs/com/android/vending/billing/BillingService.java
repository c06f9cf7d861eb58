// Stand-in for Google Play's in-app billing service, which can't be had here. It answers unpaid:
// billing unavailable. Only a test's own call to setAnswerForTest may set it to sell.
package com.android.vending.billing;

public final class BillingService {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static int answer = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;

    /** For tests only: the response code that purchases get from now on (0 bought, 7 already owned, 3 unpaid). */
    public static void setAnswerForTest(int response) {
        answer = response;
    }

    /** 0 when billing is available (a test set an answer other than 3), else 3. */
    public static int isBillingSupported(String packageName) {
        return answer == BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE : BILLING_RESPONSE_RESULT_OK;
    }

    /** The response code of a purchase of sku: the answer. */
    public static int buy(String packageName, String sku) {
        return answer;
    }
}
