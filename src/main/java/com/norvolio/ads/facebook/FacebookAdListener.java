/*
 * Relays Facebook native ad events for one ad-unit name back to the game. A load or a click is
 * posted to the Cocos2d-x GL thread and reported through FacebookAdsHelper's native callbacks. An
 * error empties that unit's slot through FacebookAdsHelper.closeAd, so the next loadAd builds a
 * fresh ad.
 */
package com.norvolio.ads.facebook;

import com.norvolio.utils.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookAdListener implements AdListener {
    private static String TAG = FacebookAdListener.class.getName();
    /**
     * Unit name, not placement ID, handed back to the game with each event.
     */
    private String mAdUnitID;
    
    public FacebookAdListener(String strAdUnitID) {
        mAdUnitID = strAdUnitID;
    }
    
    @Override
    public void onAdClicked(Ad ad) {
        LogUtil.i(TAG, "native ad click");
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsHelper.onFacebookAdClose(mAdUnitID);
            }
        });
    }
    
    @Override
    public void onAdLoaded(Ad ad) {
        LogUtil.i(TAG, "native ad loaded");
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsHelper.onFacebookAdLoad(mAdUnitID);
            }
        });
    }

    @Override
    public void onError(Ad ad, AdError error) {
    	LogUtil.i(TAG, "native ad error " + error.getErrorCode() + ": " + error.getErrorMessage());
        // Posted to the UI thread: it removes the click layer if this unit is the selected one,
        // then destroys and clears the slot.
        FacebookAdsHelper.closeAd(mAdUnitID);
    }

	@Override
	public void onLoggingImpression(Ad ad) {
		LogUtil.i(TAG, "onLoggingImpression");
	}
}
