/*
 * Debug button over the game view that shows whether a rewarded video is available and plays one
 * when tapped. IronSrcRewardedVideoListener reports availability changes through onAdVideoLoaded,
 * which relabels the button on the UI thread.
 */
package com.norvolio.ads.ironsrc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvolio.utils.ViewUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcTester {

	private static String TAG = IronSrcTester.class.getName();
	private static IronSrcTester sInstance;
	
	private Button mVideoButton;
	
	public static IronSrcTester getInstance(){
		if(sInstance == null)
			sInstance = new IronSrcTester();
		return sInstance;
	}
	
	public void onAdVideoLoaded(final boolean bAdLoaded)
	{
		// Does nothing before onCreate has created the button.
		if(mVideoButton != null){
			((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
				    if(bAdLoaded) {
				        mVideoButton.setText("Video: Ad is Loaded");
				    } else {
				        mVideoButton.setText("Video: Ad is not Loaded");
				    }
				}
			});
		}
	}
	
	public void onCreate(Cocos2dxActivity activity) {
		ViewGroup mainLayout = activity.getContentView();
		mVideoButton = new Button(activity);
		mVideoButton.setText("Video is Init");
		mVideoButton.setHeight(100);
		mainLayout.addView(mVideoButton);
		// The 100 px height is set here and the vertical position is passed to ViewUtil.
		ViewUtil.setPosYOnTestButton(mVideoButton, 100);
		mVideoButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				IronSrcAdsHelper.showVideoAd();
				// Marks the video as not loaded right after requesting it, until the listener
				// reports availability again.
				sInstance.onAdVideoLoaded(false);
			}
		});
		
		// Availability may have been reported before the button existed, so the current state is
		// read once here.
		if(IronSrcAdsHelper.isVideoAdLoaded()) {
			sInstance.onAdVideoLoaded(true);
		}
	}
}
