/*
 * Exercises DeviceUtil's static helpers against the launched activity. Robolectric shadows stand
 * for the device: installed packages, connectivity, the vibrator, permissions and notification
 * settings. Each helper that opens another screen is checked through the intent it starts, which
 * started takes from the shadow activity's queue.
 */
package com.norvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.norvolio.network.smartfox.SFSSDKHelper;
import com.norvolio.network.smartfox.SFSSDKManager;
import com.norvolio.utils.DeviceUtil;
import com.smartfoxserver.v2.StandInServer;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class DeviceTest extends AppTest {

    /**
     * Pops the next started intent, so each call sees a new one; it is null when nothing was
     * started.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Adds a package to the shadow package manager, so installed-app checks find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void deviceFactsAndAKeptDeviceId() {
        assertEquals("1.0.0", DeviceUtil.getAppVersion());
        // The model is brand and device name, then a space, the SDK level, a dash and the release.
        assertEquals(Build.BRAND + Build.DEVICE + " " + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE, DeviceUtil.getDeviceModel());
        assertEquals("US", DeviceUtil.getCountryZipCode());
        Cocos2dxHelper.setStringForKey("NorvoLio_Device_ID", "");
        // With the kept id cleared, the first read takes ANDROID_ID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "first-id");
        assertEquals("first-id", DeviceUtil.getOpenUDID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "second-id");
        // A changed ANDROID_ID leaves the result at first-id, so the id is kept under
        // NorvoLio_Device_ID once read.
        assertEquals("first-id", DeviceUtil.getOpenUDID());
    }

    /**
     * A null type means no network; otherwise one connected network of that type is added.
     */
    private void connectivity(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        if (type != null) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            // The type name is written into the NetworkInfo to match the type: WIFI or MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(type), info);
        }
        // The broadcast reaches the registered NetWorkStateReceiver, and idle delivers it before
        // the test reads the state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangesSetTheNetworkTypeAndDropSmartFox() throws Exception {
        connectivity(ConnectivityManager.TYPE_WIFI);
        // WIFI reads as "WiFi" and MOBILE as "Cellular"; with no network the type is "Offline".
        assertEquals("WiFi", DeviceUtil.getNetworkType());
        connectivity(ConnectivityManager.TYPE_MOBILE);
        assertEquals("Cellular", DeviceUtil.getNetworkType());
        assertTrue(DeviceUtil.hasNetwork());
        StandInServer server = new StandInServer(0);
        SFSSDKHelper.connect("127.0.0.1", server.getPort());
        await("Connect ");
        // Losing the network both drops the SmartFox connection and leaves SmartFox not
        // initialised.
        connectivity(null);
        assertEquals("Offline", DeviceUtil.getNetworkType());
        assertFalse(DeviceUtil.hasNetwork());
        assertFalse(SFSSDKManager.getInstance().isSFSInit());
        assertFalse(SFSSDKHelper.isConnected());
        server.close();
    }

    @Test
    public void vibrateRunsTheVibrator() {
        DeviceUtil.vibrate(300);
        assertEquals(300, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void sharesStartTheirIntents() throws Exception {
        // The text "a b#c[%@]d" is sent as "a+b%23c d": the space becomes +, # becomes %23 and the
        // bracketed part a space.
        DeviceUtil.sendWhatsAppMessage("a b#c[%@]d", "");
        Intent whatsApp = started();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("a+b%23c d", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        // Without WhatsApp installed the share has no target package; after install it targets
        // com.whatsapp.
        assertNull(whatsApp.getPackage());
        install("com.whatsapp");
        DeviceUtil.sendWhatsAppMessage("hi", "");
        assertEquals("com.whatsapp", started().getPackage());

        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        DeviceUtil.shareWithPic(picture.getPath());
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, and the
        // picture is typed image/jpeg.
        Intent pictureShare = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", pictureShare.getType());
        DeviceUtil.shareMessage("come play");
        assertEquals("come play", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeLinksUseTheStoreAppElseTheWebPage() {
        DeviceUtil.openDeveloperPage();
        // Without the Play Store package, the store links open https web pages.
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        assertFalse(DeviceUtil.checkGooglePlayExist());
        DeviceUtil.openMarket();
        assertEquals("https://play.google.com/store/apps/details?id=com.norvolio", started().getDataString());
        DeviceUtil.openPattiAD();
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        install("com.android.vending");
        assertTrue(DeviceUtil.checkGooglePlayExist());
        DeviceUtil.openMarket();
        Intent market = started();
        assertEquals("market://details?id=com.norvolio", market.getDataString());
        assertEquals("com.android.vending", market.getComponent().getPackageName());
        DeviceUtil.openPattiAD();
        assertTrue(started().getDataString().startsWith("market://details?id="));
    }

    @Test
    public void permissionAndNotificationSettings() {
        // The first check answers false and asks for permissions, with WRITE_EXTERNAL_STORAGE
        // second in the requested list.
        assertFalse(DeviceUtil.checkWriteStoragePermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(DeviceUtil.checkWriteStoragePermission());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        // The answer follows the NotificationManager's enabled flag in both directions.
        assertFalse(DeviceUtil.areNotificationsEnabled());
        shadowOf(notifications).setNotificationsEnabled(true);
        assertTrue(DeviceUtil.areNotificationsEnabled());
        DeviceUtil.goToNotificationSetting();
        Intent settings = started();
        // The settings screen gets the app's package through the app_package extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.norvolio", settings.getStringExtra("app_package"));
    }

    @Test
    public void firstSceneLoadedTellsTheEngine() {
        // The flag is false until DeviceUtil.firstSceneLoaded sets it on the activity.
        assertFalse(activity.isFirstSceneLoaded());
        DeviceUtil.firstSceneLoaded();
        assertTrue(activity.isFirstSceneLoaded());
    }
}
