package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.c.d.b_2;
import com.ironsource.c.f.i;
import com.ironsource.c.l;

/**
 * Interstitial callbacks. Only the close event acts; the other callbacks just log or do nothing.
 */
public class IronSrcInterstitialListener implements i{
    private static String TAG = IronSrcInterstitialListener.class.getName();

    // Invoked when the interstitial ad was loaded successfully.
    public void onInterstitialAdReady () {
        LogUtil.i(TAG, "onInterstitialAdReady");
    }

    // Invoked when the interstitial ad attempt was unsuccessful.
    public void onInterstitialAdLoadFailed (b_2 error) {
        LogUtil.i(TAG, "onInterstitialAdLoadFailed");
    }

    // Invoked when the ad is shown successfully.
    public void onInterstitialAdShowSucceeded () {
    }

    // Invoked when the ad fails to show.
    public void onInterstitialAdShowFailed (b_2 error) {
        
    }

    // Invoked when end user clicked on the interstitial ad.
    public void onInterstitialAdClicked () {}

    public void onInterstitialAdClosed() {
        // Repeats the call IronSrcAdsManager.onCreate makes right after setup, each time an
        // interstitial closes.
        l.b();
    }

    // Invoked when the interstitial ad is opened.
    public void onInterstitialAdOpened () {}

}
