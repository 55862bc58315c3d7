package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Tracks whether the current video earned its reward, and reports availability and closing to the
 * game on the GL thread.
 */
public class IronSrcRewardedVideoListener implements RewardedVideoListener
{
	private static String TAG = IronSrcRewardedVideoListener.class.getName();
    private boolean m_bIsAdFinish = false;
	
    /**
     * bIsAvailable is passed unchanged to onIronSrcVideoAdLoad as the loaded state.
     */
    @Override
    public void onRewardedVideoAvailabilityChanged(final boolean bIsAvailable) {
    	LogUtil.i(TAG, "Iron Source Video Ad State Change: " + bIsAvailable);
    	IronSrcTester.getInstance().onAdVideoLoaded(bIsAvailable);
    	
		((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	IronSrcAdsHelper.onIronSrcVideoAdLoad(bIsAvailable);
            }
        });
    }
	
    @Override
    public void onRewardedVideoAdOpened() {
    	// Reset on every open, so a reward from an earlier video is never carried over.
    	m_bIsAdFinish = false;
    	LogUtil.d(TAG, "User Open Video Ad!");
    }

    @Override
    public void onRewardedVideoAdClosed() {
    	LogUtil.d(TAG, "User Close Video Ad!");
    	((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	// m_bIsAdFinish is read when this runs on the GL thread, not when the close
            	// callback fires. A reward that arrives in between still counts.
            	IronSrcAdsHelper.onIronSrcVideoAdClose(m_bIsAdFinish);
            }
        });
    }

    /** Called when a user completes the desired task.
    *
    * @param placement The reward details associated with the current ad.
    */
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
    	LogUtil.i(TAG, "User Complete Watch A Video Ad!");
        // A close without this callback reports false to the game.
        m_bIsAdFinish = true;
    }

    /** Called when Rewarded Ad failed to show.
    *
    * @param error A {@link IronSourceError} object which represents the reason of
    *              the error.
    */
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {

    }

    /** Called when the video ad is visible to the user.
    */
    @Override
    public void onRewardedVideoAdStarted() {

    }

    /** Called when the video ad is no longer visible to the user.
    */
    @Override
    public void onRewardedVideoAdEnded() {

    }

    /**
     * Called when Rewarded Ad is clicked.
     *
     * @param placement The reward details associated with the current ad.
     */
    @Override
    public void onRewardedVideoAdClicked(Placement placement) {

    }
}
