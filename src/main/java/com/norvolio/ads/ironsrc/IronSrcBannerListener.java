package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Banner callbacks. Only a load failure changes state: it is recorded so the next showBannerAd
 * tries again.
 */
public class IronSrcBannerListener implements BannerListener
{
    private static String TAG = IronSrcBannerListener.class.getName();

    // Invoked when an ad failed to load
    public void onBannerAdLoadFailed(IronSourceError error) {
        LogUtil.i(TAG, "onBannerAdLoadFailed");
        // Only sets a flag. Nothing retries until the game calls showBannerAd again.
        IronSrcAdsManager.getInstance().loadBannerFailed();
    }

    // Invoked when an ad is successfully loaded
    public void onBannerAdLoaded () {
        LogUtil.i(TAG, "onBannerAdLoaded");
    }

    // Invoked when an ad is clicked
    public void onBannerAdClicked() {
    }

    // Invoked when the banner has left the application
    public void onBannerAdLeftApplication() {
    }

    // Invoked when the user touches the banner and a full screen message is presented
    public void onBannerAdScreenPresented() {
    }

    // Invoked when the full screen message shown after the user touches the banner is closed
    public void onBannerAdScreenDismissed() {

    }
}
