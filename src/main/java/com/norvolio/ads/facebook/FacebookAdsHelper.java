/*
 * Static entry points that the game's native code calls for Facebook native ads. Calls that change
 * views or ads are posted to the Android UI thread and run on FacebookAdsManager's singleton, so
 * they return before taking effect. getAdContent and isAdLoaded run on the caller's thread and
 * answer at once. The two native methods are the way back, called by FacebookAdListener on the GL
 * thread.
 */
package com.norvolio.ads.facebook;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookAdsHelper {
	private static String TAG = FacebookAdsHelper.class.getName();
	/**
	 * Coordinates are relative to the activity content view; the area is registered to the ad
	 * chosen by the latest showAd.
	 */
	public static void addClickArea(final int x,final int y,final int w,final int h){
		((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(TAG, " X "+ x+" "+ y+" "+ w  +" "+h);
				FacebookAdsManager.getInstance().addClickArea(x, y, w, h);
			}
		});
	}
    
    public static void closeAd(final String strAdUnitID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	FacebookAdsManager.getInstance().closeAd(strAdUnitID);
            }
        });
    }
    
    /**
     * Returns "{}" when the unit has no loaded ad yet.
     */
    public static String getAdContent(final String strAdUnitID) {
        return FacebookAdsManager.getInstance().getAdContent(strAdUnitID);
    }
	
    /**
     * For an empty slot this also schedules a load, see FacebookAdsManager.isAdLoaded.
     */
    public static boolean isAdLoaded(final String strAdUnitID) {
    	return FacebookAdsManager.getInstance().isAdLoaded(strAdUnitID);
    }
    
    public static void loadAd(final String strAdUnitID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	FacebookAdsManager.getInstance().loadAd(strAdUnitID);
            }
        });
    }
    
    /**
     * Besides closing, FacebookAdListener also uses this callback for clicks.
     */
    public static native void onFacebookAdClose(String adUnitID);
    public static native void onFacebookAdLoad(String adUnitID);

	public static void setAdClickEnable(final boolean value) {
		((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FacebookAdsManager.getInstance().setAdClickEnable(value);
			}
		});
	}
    
    /**
     * Only selects the unit; nothing is placed on screen until addClickArea.
     */
    public static void showAd(final String strAdUnitID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	FacebookAdsManager.getInstance().showAd(strAdUnitID);
            }
        });
    }
}
