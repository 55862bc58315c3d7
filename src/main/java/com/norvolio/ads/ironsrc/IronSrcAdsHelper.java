/*
 * Static bridge between the game's native code and the IronSrcAdsManager singleton. Show and hide
 * calls are posted to the UI thread and return before they take effect. Availability queries
 * answer at once on the caller's thread. The two native methods are callbacks that
 * IronSrcRewardedVideoListener invokes on the GL thread: one when video availability changes, and
 * one when a video closes, saying whether the reward was earned.
 */
package com.norvolio.ads.ironsrc;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcAdsHelper {
    public static void hideBannerAd() {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	IronSrcAdsManager.getInstance().hideBannerAd();
            }
        });
    }
	
	/**
	 * True after a reported banner load failure, until the next showBannerAd retries the load.
	 */
	public static boolean isBannerAdFailed() {
		return IronSrcAdsManager.getInstance().isBannerAdFailed();
    }
    
    public static boolean isInterstitialAdLoaded() {
        return IronSrcAdsManager.getInstance().isInterstitialAdLoaded();
    }
    
    /**
     * Asks IronSource directly whether a rewarded video is available.
     */
    public static boolean isVideoAdLoaded() {
        return IronSrcAdsManager.getInstance().isAdLoaded();
    }
    
    /**
     * Its flag is true only if the reward callback came after the latest open.
     */
    public static native void onIronSrcVideoAdClose(boolean bIsAdFinish);
    public static native void onIronSrcVideoAdLoad(boolean isLoaded);

	public static void showBannerAd() {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	IronSrcAdsManager.getInstance().showBannerAd();
            }
        });
    }
    
    public static void showInterstitialAd() {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	IronSrcAdsManager.getInstance().showInterstitialAd();
            }
        });
    }
    
    public static void showVideoAd() {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	IronSrcAdsManager.getInstance().showVideoAd();
            }
        });
    }
}
