/*
 * Static helpers that a Cocos2d-x activity calls for device facts, sharing, store links and
 * settings screens. init must run first: it stores the activity and the vibrator and telephony
 * services in static fields that most other methods dereference, and it caches the stored device
 * ID. Network state is not queried here; getNetworkType and hasNetwork read the last flags
 * recorded by the NetWorkStateReceiver singleton. The image-sharing methods copy the given file to
 * external storage and pass a file URI to an ACTION_SEND intent. The store helpers first try the
 * store app's URL handler and fall back to a web URL.
 */
package com.norvolio.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceUtil {

    /**
     * Request code passed with PERMISSIONS_STORAGE; the user's answer comes back to the activity's
     * permission-result callback under this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, though checkWriteStoragePermission only
     * checks the write one.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };


    /**
     * All of these stay null (or empty) until init runs, so calling most methods before init
     * throws NullPointerException.
     */
    static Cocos2dxActivity mContext = null;
    static TelephonyManager mTelephonyManager = null;
    static Vibrator mVibrator = null;
    static String mOpenUDID = "";
    static String TAG = DeviceUtil.class.getSimpleName();

    public static void init(Cocos2dxActivity context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Must come after mContext is assigned, because getOpenUDID reads ANDROID_ID through
        // mContext's content resolver.
        mOpenUDID = getOpenUDID();
    }

    public static void firstSceneLoaded() {
        // The null check turns this into a no-op if it is called before init.
        if(mContext != null) mContext.setFirstSceneLoaded(true);
    }

    /**
     * Duration is in milliseconds; the int is widened to the long that Vibrator.vibrate takes.
     */
    public static void vibrate(int time){
        mVibrator.vibrate(time);
    }

    /**
     * Falls back to "unknown version" only when the package lookup throws.
     */
    public static String getAppVersion() {
        String version = "unknown version";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
                e.printStackTrace();
        }
        return version;
    }

    public static String getDeviceModel() {
        String manufacturer = Build.BRAND;
        String model = Build.DEVICE;

        int version = Build.VERSION.SDK_INT; // Current API level number
        String release = Build.VERSION.RELEASE; // Current platform version number

        // Brand and device are joined with no separator; e.g. BRAND "acme", DEVICE "x1", API 28,
        // release "9" gives "acmex1 28-9".
        return manufacturer + model + " " + version + "-" + release;
    }

    /**
     * Wi-Fi wins when both cached flags are set, and "Offline" is returned until the receiver has
     * handled its first broadcast.
     */
    public static String getNetworkType() {
        String named = "Offline";
        if (NetWorkStateReceiver.getInstance().lastWIFIStatus)
        {
            named = "WiFi";
        }
        else if (NetWorkStateReceiver.getInstance().lastMobileStatus)
        {
            named = "Cellular";
        }
        return named;
    }

    public static String getCountryZipCode(){
        // Returns the locale's country code, such as "IN", not a postal code; it can be empty when
        // the locale has no country.
        return mContext.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * The ID is persisted under "NorvoLio_Device_ID", so ANDROID_ID is read only when nothing
     * non-empty is stored, and later launches reuse the stored value.
     */
    public static String getOpenUDID()
    {
        String ret = Cocos2dxHelper.getStringForKey("NorvoLio_Device_ID","");
        if (ret.length() < 1)
        {
            ret = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            Cocos2dxHelper.setStringForKey("NorvoLio_Device_ID",ret);
        }
        return ret;
    }

    /**
     * Uses the application context to get WifiManager, and returns null when there is no
     * connection info.
     */
    private static String getMacAddress(){
        String mac_s= null;
        WifiManager wifi = (WifiManager) mContext.
                getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            mac_s = info.getMacAddress();
        }
        return mac_s;
    }

    /**
     * Reads only the receiver's cached flags, so it returns false until a connectivity broadcast
     * has been handled.
     */
    public static boolean hasNetwork()
    {
        return NetWorkStateReceiver.getInstance().hasNetwork();
    }

    /**
     * Sets the target package only if it is installed; otherwise a plain ACTION_SEND lets any app
     * handle it. If the image path names something missing, not a regular file, or unreadable, or
     * its copy fails, the method returns and nothing is shared.
     */
    public static void sendWhatsAppMessage(String content, String imagePath)
    {
        // bytesum is only printed as a running total and has no effect on the result.
        int bytesum = 0;  
        int byteread = 0;

        Intent it = new Intent();
        it.setAction(Intent.ACTION_SEND);
        // setPackage restricts the intent to that one app; without it, the system resolves any
        // ACTION_SEND handler.
        if (checkApkExist("com.whatsapp")){
            it.setPackage("com.whatsapp");
        }

        // Order matters: spaces become "+" before "[%@]" becomes a space, so placeholder spaces
        // survive. E.g. "Join #1 [%@]now" becomes "Join+#1+[%@]now", then "Join+%231+[%@]now",
        // then "Join+%231+ now".
        while(content.indexOf(" ")!=-1){

            content = content.replace(" ", "+");

        }

        while(content.indexOf("#")!=-1){

            content = content.replace("#", "%23");

        }

        while(content.indexOf("[%@]")!=-1){

            content = content.replace("[%@]", " ");

        }

        it.putExtra(Intent.EXTRA_TEXT, content);

        it.setType("text/plain");                

        // An empty path shares the text alone as text/plain.
        if(!imagePath.equals(""))
        {
            File imageFile=new File(imagePath);

            // The name comes from epoch milliseconds, so each share writes a new file unless two
            // shares fall in the same millisecond.
            String timestamp="ScreenShoot"+new java.util.Date().getTime()+".png";//设置文件名称

            // If copying throws, the error is logged and nothing is shared.
            try {
                if(imageFile.exists() && imageFile.isFile())
                {
                    if(imageFile.canRead())
                    {
                        InputStream inStream = new FileInputStream(imagePath); //读入原文件
                        // The copy goes to the root of /sdcard; a file with the same name there is
                        // overwritten.
                        FileOutputStream fs = new FileOutputStream("/sdcard/"+timestamp);//设置输出路径
                        byte[] buffer = new byte[1444];
                        // Only byteread bytes are written from each read, so the last, shorter
                        // chunk is not padded with stale buffer data.
                        while ( (byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; //字节数文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                        inStream.close();
                        fs.close();
                    }else{
                        return;
                    }
                }
                else{
                    return;
                }
            }
            catch (Exception e) {
                System.out.println("复制WhatsApp分享图出错");
                e.printStackTrace();
                return;
            }

            // The stream extra points at the copy, not at the caller's original file.
            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/sdcard/"+timestamp)));

            // Replaces the earlier text/plain type; the text stays attached as EXTRA_TEXT.
            it.setType("image/png");  

            // setFlags replaces any earlier flags; this one lets the receiving app read the
            // attached URI.
            it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);                                 
        }

        // Not caught here: if no activity resolves the intent, startActivity throws
        // ActivityNotFoundException to the caller.
        mContext.startActivity(it);
    }

    /**
     * A null or empty name returns false without a lookup. A package removed with its data kept
     * counts as missing.
     */
    private static boolean checkApkExist(String packageName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo info = mContext.getPackageManager().getApplicationInfo( packageName, 0);
                Log.d(TAG, info.toString());
                flag = true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, e.toString());
            }
        }
        return flag;
    }

    /**
     * Copies the image unchanged to a timestamped .jpg in external storage, then opens a chooser
     * with fixed subject and text. A missing or unreadable file returns silently, and a failed
     * copy only prints an error; in both cases no chooser opens.
     */
    public static void shareWithPic(String imagePath)
    {
        try {
            int bytesum = 0;
            int byteread = 0;

            if(!imagePath.equals(""))
            {
                Date date=new Date(); 
                SimpleDateFormat sdf;
                // The name has one-second resolution, so two shares within the same second write
                // to the same file.
                sdf=new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String timestamp=sdf.format(date);
    
                // The name ends in .jpg and the type is image/jpeg whatever the source format,
                // because the bytes are copied as they are.
                String sdcardPath = Environment.getExternalStorageDirectory()+"/ScreenShot_Ludo_"+timestamp+".jpg";
    
         
                File imageFile=new File(imagePath);
                try {
                    if(imageFile.exists() && imageFile.isFile())
                    {
                        if(imageFile.canRead())
                        {
                            InputStream inStream = new FileInputStream(imagePath); //读入原文件
                            FileOutputStream fs = new FileOutputStream(sdcardPath);//设置输出路径
                            byte[] buffer = new byte[1444];
                            while ( (byteread = inStream.read(buffer)) != -1) {
                                bytesum += byteread; //字节数文件大小
                                System.out.println(bytesum);
                                fs.write(buffer, 0, byteread);
                            }
                            inStream.close();
                            fs.close();

                            Intent share_intent = new Intent();
                            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为

                            share_intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            share_intent.putExtra(Intent.EXTRA_TEXT, "Let's Play Ludo!");//添加分享内容
                            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sdcardPath)));  
                            share_intent.setType("image/jpeg");//设置分享内容的类型
                            // NEW_TASK is set on the inner intent; createChooser then wraps it, so
                            // the user is asked to pick an app every time.
                            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            share_intent = Intent.createChooser(share_intent, mContext.getTitle());
                            mContext.startActivity(share_intent);
                        }else{
                            return;
                        }
                    }
                    else{
                        return;
                    }
                }
                catch (Exception e) {
                    System.out.println("复制分享图出错");
                    e.printStackTrace();
                }
              }
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void shareMessage(String message)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);  
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");  
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);  
        shareIntent.setType("text/plain");  
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is titled with the activity's title, and the share intent carries NEW_TASK.
        mContext.startActivity(Intent.createChooser(shareIntent, mContext.getTitle()));
    }

    public static void openDeveloperPage()
    {
        // Plain ACTION_VIEW of a web URL, handled by whichever app claims it.
        mContext.startActivity(new Intent(
            Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Games+Studio&utm_source=ludo")));
    }

    public static void openPattiAD()
    {
        try{
            // getPackageInfo throws NameNotFoundException when the store app is absent, which
            // jumps to the web-URL fallback.
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            String url ="market://details?id=com.games.poker.teenpatti&utm_source=ludo";
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            intent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            mContext.startActivity(intent);
        }catch(Exception e){
            mContext.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.games.poker.teenpatti&utm_source=ludo")));
        }
    }

    public static void openMarket()
    {
        // Built from this app's own package name, so it opens this app's store listing.
        String url ="market://details?id="+ mContext.getPackageName();
        try{
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            intent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            mContext.startActivity(intent);
        }catch(Exception e){
            mContext.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
        }
    }

    public static boolean checkGooglePlayExist()
    {
        return checkApkExist("com.android.vending");
    }

    /**
     * Returns true only when the check reports PERMISSION_GRANTED. Otherwise both storage
     * permissions and REQUEST_EXTERNAL_STORAGE are passed to requestPermissions and false is
     * returned, so false means not granted at the time of the call.
     */
    public static boolean checkWriteStoragePermission()
    {
        int permission = ActivityCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous: the dialog's answer arrives later, so callers must
            // check again after the user responds.
            ActivityCompat.requestPermissions(mContext, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    public static boolean areNotificationsEnabled()
    {
        // Reflects the user's app-level notification switch for this package.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public static void goToNotificationSetting()
    {
        try {
            Intent intent = new Intent();

            // 跳转到应用通知设置界面
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
            mContext.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // Fallback: when nothing handles that action, this opens the app's details page using
            // a package: URI instead.
            Log.d(TAG, e.getMessage() + "\n" + e.getStackTrace());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
            intent.setData(uri);
            mContext.startActivity(intent);
        }

    }
}
