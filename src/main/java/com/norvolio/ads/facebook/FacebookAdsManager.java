/*
 * Holds up to three Facebook native ads, one per slot chosen by a unit name. It also keeps a
 * full-screen layer of invisible touch views registered to the selected ad, so taps on an area the
 * game draws reach that ad. The game loads a slot, reads its text and image URLs as JSON to draw
 * the ad itself, selects it with showAd, then places the touch area with addClickArea; closeAd
 * tears down the layer and the ad. onCreate must supply the activity before any other call, and
 * FacebookAdsHelper posts the view-changing calls to the UI thread.
 */
package com.norvolio.ads.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norvolio.utils.LogUtil;
import com.norvolio.utils.StringUtil;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookAdsManager {
    /**
     * Created lazily on first use, without locking.
     */
    private static FacebookAdsManager sInstance;
    private static String TAG = FacebookAdsManager.class.getName();
    private Cocos2dxActivity mActivity;
    /**
     * Views passed to registerViewForInteraction; addClickArea leaves exactly one in it.
     */
    private ArrayList<View>  mAdClickViewList = new ArrayList<View>();//动作视图列表
    /**
     * Null while no click layer exists; addClickArea rebuilds it and closeAd drops it.
     */
    private RelativeLayout   mAdClickLayout;//原生广告交互
    private NativeAd mNativeAd_leave_game = null;
    private NativeAd mNativeAd_back_hall = null;
    private NativeAd mNativeAd_in_store = null;

	/**
	 * Unit name last given to showAd, read by addClickArea and closeAd.
	 */
	private String curAdUnitID = "";	/*当前选中的广告位ID*/
    
    //创建点击事件
    private void createClickLayout ()
    {
        // Needs mActivity from onCreate, otherwise this throws NullPointerException.
        ViewGroup mainLayout = mActivity.getContentView();
        
        mAdClickLayout = new RelativeLayout(mActivity);
		FrameLayout.LayoutParams relLayoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		mainLayout.addView(mAdClickLayout, relLayoutParam);
    }

    public static FacebookAdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookAdsManager();
        }
        return sInstance;
    }

    /**
     * "leave_game" and "back_hall" have their own slots, and any other name falls to the in-store
     * slot. A null name throws NullPointerException.
     */
    private NativeAd getNativeAd(String strAdUnitID) {
    	return strAdUnitID.equals("leave_game") ? mNativeAd_leave_game : 
                    (strAdUnitID.equals("back_hall") ? mNativeAd_back_hall : mNativeAd_in_store);
    }
    
    /**
     * Same name-to-slot mapping as getNativeAd and setNativeAd, giving the placement ID; the three
     * must stay in step.
     */
    private String getNativeAdID(String strAdUnitID) {
        return strAdUnitID.equals("leave_game") ? FacebookAdsConstants.NATIVE_PLACEMENT_ID_LEAVE_GAME : 
                    (strAdUnitID.equals("back_hall") ? FacebookAdsConstants.NATIVE_PLACEMENT_ID_BACK_HALL : 
                        FacebookAdsConstants.NATIVE_PLACEMENT_ID_IN_STORE);
    }
    
    private void setNativeAd(NativeAd nativeAd, String strAdUnitID) {
        if (strAdUnitID.equals("leave_game")) {
            mNativeAd_leave_game = nativeAd;
        } else if (strAdUnitID.equals("back_hall")) {
            mNativeAd_back_hall = nativeAd;
        } else {
            mNativeAd_in_store = nativeAd;
        }
    }
    
    /*
     * 重新创建点击层，添加一个给定位置和大小的view，并注册到当前广告位的原生广告
     * */
	public void addClickArea(int leftMargin, int topMargin, int width,int height) {

		// Drops the previous layer and its views so every call leaves exactly one touch view.
		// Example: addClickArea(20, 40, 300, 150) yields one 300x150 px view whose top-left corner
		// is 20 px right of and 40 px below the content view's corner.
		if (mAdClickLayout != null) {
			mActivity.getContentView().removeView(mAdClickLayout);
			mAdClickLayout = null;
			mAdClickViewList.clear();
		}
		createClickLayout();
		
		NativeAd nativeAd = getNativeAd(curAdUnitID);
		View view = new View(mActivity);
		mAdClickLayout.addView(view, width, height);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layout.topMargin = topMargin;
		layout.leftMargin = leftMargin;
		layout.setMargins(leftMargin, topMargin, 0, 0);
		view.setLayoutParams(layout);
		mAdClickViewList.add(view);

		// If the selected slot has no ad yet, the view is placed but not registered, so
		// addClickArea must be called again once the ad exists.
		if (nativeAd != null) {
			nativeAd.registerViewForInteraction(mAdClickLayout, mAdClickViewList);
		}
	}

	/**
	 * Removes the shared click layer when this is the slot showAd selected, then destroys and
	 * empties this slot so the next load creates a new ad.
	 */
	public void closeAd(String strAdUnitID){
		// Compares placement IDs, so two different names that both fall to the in-store slot count
		// as the selected one.
		if (getNativeAdID(strAdUnitID).equals(getNativeAdID(curAdUnitID))) {
			mActivity.getContentView().removeView(mAdClickLayout);
			mAdClickLayout = null;
			mAdClickViewList.clear();
		}
		NativeAd nativeAd = getNativeAd(strAdUnitID);
		if (nativeAd != null) {
			nativeAd.destroy();
		}
    	// Emptying the slot makes the next loadAd create a new ad instead of returning this one.
    	setNativeAd(null, strAdUnitID);
    }
	
	//获取广告对应的内容信息
	public String getAdContent(String strAdUnitID){
		
		NativeAd nativeAd = getNativeAd(strAdUnitID);
		StringBuilder adContent = new StringBuilder();
        adContent.append("{");
        // Without a loaded ad the result is the empty object "{}". Otherwise it holds title, body,
        // icon, cover and action, separated by commas.
        if(nativeAd != null && nativeAd.isAdLoaded()){
    		adContent.append(StringUtil.toJsonKeyValue("title", nativeAd.getAdTitle()));adContent.append(",");
            adContent.append(StringUtil.toJsonKeyValue("body", nativeAd.getAdBody()));adContent.append(",");
            adContent.append(StringUtil.toJsonKeyValue("icon", nativeAd.getAdIcon().getUrl()));adContent.append(",");
            adContent.append(StringUtil.toJsonKeyValue("cover", nativeAd.getAdCoverImage().getUrl()));adContent.append(",");
            adContent.append(StringUtil.toJsonKeyValue("action", nativeAd.getAdCallToAction()));
    	}
        adContent.append("}");
        LogUtil.i(TAG, "NativeAd: " + adContent.toString());
        
        return adContent.toString();
    }
    
    //广告是否成功加载 strAdUnitID 对应的广告位ID
   public boolean isAdLoaded(final String strAdUnitID){
		// For an empty slot, this schedules loadAd on the UI thread and returns false, so polling
		// starts the load. Later calls report NativeAd.isAdLoaded.
		NativeAd nativeAd = getNativeAd(strAdUnitID);
		boolean bResult = false;
	       if(nativeAd == null) {
	    	   ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
	               @Override
	               public void run() {
	            	   loadAd(strAdUnitID);
	               }
	           });
	       } else {
	    	   bResult = nativeAd.isAdLoaded();
	       }
		return bResult;
	}
    
    //加载原生广告 strAdUnitID 对应的广告位ID
    public NativeAd loadAd(String strAdUnitID) {
        // An existing ad is returned unchanged even while still loading. Only closeAd, which
        // FacebookAdListener also triggers on error, empties the slot so a retry creates a new ad.
        NativeAd nativeAd = getNativeAd(strAdUnitID);
        
        if (nativeAd == null) {//重新加载
        	nativeAd = new NativeAd(mActivity, getNativeAdID(strAdUnitID));
        	// The listener keeps the unit name so its events and its closeAd on error target this
        	// slot.
        	nativeAd.setAdListener(new FacebookAdListener(strAdUnitID));
        	nativeAd.loadAd();
        	
        	setNativeAd(nativeAd, strAdUnitID);//将加载好广告对象保存入指定的广告位
        } 
    	
        return nativeAd;
    }
    
    public void onCreate(Cocos2dxActivity context) {
    	mActivity = context;
    }
    
    public void onPause(Cocos2dxActivity context) {
        
    }
    
    public void onResume(Cocos2dxActivity context) {

    }
    
    /**
     * Hides or shows the whole touch layer and does nothing when no layer exists. A layer rebuilt
     * by addClickArea starts visible again.
     */
    public void setAdClickEnable(boolean value)
    {
    	if(mAdClickLayout != null)
    		mAdClickLayout.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }
    public void showAd(String strAdUnitID) {

       // Only records the selection, which the next addClickArea or closeAd uses.
       curAdUnitID = strAdUnitID;
    }
}
