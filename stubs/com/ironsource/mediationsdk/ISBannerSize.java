package com.ironsource.mediationsdk;

/**
 * Stand-in for IronSource's banner size: a height in pixels.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(50);
    final int height;

    private ISBannerSize(int height) {
        this.height = height;
    }
}
