package com.ironsource.c;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.c.d.b_2;
import com.ironsource.c.e.k;
import com.ironsource.c.f.i;
import com.ironsource.c.f.r;

import java.util.Arrays;

/**
 * Stand-in for IronSource's SDK entry point, under the shrunk names the project calls. Loads
 * answer on the main thread and succeed while the device has a connected network, else they fail.
 * A rewarded video, once available, shows at once: opened, started, ended, rewarded, closed, then
 * the next one loads. An interstitial, once ready, shows at once: opened, shown, closed.
 */
public class l {
    /** The ad units to set up. */
    public enum a_2 { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static Activity activity;
    private static r videoListener;
    private static i interstitialListener;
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
    public static void a(r listener) {
        videoListener = listener;
    }

    /** Sets the interstitial listener. */
    public static void a(i listener) {
        interstitialListener = listener;
    }

    /** Sets up the SDK for the activity, app key and ad units; a rewarded video unit starts loading. */
    public static void a(Activity act, String appKey, a_2... adUnits) {
        activity = act;
        if (Arrays.asList(adUnits).contains(a_2.REWARDED_VIDEO)) loadVideo();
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
    public static boolean a() {
        return videoAvailable;
    }

    /** Shows the rewarded video of the placement. */
    public static void a(String placementName) {
        if (!videoAvailable) {
            videoListener.onRewardedVideoAdShowFailed(new b_2(509, "No ads to show"));
            return;
        }
        videoAvailable = false;
        videoListener.onRewardedVideoAdOpened();
        videoListener.onRewardedVideoAdStarted();
        videoListener.onRewardedVideoAdEnded();
        videoListener.onRewardedVideoAdRewarded(new k(placementName));
        videoListener.onRewardedVideoAdClosed();
        loadVideo();
    }

    /** Loads an interstitial. */
    public static void b() {
        post(new Runnable() {
            public void run() {
                interstitialReady = online(activity);
                if (interstitialReady) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new b_2(520, "No internet connection"));
                }
            }
        });
    }

    /** Whether an interstitial is ready. */
    public static boolean c() {
        return interstitialReady;
    }

    /** Shows the interstitial of the placement. */
    public static void b(String placementName) {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new b_2(509, "No ads to show"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    /** Makes a banner layout of that size. */
    public static m a(Activity act, h_2 size) {
        return new m(act, size);
    }

    /** Loads a banner into its layout. */
    public static void a(m banner) {
        banner.load();
    }

    /** Destroys a banner. */
    public static void b(m banner) {
        banner.destroy();
    }

    /** The activity resumes: the stand-in has nothing to resume. */
    public static void a(Activity act) {
    }

    /** The activity pauses: the stand-in has nothing to pause. */
    public static void b(Activity act) {
    }
}
