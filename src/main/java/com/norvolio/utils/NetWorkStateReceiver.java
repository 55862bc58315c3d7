/*
 * Broadcast receiver that records whether Wi-Fi and mobile data are connected, and closes the
 * SmartFox connection when the usable network switches. A single lazily created instance holds the
 * last-seen flags. DeviceUtil reads them through getInstance, so they only change when that same
 * instance receives broadcasts. onReceive works out the current flags, compares them with the
 * stored ones and then stores them. Both flags are false until the first broadcast.
 */
package com.norvolio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.norvolio.network.smartfox.SFSSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private String TAG = NetWorkStateReceiver.class.getName();

    private static NetWorkStateReceiver sInstance;
    public Cocos2dxActivity mContext = null;
    public boolean lastWIFIStatus = false;
    public boolean lastMobileStatus = false;

    public static NetWorkStateReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkStateReceiver();
        }
        return sInstance;
    }

    public boolean hasNetwork() {
        return lastWIFIStatus || lastMobileStatus;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.i(TAG, "网络状态发生变化 " + intent.getAction());
        boolean ret_wifi = false; //WIFI状态
        boolean ret_mobile = false; //移动网络状态
        // Below API 21, each type is queried directly; otherwise every network from getAllNetworks
        // is checked by its type name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != info) {
                ret_wifi = info.isConnected();
            }

            info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (null != info) {
                ret_mobile =  info.isConnected();
            }
        }
        else{
            System.out.println("API level 大于23");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取所有网络连接的信息
            Network[] networks = cm.getAllNetworks();
            //通过循环将网络信息逐个取出来
            for (int i=0; i < networks.length; i++){
                //获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
                if (networkInfo != null){
                    // Types other than "WIFI" and "MOBILE" are ignored, and when several networks
                    // share a type, the last one in the array sets its flag.
                    if (networkInfo.getTypeName().equals("WIFI")) {
                        ret_wifi = networkInfo.isConnected();
                    }
                    else if (networkInfo.getTypeName().equals("MOBILE")) {
                        ret_mobile =  networkInfo.isConnected();
                    }
                }
            }
        }
        System.out.println("lastWifi:"+lastWIFIStatus +"-curWifi:"+ret_wifi +"-lastMobile:"+ lastMobileStatus +"-curMobile:"+ret_mobile + "-smartfoxConnected:" + SFSSDKManager.getInstance().isConnected());

        // A Wi-Fi change always counts, but a mobile change counts only while Wi-Fi is off now.
        // E.g. Wi-Fi staying on while mobile toggles does nothing, but Wi-Fi going off with mobile
        // on disconnects. Nothing happens until SmartFox is initialised.
        if ((ret_wifi != lastWIFIStatus || (!ret_wifi && ret_mobile!= lastMobileStatus)) && SFSSDKManager.getInstance().isSFSInit())
        {
            onNetworkChanged();
        }
        // Stored after the comparison so it uses the previous values; stored even when SmartFox is
        // not initialised.
        lastWIFIStatus = ret_wifi;
        lastMobileStatus = ret_mobile;
    }

    private void onNetworkChanged()
    {
        SFSSDKManager.getInstance().forceDisconnect();
    }

    private void updateNetworkType(boolean wifi, boolean mobile)
    {
    }

}
