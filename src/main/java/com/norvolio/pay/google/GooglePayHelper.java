/*
 * Declares native callbacks through which Java code hands product and purchase results to native
 * code as strings.
 */
package com.norvolio.pay.google;

public class GooglePayHelper {

    public static native void onPurchaseGet(String sku, String skuDetails);
    public static native void onSkuDetailsGet(String skuDetails);
    public static native void onPurchaseFail(String sku, String str);
    public static native void onPurchaseSuccess(String sku, String str);
}
