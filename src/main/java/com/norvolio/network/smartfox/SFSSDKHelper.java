/*
 * Gives static entry points that forward connection, messaging and state queries to the
 * SFSSDKManager singleton, and returns state as JSON strings. The native onMsgReceived carries
 * data the other way: SFSListener calls it on the GL thread with a command name and the event
 * JSON.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

public class SFSSDKHelper
{
	private final static String TAG = SFSSDKHelper.class.getSimpleName();
	
	public static void init()
	{
		SFSSDKManager.getInstance().init();
	}

	public static void connect(String address, int port)
	{
		SFSSDKManager.getInstance().connect(address, port);
	}
	
	public static void connectRetry()
	{
		SFSSDKManager.getInstance().connectRetry();	
	}
	
	public static void sendMsg(String cmd, String subCmd, String param)
	{
		LogUtil.d(TAG, param);
		SFSSDKManager.getInstance().sendMsg(cmd, subCmd, param);		
	}
	
	public static void setUserName(String playerId)
	{
		SFSSDKManager.getInstance().setUserName(playerId);
	}

	
	public native static void onMsgReceived(String cmd, String content);
	
	public static boolean isConnected()
	{
		return SFSSDKManager.getInstance().isConnected();
	}

	
	/**
	 * Returns the current room as JSON text, not a room object.
	 */
	public static String getCurRoom()
	{
		return SFSSDKManager.getInstance().getCurRoomJson();
	}
	
	public static String getCurRoomUserList()
	{
		return SFSSDKManager.getInstance().getCurRoomUserList();
	}
	
	public static String getCurSFSUser()
	{
		return SFSSDKManager.getInstance().getCurSFSUser();
	}
}
