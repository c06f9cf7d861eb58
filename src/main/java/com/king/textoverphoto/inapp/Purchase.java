package com.king.textoverphoto.inapp;

/**
 * A completed purchase, handed to OnIabPurchaseFinishedListener.
 */
public class Purchase {

    private String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
