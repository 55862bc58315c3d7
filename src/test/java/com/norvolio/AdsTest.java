/*
 * Drives the Facebook and IronSource ad helpers inside a launched AppActivity. Results are seen in
 * two places: the callbacks GameNative records, which await takes one at a time, and the views the
 * helpers add to the activity's content. online swaps the shadow ConnectivityManager's active
 * network, and idle runs main-looper work that is already queued, without waiting for a callback.
 */
package com.norvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.model.Placement;
import com.norvolio.ads.facebook.FacebookAdsHelper;
import com.norvolio.ads.ironsrc.IronSrcAdsHelper;
import com.norvolio.ads.ironsrc.IronSrcRewardedVideoListener;
import com.norvolio.ads.ironsrc.IronSrcTester;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AdsTest extends AppTest {

    @Before
    public void emptySlots() {
        // Runs after AppTest's launch, so each test starts with these slots closed: content reads
        // "{}" and isAdLoaded is false.
        for (String slot : new String[] {"leave_game", "back_hall", "in_store"}) {
            FacebookAdsHelper.closeAd(slot);
        }
    }

    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; otherwise the device reports a connected WiFi
        // network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadReportsTheSlotAndIsAdLoadedOnAnEmptySlotStartsALoad() {
        FacebookAdsHelper.loadAd("leave_game");
        await("onFacebookAdLoad leave_game");
        assertTrue(FacebookAdsHelper.isAdLoaded("leave_game"));
        assertFalse(FacebookAdsHelper.isAdLoaded("back_hall"));
        await("onFacebookAdLoad back_hall");
        assertTrue(FacebookAdsHelper.isAdLoaded("back_hall"));
    }

    @Test
    public void contentIsEmptyBeforeTheLoadAndAnyOtherKeyIsTheStoreSlot() throws Exception {
        // Before any load the content is the empty JSON object; after the load the title is "Ad "
        // plus the placement id.
        assertEquals("{}", FacebookAdsHelper.getAdContent("in_store"));
        FacebookAdsHelper.loadAd("in_store");
        await("onFacebookAdLoad in_store");
        JSONObject content = new JSONObject(FacebookAdsHelper.getAdContent("in_store"));
        assertEquals("Ad YOUR_FACEBOOK_PLACEMENT_ID_IN_STORE", content.getString("title"));
        for (String key : new String[] {"body", "icon", "cover", "action"}) {
            assertTrue(key, content.has(key));
        }
        // Any key other than leave_game or back_hall, such as "shop", returns the same content as
        // in_store.
        assertEquals(content.toString(), new JSONObject(FacebookAdsHelper.getAdContent("shop")).toString());
    }

    /**
     * addClickArea puts its layer last in the content view, so the last child is taken as the
     * layer.
     */
    private RelativeLayout clickLayer() {
        ViewGroup content = activity.getContentView();
        return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void aClickAreaOfTheShownSlotReportsTheClickAndCanBeHidden() {
        FacebookAdsHelper.loadAd("leave_game");
        await("onFacebookAdLoad leave_game");
        FacebookAdsHelper.showAd("leave_game");
        // The arguments become left margin, top margin, width and height: (10, 20, 30, 40) gives a
        // 30×40 area at 10, 20.
        FacebookAdsHelper.addClickArea(10, 20, 30, 40);
        View area = clickLayer().getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) area.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(30, params.width);
        assertEquals(40, params.height);
        // A click on the area closes the shown slot and reports it by its slot name.
        area.performClick();
        await("onFacebookAdClose leave_game");
        // Disabling only hides the layer (INVISIBLE) and leaves it in the content view; enabling
        // shows it again.
        FacebookAdsHelper.setAdClickEnable(false);
        assertEquals(View.INVISIBLE, clickLayer().getVisibility());
        FacebookAdsHelper.setAdClickEnable(true);
        assertEquals(View.VISIBLE, clickLayer().getVisibility());
    }

    @Test
    public void closeAndLoadErrorsEmptyTheSlotAndOnlyTheShownSlotDropsTheClickLayer() {
        FacebookAdsHelper.loadAd("leave_game");
        await("onFacebookAdLoad leave_game");
        FacebookAdsHelper.showAd("leave_game");
        FacebookAdsHelper.addClickArea(0, 0, 10, 10);
        // Counted after the click layer is added, so closing the shown slot should take away
        // exactly one view.
        int views = activity.getContentView().getChildCount();
        online(false);
        FacebookAdsHelper.loadAd("back_hall");
        idle();
        assertFalse(FacebookAdsHelper.isAdLoaded("back_hall"));
        // An offline load leaves back_hall empty and adds no view.
        assertEquals(views, activity.getContentView().getChildCount());
        FacebookAdsHelper.closeAd("leave_game");
        // Closing the shown slot drops its click layer and empties its content.
        assertEquals(views - 1, activity.getContentView().getChildCount());
        assertEquals("{}", FacebookAdsHelper.getAdContent("leave_game"));
        online(true);
        idle();
        // After going online, the earlier back_hall request ends in a load with no further loadAd
        // call.
        await("onFacebookAdLoad back_hall");
        assertTrue(FacebookAdsHelper.isAdLoaded("back_hall"));
    }

    @Test
    public void rewardedVideoIsReportedAvailableAndRewardsOnClose() {
        // The video availability is reported at launch with true.
        assertEquals("onIronSrcVideoAdLoad true", await("onIronSrcVideoAdLoad"));
        assertTrue(IronSrcAdsHelper.isVideoAdLoaded());
        IronSrcAdsHelper.showVideoAd();
        // A video shown through the helper closes as finished, reported as true.
        assertEquals("onIronSrcVideoAdClose true", await("onIronSrcVideoAdClose"));
        IronSrcRewardedVideoListener listener = new IronSrcRewardedVideoListener();
        listener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdClosed();
        // In this order, where the reward arrives before the open, the close reports false.
        assertEquals("onIronSrcVideoAdClose false", await("onIronSrcVideoAdClose"));
    }

    @Test
    public void interstitialShowsAndTheNextOneLoads() {
        // Lets the interstitial load queued at launch finish.
        idle();
        assertTrue(IronSrcAdsHelper.isInterstitialAdLoaded());
        IronSrcAdsHelper.showInterstitialAd();
        // Showing uses up the loaded interstitial, and the next idle loads another.
        assertFalse(IronSrcAdsHelper.isInterstitialAdLoaded());
        idle();
        assertTrue(IronSrcAdsHelper.isInterstitialAdLoaded());
    }

    private IronSourceBannerLayout banner() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        ViewGroup layer = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        // The banner sits two levels down in the last layer of android.R.id.content: layer, then a
        // container, then the banner.
        return (IronSourceBannerLayout) ((ViewGroup) layer.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void bannerStartsHiddenAndRetriesOnlyAfterAFailure() {
        idle();
        View parent = (View) banner().getParent();
        assertEquals(View.INVISIBLE, parent.getVisibility());
        assertEquals("Ad", ((TextView) banner().getChildAt(0)).getText().toString());
        online(false);
        IronSrcAdsHelper.showBannerAd();
        idle();
        // With the banner already loaded, an offline show only makes its container visible and
        // sets no failure.
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertFalse(IronSrcAdsHelper.isBannerAdFailed());
        IronSrcAdsHelper.hideBannerAd();
        assertEquals(View.INVISIBLE, parent.getVisibility());

        // Relaunches while offline, so the banner's first load fails and it holds no view.
        launch(null);
        idle();
        assertTrue(IronSrcAdsHelper.isBannerAdFailed());
        assertEquals(0, banner().getChildCount());
        online(true);
        IronSrcAdsHelper.showBannerAd();
        idle();
        assertFalse(IronSrcAdsHelper.isBannerAdFailed());
        // A show after a failure loads again, and the banner gains its one child.
        assertEquals(1, banner().getChildCount());
    }

    @Test
    public void testerButtonFollowsTheVideoState() {
        idle();
        // The tester adds a Button as the content view's last child, and its label follows the
        // video state.
        IronSrcTester.getInstance().onCreate(activity);
        ViewGroup content = activity.getContentView();
        Button button = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Video: Ad is Loaded", button.getText().toString());
        // The click shows the video, so the label turns to not loaded until the next load runs on
        // idle.
        button.performClick();
        assertEquals("Video: Ad is not Loaded", button.getText().toString());
        idle();
        assertEquals("Video: Ad is Loaded", button.getText().toString());
    }
}
