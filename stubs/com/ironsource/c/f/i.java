package com.ironsource.c.f;

import com.ironsource.c.d.b_2;

/**
 * Stand-in for IronSource's interstitial listener, under its shrunk name.
 */
public interface i {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(b_2 error);

    void onInterstitialAdOpened();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(b_2 error);

    void onInterstitialAdClosed();
}
