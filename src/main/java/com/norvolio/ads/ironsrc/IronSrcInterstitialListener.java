package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Interstitial callbacks. Only the close event acts; the other callbacks just log or do nothing.
 */
public class IronSrcInterstitialListener implements InterstitialListener{
    private static String TAG = IronSrcInterstitialListener.class.getName();

    // Invoked when the interstitial ad was loaded successfully.
    public void onInterstitialAdReady () {
        LogUtil.i(TAG, "onInterstitialAdReady");
    }

    // Invoked when the interstitial ad attempt was unsuccessful.
    public void onInterstitialAdLoadFailed (IronSourceError error) {
        LogUtil.i(TAG, "onInterstitialAdLoadFailed");
    }

    // Invoked when the ad is shown successfully.
    public void onInterstitialAdShowSucceeded () {
    }

    // Invoked when the ad fails to show.
    public void onInterstitialAdShowFailed (IronSourceError error) {
        
    }

    // Invoked when end user clicked on the interstitial ad.
    public void onInterstitialAdClicked () {}

    public void onInterstitialAdClosed() {
        // Loads the next interstitial, as IronSrcAdsManager.onCreate does right after setup.
        IronSource.loadInterstitial();
    }

    // Invoked when the interstitial ad is opened.
    public void onInterstitialAdOpened () {}

}
