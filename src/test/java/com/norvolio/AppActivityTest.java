/*
 * Checks that launching AppActivity wires up DeviceUtil, the network receiver and each manager,
 * and that destroying it unregisters the receiver and disconnects SmartFox. receivers reads the
 * application-level receivers from the shadow application.
 */
package com.norvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.norvolio.ads.facebook.FacebookAdsHelper;
import com.norvolio.ads.ironsrc.IronSrcAdsHelper;
import com.norvolio.network.smartfox.SFSSDKHelper;
import com.norvolio.social.facebook.FBSDKHelper;
import com.norvolio.utils.DeviceUtil;
import com.norvolio.utils.NetWorkStateReceiver;
import com.smartfoxserver.v2.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

public class AppActivityTest extends AppTest {

    private List<BroadcastReceiver> receivers() {
        List<BroadcastReceiver> list = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            list.add(wrapper.getBroadcastReceiver());
        }
        return list;
    }

    @Test
    public void launchSetsUpTheDeviceHelpersAndEveryManager() {
        // An ACTION_VIEW launch link carrying action=friendGame&room=R1 makes the invited room id
        // R1 without any call from the test.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/play?action=friendGame&room=R1")).putExtra("from", "link"));
        assertEquals("1.0.0", DeviceUtil.getAppVersion());
        assertTrue(receivers().contains(NetWorkStateReceiver.getInstance()));
        assertEquals("{}", FacebookAdsHelper.getAdContent("leave_game"));
        assertEquals("onIronSrcVideoAdLoad true", await("onIronSrcVideoAdLoad"));
        assertTrue(IronSrcAdsHelper.isVideoAdLoaded());
        assertEquals("R1", FBSDKHelper.getInvitedFriendGameRoomId());
        // SmartFox is set up at launch but stays unconnected until connect is called.
        assertFalse(SFSSDKHelper.isConnected());
        System.out.println("AppActivity started: version " + DeviceUtil.getAppVersion() + ", model " + DeviceUtil.getDeviceModel()
                + ", country " + DeviceUtil.getCountryZipCode() + ", network " + DeviceUtil.getNetworkType());
    }

    @Test
    public void destroyUnregistersTheReceiverAndDisconnectsSmartFox() throws Exception {
        StandInServer server = new StandInServer(0);
        SFSSDKHelper.connect("127.0.0.1", server.getPort());
        // The prefix "Connect " matches the SmartFox record "cmd content" whose command is
        // Connect.
        await("Connect ");
        assertTrue(SFSSDKHelper.isConnected());
        // AppTest.destroy pauses, stops and destroys the controller, so AppActivity.onDestroy runs
        // here.
        destroy();
        assertFalse(receivers().contains(NetWorkStateReceiver.getInstance()));
        assertFalse(SFSSDKHelper.isConnected());
        server.close();
    }
}
