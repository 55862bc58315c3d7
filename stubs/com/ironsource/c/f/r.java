package com.ironsource.c.f;

import com.ironsource.c.d.b_2;
import com.ironsource.c.e.k;

/**
 * Stand-in for IronSource's rewarded video listener, under its shrunk name.
 */
public interface r {
    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded(k placement);

    void onRewardedVideoAdShowFailed(b_2 error);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdClicked(k placement);
}
