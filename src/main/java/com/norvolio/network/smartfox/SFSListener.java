/*
 * Receives every SmartFox client event that SFSSDKManager registers and keeps the manager's
 * current room in step with joins, exits, logouts and lost connections. It forwards each event as
 * JSON to the native callback SFSSDKHelper.onMsgReceived. Built-in events go out under a fixed
 * command name taken from mapEventCmd, while extensionResponse events use their own cmd argument.
 * Each dispatch also refreshes the manager's heartbeat time, which sendMsg checks before sending a
 * KeepConnection request. Events that match neither path are logged and dropped.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;

public class SFSListener implements IEventListener
{
	private final String TAG = SFSListener.class.getSimpleName();
	/**
	 * When true, every incoming event type and its argument map are logged at verbose level before
	 * they are handled.
	 */
	private final static boolean VERBOSE_MODE = true;
	private Cocos2dxActivity activity;
	/**
	 * Maps a SmartFox event type to the command name passed to native code; no two keys differ
	 * only by case, so at most one entry can match an event in dispatch.
	 */
	private Map<String, String> mapEventCmd = new HashMap<String, String>();
	
	public SFSListener(Cocos2dxActivity activity)
	{
		this.activity = activity;
		mapEventCmd.put("connection", "Connect");
		mapEventCmd.put("connectionRetry", "ConnectionRetry");
		mapEventCmd.put("connectionResume", "ConnectionResume");
		mapEventCmd.put("connectionLost", "ConnectionLost");
		mapEventCmd.put("socketError", "SocketError");
		mapEventCmd.put("login", "Login");
		mapEventCmd.put("loginError", "LoginError");
		mapEventCmd.put("logout", "Logout");
		mapEventCmd.put("roomJoin", "RoomJoin");
		mapEventCmd.put("roomVariablesUpdate", "RoomUpdate");
		mapEventCmd.put("userEnterRoom", "UserEnterRoom");
		mapEventCmd.put("userExitRoom", "UserExitRoom");
		mapEventCmd.put("userVariablesUpdate", "UserUpdate");
		
		mapEventCmd.put("playerToSpectator", "UserStandUp");
		mapEventCmd.put("spectatorToPlayer", "UserSitDown");
		mapEventCmd.put("publicMessage", "PublicMessage");
		mapEventCmd.put("adminMessage", "AdminMessage");
		mapEventCmd.put("moderatorMessage", "ModeratorMessage");
		mapEventCmd.put("invitation", "Invitation");
		mapEventCmd.put("invitationReply", "InvitationReply");	
		mapEventCmd.put("invitationReplyError", "InvitationReplyError");	
	}
	
	
	@Override
	public void dispatch(BaseEvent event)
	{
		if (VERBOSE_MODE)
		{
			LogUtil.v(TAG, "Dispatching " + event.getType() + " (arguments=" + event.getArguments() + ")");
		}
		
		// Any event counts as a sign of life; sendMsg kills the connection when a KeepConnection
		// request comes more than 10 seconds after the last one.
		SFSSDKManager.getInstance().refreshHeartTime();
		
		if (event.getType().equalsIgnoreCase("roomJoin"))
		{
			SFSSDKManager.getInstance().setCurRoom((SFSRoom) event.getArguments().get("room"));
		}
		else if (event.getType().equalsIgnoreCase("userExitRoom") && event.getArguments().containsKey("room"))
		{
			// Only the local user's own exit clears the current room; the room stays set when
			// other users leave.
			SFSUser sfsUser = (SFSUser) event.getArguments().get("user");
			if (sfsUser.isItMe())
			{
				SFSSDKManager.getInstance().setCurRoom(null);
			}
		}
		else if (event.getType().equalsIgnoreCase("connectionLost") || event.getType().equalsIgnoreCase("logout"))
		{
			// Either event ends any room membership, so the stored room is cleared.
			SFSSDKManager.getInstance().setCurRoom(null);
		
		}
		
	
		// The event is converted once, before matching, so the mapped path and the extension path
		// both send the same JSON.
		final String strJson = SFSDecoder.SFSEventtoJsonString(event);
		Iterator<Map.Entry<String, String>> iter = mapEventCmd.entrySet().iterator();
		
		while(iter.hasNext())
		{
			Map.Entry<String, String> entry = iter.next();
			final String strEvent = entry.getKey();
			final String strCmd = entry.getValue();
			
			if (event.getType().equalsIgnoreCase(strEvent))
			{
				LogUtil.d(TAG, "---------------------------------------");
				LogUtil.d(TAG, strCmd);
				LogUtil.d(TAG, strJson);
				LogUtil.d(TAG, "---------------------------------------");
				// The native callback is posted to the GL thread instead of being called on the
				// thread that runs dispatch.
				activity.runOnGLThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						SFSSDKHelper.onMsgReceived(strCmd, strJson);
					}
				});

	
				// Returning here keeps a mapped event from also reaching the extensionResponse
				// check.
				return;
			}
		}	
		if( event.getType().equalsIgnoreCase("extensionResponse"))
		{
			// Extension replies carry their own command name in the cmd argument rather than a
			// fixed name from the map.
			final String strCmd = (String) event.getArguments().get( "cmd" );
			
			LogUtil.d(TAG, "---------------------------------------");
			LogUtil.d(TAG, strJson);
			LogUtil.d(TAG, "---------------------------------------");
			activity.runOnGLThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					SFSSDKHelper.onMsgReceived(strCmd, strJson);
				}
			});
			
		}
	}
}
