package com.king.textoverphoto.inapp;

/**
 * A completed purchase, handed to OnIabPurchaseFinishedListener.
 */
public class Purchase {

    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }
}
