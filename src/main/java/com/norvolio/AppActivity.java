/*
 * Hands the Android lifecycle to four manager singletons, with DeviceUtil initialised first and a
 * connectivity receiver registered for the activity's lifetime. onCreate builds everything and
 * passes the launch intent to FBSDKManager for an invite check. onResume and onPause reach only
 * the managers that take them, and activity results go only to FBSDKManager. onDestroy releases
 * the receiver and the SmartFox and Facebook managers before the engine's own teardown.
 */
package com.norvolio;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.norvolio.ads.facebook.FacebookAdsManager;
import com.norvolio.ads.ironsrc.IronSrcAdsManager;
import com.norvolio.network.smartfox.SFSSDKManager;
import com.norvolio.social.facebook.FBSDKManager;
import com.norvolio.utils.DeviceUtil;
import com.norvolio.utils.NetWorkStateReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity the engine starts: it sets up the device helpers and every manager, and forwards
 * the lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.init(this);
        // The singleton, since DeviceUtil reads its flags.
        registerReceiver(NetWorkStateReceiver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SFSSDKManager.getInstance().onCreate(this);
        FacebookAdsManager.getInstance().onCreate(this);
        IronSrcAdsManager.getInstance().onCreate(this);
        FBSDKManager.getInstance().onCreate(this);
        // Checks the launch intent for an invite; a link carrying action=friendGame&room=R1 later
        // yields R1 as the invited room id.
        FBSDKManager.getInstance().checkInvitedGame(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SFSSDKManager.getInstance().onResume(this);
        FacebookAdsManager.getInstance().onResume(this);
        IronSrcAdsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FacebookAdsManager.getInstance().onPause(this);
        IronSrcAdsManager.getInstance().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the Facebook login and dialog screens come back to the SDK only through
        // this forward.
        FBSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Must be the same singleton registered in onCreate, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(NetWorkStateReceiver.getInstance());
        SFSSDKManager.getInstance().onDestroy(this);
        FBSDKManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
