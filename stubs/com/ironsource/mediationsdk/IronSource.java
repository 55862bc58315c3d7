package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * Stand-in for IronSource's SDK entry point: the calls the project makes. Loads answer on the
 * main thread and succeed while the device has a connected network, else they fail. A rewarded
 * video, once available, shows at once: opened, started, ended, rewarded, closed, then the next
 * one loads. An interstitial, once ready, shows at once: opened, shown, closed.
 */
public class IronSource {
    /** The ad units to set up. */
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static Activity activity;
    private static RewardedVideoListener videoListener;
    private static InterstitialListener interstitialListener;
    private static boolean videoAvailable;
    private static boolean interstitialReady;

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Sets the rewarded video listener. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        videoListener = listener;
    }

    /** Sets the interstitial listener. */
    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Sets up the SDK for the activity, app key and ad units; a rewarded video unit starts loading. */
    public static void init(Activity act, String appKey, AD_UNIT... adUnits) {
        activity = act;
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) loadVideo();
    }

    private static void loadVideo() {
        post(new Runnable() {
            public void run() {
                videoAvailable = online(activity);
                videoListener.onRewardedVideoAvailabilityChanged(videoAvailable);
            }
        });
    }

    /** Whether a rewarded video is available. */
    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /** Shows the rewarded video of the placement. */
    public static void showRewardedVideo(String placementName) {
        if (!videoAvailable) {
            videoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        videoAvailable = false;
        videoListener.onRewardedVideoAdOpened();
        videoListener.onRewardedVideoAdStarted();
        videoListener.onRewardedVideoAdEnded();
        videoListener.onRewardedVideoAdRewarded(new Placement(placementName));
        videoListener.onRewardedVideoAdClosed();
        loadVideo();
    }

    /** Loads an interstitial. */
    public static void loadInterstitial() {
        post(new Runnable() {
            public void run() {
                interstitialReady = online(activity);
                if (interstitialReady) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(520, "No internet connection"));
                }
            }
        });
    }

    /** Whether an interstitial is ready. */
    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Shows the interstitial of the placement. */
    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    /** Makes a banner layout of that size. */
    public static IronSourceBannerLayout createBanner(Activity act, ISBannerSize size) {
        return new IronSourceBannerLayout(act, size);
    }

    /** Loads a banner into its layout. */
    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.load();
    }

    /** Destroys a banner. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    /** The activity resumes: the stand-in has nothing to resume. */
    public static void onResume(Activity act) {
    }

    /** The activity pauses: the stand-in has nothing to pause. */
    public static void onPause(Activity act) {
    }
}
