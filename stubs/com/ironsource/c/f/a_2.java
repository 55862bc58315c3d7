package com.ironsource.c.f;

import com.ironsource.c.d.b_2;

/**
 * Stand-in for IronSource's banner listener, under its shrunk name.
 */
public interface a_2 {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(b_2 error);
}
