/*
 * Holds the single SmartFox client, its event listener, the request encoder and the current room,
 * and shares them through getInstance. onCreate must run first because it builds the encoder and
 * listener that setCurRoom, sendMsg, setUserName and initSmartFox use. connect rebuilds the client
 * through initSmartFox and registers the listener for every event name. Events then flow back
 * through SFSListener, which updates the current room and the heartbeat time. sendMsg encodes a
 * request and, for keepalives, checks that heartbeat time before sending.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.User;
import sfs2x.client.requests.IRequest;

public class SFSSDKManager
{
	private static final boolean VERBOSE_MODE = true;
	private static final boolean DEBUG_SFS = false;
	private static SFSSDKManager sInstance;
	private final String TAG = SFSSDKManager.class.getSimpleName();
	
	private SFSListener sfsListener;
	private SFSEncoder  sfsEncoder;
	
	/**
	 * Updated by SFSListener on every event and compared in sendMsg to detect a silent connection.
	 */
	private long lastHeartTime;
	private SmartFox sfsClient;
	
	private SFSRoom curSfsRoom = null;
    private AESFSClient sfsAdapter;
    
    private long lastInitTime;  //Time of the last client init; a connecting client is not re-created within 2 seconds of it
	public static SFSSDKManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new SFSSDKManager();
		}
		return sInstance;
	}
	
	public SFSRoom getCurRoom()
	{
		return curSfsRoom;
	}
	
	public String getCurRoomJson()
	{
		// Concatenating with an empty string yields a String, so a null from the decoder becomes
		// the text null.
		return "" + SFSDecoder.ToJsonString(curSfsRoom);
	}

	public String getCurRoomUserList()
	{
		// With no room, an empty JSON array is returned instead of null.
		if ( curSfsRoom == null)
		{
			return "[]" ;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		Iterator<User> iterator = curSfsRoom.getUserList().iterator();
		while(iterator.hasNext() )
		{
			SFSUser sfsUser = (SFSUser) iterator.next();
			builder.append(SFSDecoder.ToJsonString(sfsUser));
			
			// A comma goes only between elements, so users a and b give [a,b] and a single user
			// gives [a].
			if ( iterator.hasNext())
			{
				builder.append(",");
			}
		}
		builder.append("]");
		return builder.toString();
		
	}
	
	public String getCurSFSUser()
	{
		// Needs a client built by connect; sfsClient is null before that and after a disconnect.
		return "" + SFSDecoder.ToJsonString((SFSUser)sfsClient.getMySelf());
	}
	
	public User getCurSelf()
	{
		return sfsClient.getMySelf();
	}
	public void setCurRoom(SFSRoom	sfsRoom)
	{
		curSfsRoom = sfsRoom;
		// The encoder is told the room too, which keeps it in step with curSfsRoom.
		sfsEncoder.setCurRoom(sfsRoom);
	}
	
	private void initSmartFox()
	{
		long currentTime = System.currentTimeMillis();
		// A client is rebuilt unless one is still connecting and was created less than 2 seconds
		// ago. With lastInitTime 1000 and a connecting client, time 2500 keeps it (1000 > 500),
		// while 3500 rebuilds it (1000 <= 1500). onCreate and onResume set lastInitTime to -1, so
		// the next call rebuilds.
		if(sfsClient == null || !sfsClient.isConnecting() ||  lastInitTime <= (currentTime - 2 * 1000 ))
		{
			String[] clientEventsNames =
				{ 
					"connection", "connectionRetry", "connectionResume", "connectionLost", "socketError",
					"login", "loginError", "logout",
					"roomJoin", "roomVariablesUpdate", "userEnterRoom", "userExitRoom", "userVariablesUpdate",
					"playerToSpectator", "spectatorToPlayer", 
					"publicMessage", "adminMessage", "moderatorMessage",
					"invitation", "invitationReply", "invitationReplyError", 
					"extensionResponse"
				};
			
			if (sfsClient != null)
			{				
				 // Listeners are removed before the old client disconnects, so its disconnect
				 // events do not reach SFSListener.
				 sfsClient.removeAllEventListeners();
			     sfsClient.disconnect();
			     sfsAdapter.setRemove();
			}
			
			lastInitTime =  System.currentTimeMillis();
			sfsClient = new SmartFox(DEBUG_SFS);
			sfsClient.setUseBlueBox(false);
			sfsAdapter = new AESFSClient(sfsClient);
		
			//Add all events
			for (String evtName : clientEventsNames)
				sfsClient.addEventListener(evtName, sfsListener);
		}
	}

	public void connect(String address, int port)
	{

		this.initSmartFox();
		sfsClient.connect(address, port);	
	}
	
	public void connectRetry()
	{	
	}
	
    public void disconnect()
    {
    	
    	LogUtil.v(TAG, "Disconnecting");
        // Only a connected client is shut down and dropped; otherwise sfsClient is left as it is.
        if (sfsClient != null && sfsClient.isConnected())
        {
        	
        	LogUtil.v(TAG, "Disconnect: Disconnecting client");
        	sfsClient.removeAllEventListeners();
        	sfsClient.disconnect();
        	LogUtil.v(TAG, "Disconnect: Disconnected ? " + String.valueOf(! sfsClient.isConnected()));
        	sfsClient = null;			
        }
    }
	
	
    public void forceDisconnect()
    {
    	
    	LogUtil.v(TAG, "Force Disconnecting");
        // Unlike disconnect, this drops the client whatever its connection state.
        if (sfsClient != null)
        {
        	
        	LogUtil.v(TAG, "Force Disconnect: Disconnecting client");
        	sfsClient.removeAllEventListeners();
        	sfsClient.disconnect();
        	LogUtil.v(TAG, "Force Disconnect: Disconnected ? " + String.valueOf(! sfsClient.isConnected()));
        	sfsClient = null;			
        }
    }
    
	
	public void sendMsg(String cmd, String subCmd, String param)
	{
		IRequest sfsEvent = sfsEncoder.encode(cmd, subCmd, param);
		// A message the encoder cannot build is logged and not sent.
		if (sfsEvent == null)
		{
			LogUtil.e(TAG, "Encoder SmartFox Message Error");
			return;
		}

		if (subCmd.equalsIgnoreCase("KeepConnection"))
		{
			long currentTime = System.currentTimeMillis();
			// If no event has arrived for over 10 seconds, the connection is killed and the
			// keepalive is not sent; any exception thrown by the kill, including one from a
			// missing client, is ignored.
			if (currentTime - lastHeartTime > 10000)
			{
				LogUtil.e(TAG, "SmartFox Remote Close Channel Error , Reconnecting");
				try
				{
					sfsClient.killConnection();
				}
				catch (Exception e)
				{
					
				}
				return;
			}
			// Tells the client wrapper when the last keepalive went out.
			sfsAdapter.setLastSyncTime(currentTime);
		}
		
		if (sfsClient != null)
		{
			sfsClient.send(sfsEvent);
		}		
	}
	

	public void refreshHeartTime()
	{
		lastHeartTime = System.currentTimeMillis();
	}
	
	public void onCreate(Cocos2dxActivity context)
	{
		sfsEncoder = new SFSEncoder();
		sfsListener = new SFSListener(context);
		lastInitTime = -1;
	}
	
	public void onResume(Cocos2dxActivity context)
	{
		lastInitTime = -1;
	}
	
	public void onDestroy(Cocos2dxActivity context)
	{
		disconnect();
		// disconnect skips a client that is not connected, so this shuts down and drops any client
		// still left.
		if (sfsClient != null)
		{
			sfsClient.disconnect();
			sfsClient.removeAllEventListeners();
			sfsClient = null;
		}
	}

	public void setUserName(String playerId)
	{
		sfsEncoder.setUserName(playerId);
	}

	public void init()
	{
		
	}

	public boolean isConnected()
	{
		boolean isConnected = false;
		
		if ( sfsClient != null && sfsClient.isConnected())
		{
			isConnected = true;
		}
		
		return isConnected;
	}
	
	public boolean isSFSInit()
	{
		boolean isInit = false;
		
		// True once connect has built a client, even if it never connected.
		if ( sfsClient != null )
		{
			isInit = true;
		}
		
		return isInit;
	}

}
