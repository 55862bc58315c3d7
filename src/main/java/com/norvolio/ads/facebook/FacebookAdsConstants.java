package com.norvolio.ads.facebook;

/**
 * Placement IDs picked by FacebookAdsManager. Any slot key it does not recognise maps to the store
 * ID.
 */
public class FacebookAdsConstants {
    public static String NATIVE_PLACEMENT_ID_LEAVE_GAME = "YOUR_FACEBOOK_PLACEMENT_ID_LEAVE_GAME"; //退出弹层 Facebook 广告
    public static String NATIVE_PLACEMENT_ID_BACK_HALL	= "YOUR_FACEBOOK_PLACEMENT_ID_BACK_HALL"; //ENTER GAME 右边原生广告
    public static String NATIVE_PLACEMENT_ID_IN_STORE	= "YOUR_FACEBOOK_PLACEMENT_ID_IN_STORE"; //商店 Facebook广告
}
