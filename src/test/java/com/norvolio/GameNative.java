/*
 * Robolectric shadows replace the static native callbacks of the four helpers, so nothing crosses
 * into native code during tests. Each callback adds one "method args" string to a single shared
 * list. AppTest.launch clears that list, and AppTest.await scans it, removing the first entry that
 * matches. The list is synchronized because await iterates it under the list's lock while
 * callbacks may add entries.
 */
package com.norvolio;

import com.norvolio.ads.facebook.FacebookAdsHelper;
import com.norvolio.ads.ironsrc.IronSrcAdsHelper;
import com.norvolio.network.smartfox.SFSSDKHelper;
import com.norvolio.social.facebook.FBSDKHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the game's native side: records each call of the helpers' native methods as
 * "method args".
 */
public class GameNative {
    /**
     * Iteration over a synchronized list must hold the list's lock, as await does; add and remove
     * lock on their own.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        calls.add(call);
    }

    @Implements(SFSSDKHelper.class)
    public static class SFS {
        /**
         * Records the command and content joined by a space, so "Connect " as a prefix matches the
         * Connect command.
         */
        @Implementation
        protected static void onMsgReceived(String cmd, String content) { record(cmd + " " + content); }
    }

    @Implements(FBSDKHelper.class)
    public static class FB {
        @Implementation
        protected static void onGetInvitedFriendGameRoomId() { record("onGetInvitedFriendGameRoomId"); }

        @Implementation
        protected static void onGetLoginStatus(String str) { record("onGetLoginStatus " + str); }

        @Implementation
        protected static void onGraphRequest(String objJson) { record("onGraphRequest " + objJson); }

        @Implementation
        protected static void onInvite(String strRaw) { record("onInvite " + strRaw); }

        /**
         * Cancel and error are sent in the id argument, so they show as "onLogin Cancle " or
         * "onLogin Error ".
         */
        @Implementation
        protected static void onLogin(String fbId, String fbToken) { record("onLogin " + fbId + " " + fbToken); }

        @Implementation
        protected static void onLogout() { record("onLogout"); }
    }

    @Implements(FacebookAdsHelper.class)
    public static class Ads {
        @Implementation
        protected static void onFacebookAdClose(String adUnitID) { record("onFacebookAdClose " + adUnitID); }

        @Implementation
        protected static void onFacebookAdLoad(String adUnitID) { record("onFacebookAdLoad " + adUnitID); }
    }

    @Implements(IronSrcAdsHelper.class)
    public static class IronSrc {
        /**
         * The boolean is written as true or false, which the ad tests compare as whole strings.
         */
        @Implementation
        protected static void onIronSrcVideoAdClose(boolean bIsAdFinish) { record("onIronSrcVideoAdClose " + bIsAdFinish); }

        @Implementation
        protected static void onIronSrcVideoAdLoad(boolean isLoaded) { record("onIronSrcVideoAdLoad " + isLoaded); }
    }
}
