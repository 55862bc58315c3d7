/*
 * Sets up the IronSource SDK for rewarded video, interstitial and banner ads and owns the banner
 * view. onCreate registers the listeners, initializes the SDK, loads the first interstitial and
 * builds the banner, while onPause and onResume forward the activity lifecycle. Banner visibility
 * is toggled on a bottom-aligned container. A failed banner load, reported by
 * IronSrcBannerListener, is retried the next time the banner is shown.
 */
package com.norvolio.ads.ironsrc;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcAdsManager {
    /**
     * Created lazily on first use, without locking.
     */
    private static IronSrcAdsManager sInstance;
    private static String TAG = IronSrcAdsManager.class.getName();
    private IronSourceBannerLayout mIronSourceBannerLayout;
    private FrameLayout mBannerParentLayout;
    private IronSrcRewardedVideoListener mVideoListener;
    private IronSrcInterstitialListener mInterstitialListener;
    private IronSrcBannerListener mBannerListener;
    private boolean isShowingBanner = false;

    /**
     * Adds a full-screen RelativeLayout overlay over the content, holding a FrameLayout that pins
     * the banner to the bottom at full width and its own height. The container is hidden before
     * loading, so the banner stays off screen until showBannerAd.
     */
    private void createAndLoadBanner(Cocos2dxActivity activity) {
        RelativeLayout rl = new RelativeLayout(activity);
        activity.addContentView(rl, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        mBannerParentLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        rl.addView(mBannerParentLayout, params);
        
        mIronSourceBannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mBannerParentLayout.addView(mIronSourceBannerLayout, 0, params);
        hideBannerAd();

        LogUtil.i(TAG, "createAndLoadBanner");
        if (mIronSourceBannerLayout != null) {
            LogUtil.i(TAG, "loadBanner");
            // The listener reports load failures back through loadBannerFailed.
            mBannerListener = new IronSrcBannerListener();
            mIronSourceBannerLayout.setBannerListener(mBannerListener);
            IronSource.loadBanner(mIronSourceBannerLayout);
        }
    }
    
    /**
     * Destroys the banner in the SDK and removes its view, but leaves the empty container in
     * place.
     */
    private void destroyAndDetachBanner() {
        IronSource.destroyBanner(mIronSourceBannerLayout);
        if(mBannerParentLayout != null) {
            mBannerParentLayout.removeView(mIronSourceBannerLayout);
        }
    }
    
    public static IronSrcAdsManager getInstance(){
        if(sInstance == null){
            sInstance = new IronSrcAdsManager();
        }
        return sInstance;
    }
    
    public void hideBannerAd() {
        isShowingBanner = false;
        if(mBannerParentLayout != null) {
            mBannerParentLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    public boolean isAdLoaded() {
        return IronSource.isRewardedVideoAvailable();
    }
    
    /**
     * Set by IronSrcBannerListener through loadBannerFailed, and cleared by showBannerAd when it
     * retries.
     */
    private boolean isLoadBannerFailed = false;
    public boolean isBannerAdFailed(){
    	return isLoadBannerFailed;
    }
    
    public boolean isInterstitialAdLoaded() {
        return IronSource.isInterstitialReady();
    }
    
    public void loadBannerFailed(){
    	isLoadBannerFailed = true;
    }
    
    /**
     * Both listeners are created and registered before IronSource.init. The banner is built last.
     */
    public void onCreate(Cocos2dxActivity activity){
        mVideoListener = new IronSrcRewardedVideoListener();
        IronSource.setRewardedVideoListener(mVideoListener);
        mInterstitialListener = new IronSrcInterstitialListener();
        IronSource.setInterstitialListener(mInterstitialListener);
        // Listeners are registered before init so no early SDK event is missed.
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        
        IntegrationHelper.validateIntegration(activity);
        // Loads the first interstitial; IronSrcInterstitialListener loads the next one after each
        // close.
        IronSource.loadInterstitial();
        
        createAndLoadBanner(activity);
    }
    
    public void onPause(Cocos2dxActivity activity) {
        IronSource.onPause(activity);
    }
    
    public void onResume(Cocos2dxActivity activity) {
        IronSource.onResume(activity);
    }
    
    public void showBannerAd() {
        isShowingBanner = true;
        if(mBannerParentLayout != null) {
            mBannerParentLayout.setVisibility(View.VISIBLE);
        }
        // Retries once per reported failure: the flag is cleared before reloading, so another
        // failure must be reported before a later show retries again.
        if (isLoadBannerFailed){
	    	isLoadBannerFailed = false;
	        IronSource.loadBanner(mIronSourceBannerLayout);
    	}
    }
    
    public void showInterstitialAd() {
        // The placement name is passed as is to the SDK.
        IronSource.showInterstitial("DefaultInterstitial");
    }
    
    public void showVideoAd() {
        IronSource.showRewardedVideo("DefaultRewardedVideo");
    }
}
