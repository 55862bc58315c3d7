/*
 * Adds three test buttons, Connect, Login and Logout, placed at heights 100, 200 and 300 on the
 * activity's content view. Each button drives the SmartFox layer through SFSSDKHelper. Login and
 * logout requests are not sent until Connect has built a client, because sendMsg sends only
 * through an existing client.
 */
package com.norvolio.network.smartfox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvolio.utils.LogUtil;
import com.norvolio.utils.ViewUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SFSSDKTester
{
	private final static String TAG = SFSSDKTester.class.getSimpleName();

	/**
	 * Each button is 100 pixels tall and is added to the content view before ViewUtil places it at
	 * posY.
	 */
	public static Button createButton(Cocos2dxActivity cocos2dxActivity, String text, int posY)
	{
		ViewGroup vg = cocos2dxActivity.getContentView();

		Button btn = new Button(cocos2dxActivity);
		btn.setText(text);
		btn.setHeight(100);
		vg.addView(btn);
		ViewUtil.setPosYOnTestButton(btn, posY);
		return btn;
	}
	
	
	public static void onCreate(Cocos2dxActivity curActivity)
	{
		{
			Button btn = createButton(curActivity, "Connect", 100);
			btn.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	            	// Connects to the test server that the settings sfs.host and sfs.port name.
	            	SFSSDKHelper.connect(System.getProperty("sfs.host", "10.122.81.243"), Integer.getInteger("sfs.port", 9872));
	            }  
	        });
		}
		
		{
			Button btn = createButton(curActivity, "Login", 200);
			btn.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	            	String param = "0800120567756573741a184e6d5a6c4d475a6a4f4751334d7a6379593251774f513d3d20034a0648312e302e3050415a006a0f343039353633363532353638363639";
	            	// The login payload is sent as hex text, which the encoder parses.
	            	LogUtil.i(TAG, " ----------------------------------- ");
	            	LogUtil.i(TAG, param);
	            	// The user name is set on the encoder before the login request is encoded.
	            	SFSSDKHelper.setUserName("1234567");
	            	SFSSDKHelper.sendMsg("login", "LoginRequest", param);
	            }  
	        });
		}
		
		{
			Button btn = createButton(curActivity, "Logout", 300);
			btn.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	            	// Logout carries no payload, so an empty string is passed.
	            	SFSSDKHelper.sendMsg("logout", "LogoutRequest", "");
	            }  
	        });
		}
	}
}
