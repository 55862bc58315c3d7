package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.entities.Room;
import sfs2x.client.requests.BaseRequest;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.util.ByteArray;

/**
 * SFS encoder. Parse data form UI data to sfs data.
 */
public class SFSEncoder {

	private Room curRoom;

	private String strUserName; // Username

	private String strPassword; // Password

	private static final String TAG = SFSEncoder.class.getSimpleName();

	/**
	 * Constructor
	 */
	public SFSEncoder() {
		// Nothing shown ever sets the password, so logins always send an empty one.
		strPassword = "";
	}

	/**
	 * Creates an SFS Object.
	 *
	 * @param msg
	 *            Hex encoded message from client UI
	 * @return SFS object. Message will be sent to SFS server.
	 */
	public static ISFSObject createSFSObject(String msg) {
		// Each pair of hex digits becomes one byte; for example, "0aff" gives 0x0A and 0xFF. With
		// an odd length the last digit is dropped. A non-hex pair throws NumberFormatException. A
		// null or "null" message still sends an empty array under "m".
		ISFSObject sfsObj = SFSObject.newInstance();

		ByteArray byteArray = new ByteArray();

		if (msg != null && !"null".equals(msg)) {
			for (int i = 0; i < msg.length() / 2; i++) {
				byteArray.writeByte((byte) (Integer.parseInt(msg.substring(i * 2, i * 2 + 2), 16) & 0xFF));
			}
		}

		sfsObj.putByteArray("m", byteArray.getBytes());

		return sfsObj;
	}

	/**
	 * Check the input string is zone level request
	 *
	 * @param request
	 *            Operation request
	 * @return if return true, the request is ZoneExtensionsRequest. if return
	 *         false, the request is RoomExtensionRequest.
	 */
	private boolean isZoneRequest(String request) {
		// Matching is exact and case-sensitive, so "login" would not match "Login".
		final String[] zoneStr = new String[] { "keepconnection", "Login", "getUserInfo",
				"systemmessage", "editusericon", "signin", "friendlist", "invitefbfriend",
				"addfbfriends", "friendonline", "friendhistory", "play", "deluxeplay", "war",
				"playinRoom", "createPriRoom", "createFriRoom", "getpayload", "androidbuy",
				"setdegree", "advnum", "webstore", "buystatus", "bankaccount", "banktochips",
				"banktobank", "bankhistory", "myprofile", "cricketlist", "redeemcode",
				"checkredeemcode", "sport", "buy", "broken", "acceptbroken", "fcm" };

		if (Arrays.asList(zoneStr).contains(request)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds an SFS request.
	 *
	 * @param request
	 *            Operation request
	 * @param type
	 *            Operation type
	 * @param jsonString
	 *            The parameters
	 * @return SFS request.
	 */
	public IRequest encode(String request, String type, String jsonString) {

		BaseRequest sfsRequest = null;

		// Both a null type and an unrecognised type return null.
		if (type == null) {
			return null;
		}

		if (type.equalsIgnoreCase("LoginRequest")) {
			// Only "loginfriendzone" selects FriendsZone; every other request logs into
			// OnlineZone. The username stays null until setUserName is called.
			if (request.equals("loginfriendzone"))
				sfsRequest = new LoginRequest(strUserName, strPassword, "FriendsZone",
						createSFSObject(jsonString));
			else
				sfsRequest = new LoginRequest(strUserName, strPassword, "OnlineZone",
						createSFSObject(jsonString));
		} else if (type.equalsIgnoreCase("LogoutRequest")) {
			sfsRequest = new LogoutRequest();
		} else if (type.equalsIgnoreCase("JoinRoomRequest")) {
			String roomName = "";

			// If the JSON is invalid or has no "room" key, the join proceeds with an empty room
			// name.
			try {
				JSONObject jsonKey = new JSONObject(jsonString);
				roomName = jsonKey.getString("room");
			} catch (JSONException e) {
				LogUtil.e(TAG, "There is a error on convet to json", e);
			}

			sfsRequest = new JoinRoomRequest(roomName);
		} else if (type.equalsIgnoreCase("LeaveRoomRequest")) {
			sfsRequest = new LeaveRoomRequest();
		} else if (type.equalsIgnoreCase("ExtensionRequest")) {
			ISFSObject sfsObj = createSFSObject(jsonString);

			// Zone-level commands are sent with no room. All others target curRoom, which is null
			// until setCurRoom is called.
			sfsRequest = new ExtensionRequest(request, sfsObj, isZoneRequest(request) ? null
					: curRoom);
		} else if (type.equalsIgnoreCase("KeepConnection")) {
			ISFSObject sfsObj = SFSObject.newInstance();
			// Current time in milliseconds, sent under key "t".
			sfsObj.putLong("t", System.currentTimeMillis());
			sfsRequest = new ExtensionRequest("keepconnection", sfsObj);
		} else if (type.equalsIgnoreCase("PublicMessageRequest")) {
			sfsRequest = new PublicMessageRequest(jsonString, null, curRoom);
		}

		return sfsRequest;
	}

	/**
	 * Set the room.
	 *
	 * @param room
	 *            room
	 */
	public void setCurRoom(Room room) {
		this.curRoom = room;
	}

	/**
	 * Set the username.
	 *
	 * @param username
	 *            username
	 */
	public void setUserName(String username) {
		// A null username is stored as an empty string.
		if (username == null) {
			strUserName = "";
		} else {
			this.strUserName = username;
		}
	}
}
