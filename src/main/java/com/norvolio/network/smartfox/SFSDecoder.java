package com.norvolio.network.smartfox;

import android.util.Log;

import com.norvolio.utils.EncodeUtil;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSDataType;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.RoomVariable;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.entities.variables.Variable;

/**
 * SFS decoder. Parse data form client UI and SFS data to json string for js use
 */
public class SFSDecoder {

	private static String TAG = SFSDecoder.class.getName();

	/**
	 * Produces a "variables":{...} fragment, not a standalone object, so the caller supplies the
	 * enclosing braces. An empty list gives "variables":{}.
	 */
	public static String RoomToJsonString(List<RoomVariable> list) {
		StringBuilder buffer = new StringBuilder();

		buffer.append("\"variables\":{");
		for (int i = 0; i < list.size(); i++) {
			buffer.append(ToJsonString(list.get(i)));
			if (i + 1 < list.size())
				buffer.append(",");
		}
		buffer.append("}");

		return buffer.toString();
	}

	/**
	 * Judge event type and convert it to json string.
	 *
	 * @param event
	 *            the data from sfs client.
	 * @return json string for js use
	 */
	@SuppressWarnings("unchecked")
	public static String SFSEventtoJsonString(BaseEvent event) {

		// Each recognised argument is written with a trailing comma, which is trimmed at the end.
		// Arguments of other types, such as Long or Double, are silently left out. ArrayList
		// elements must be Strings.
		StringBuilder buffer = new StringBuilder();

		buffer.append("{");

		Map<String, Object> arguments = event.getArguments();

		for (Map.Entry<String, Object> entry : arguments.entrySet()) {

			String key = entry.getKey();
			Object object = entry.getValue();

			if (object instanceof Boolean) {
				buffer.append(toJsonKeyValue(key, (boolean) object));
				buffer.append(",");
			} else if (object instanceof Integer) {
				buffer.append(toJsonKeyValue(key, (int) object));
				buffer.append(",");
			} else if (object instanceof String) {
				buffer.append(toJsonKeyValue(key, (String) object));
				buffer.append(",");
			} else if (object instanceof SFSObject) {
				buffer.append(toJsonKeyValue(key, (SFSObject) object));
				buffer.append(",");
			} else if (object instanceof SFSUser) {
				buffer.append(toJsonKeyValue(key, (SFSUser) object));
				buffer.append(",");
			} else if (object instanceof ArrayList) {
				buffer.append(toJsonKeyValue(key, (ArrayList<String>) object));
				buffer.append(",");
			} else if (object instanceof SFSRoom) {
				buffer.append(toJsonKeyValue(key, (SFSRoom) object));
				buffer.append(",");
			} else if (object instanceof Short) {
				buffer.append(toJsonKeyValue(key, (short) object));
				buffer.append(",");
			}
		}

		// These keys are added after the argument loop. For publicMessage, the output also keeps
		// the "message" and "sender" keys the loop already wrote. The sender must carry a user
		// variable named "n".
		if (event.getType().equalsIgnoreCase("roomJoin")) {
			buffer.append(toJsonKeyValue("user", (SFSUser) SFSSDKManager.getInstance().getCurSelf()));
			buffer.append(",");
		} else if (event.getType().equalsIgnoreCase("publicMessage")) {
			buffer.append(
					toJsonKeyValue("id", ((SFSUser) (arguments.get("sender"))).getName()));
            buffer.append(",");
            buffer.append(
                    toJsonKeyValue("name",  ((SFSUser) (arguments.get("sender"))).getVariable("n").getStringValue()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("msg", (String) (arguments.get("message"))));
			buffer.append(",");
		}

		// Length above 1 means something followed the opening brace, so the last character is the
		// trailing comma. With no usable arguments the result is "{}".
		if (buffer.length() > 1) {
			buffer.deleteCharAt(buffer.length() - 1);
		}

		buffer.append("}");

		return buffer.toString();

	}

	/**
	 * Only UTF_STRING elements produce output, written as "index":"value" pairs without enclosing
	 * braces. The index counts every element, so each key matches its position in the array.
	 */
	public static String ToJsonString(ISFSArray sfsArray) {
		StringBuilder buffer = new StringBuilder();

		Iterator<SFSDataWrapper> iter = sfsArray.iterator();
		int index = 0;
		while (iter.hasNext()) {
			SFSDataWrapper sfsObj = iter.next();
			SFSDataType sfsDataType = sfsObj.getTypeId();
			switch (sfsDataType) {
			case BOOL:
			case BOOL_ARRAY:
				break;
			case NULL:

				break;
			case BYTE:
			case BYTE_ARRAY:
			case DOUBLE:
			case DOUBLE_ARRAY:
			case FLOAT:
			case FLOAT_ARRAY:
			case INT:
			case INT_ARRAY:
			case LONG:
			case LONG_ARRAY:
				break;
			case SHORT:
			case SHORT_ARRAY:
				break;
			case UTF_STRING:
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(toJsonKeyValue(index + "", sfsArray.getUtfString(index)));
				break;
			case UTF_STRING_ARRAY:
				break;

			case SFS_OBJECT:
				break;
			case SFS_ARRAY:
				break;
			case CLASS:
				break;
			}

			index++;

		}

		return buffer.toString();
	}

	public static String ToJsonString(ISFSObject object) {
		return "";
	}

	/**
	 * Convert Room to json string.
	 *
	 * @param r
	 *            Room
	 * @return json string for js use
	 */
	public static String ToJsonString(Room r) {
		// A null room yields an empty string rather than an object.
		StringBuilder buffer = new StringBuilder();

		if (r != null) {
			buffer.append("{");
			buffer.append(toJsonKeyValue("id", r.getId()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("name", r.getName()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("groupId", r.getGroupId()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("isGame", r.isGame()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("isHidden", r.isHidden()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("isJoined", r.isJoined()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("isPasswordProtected", r.isPasswordProtected()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("maxSpectators", r.getMaxSpectators()));
			buffer.append(",");
			buffer.append(toJsonKeyValue("maxUsers", r.getMaxUsers()));
			buffer.append(",");

			buffer.append(RoomToJsonString(r.getVariables()));
			buffer.append("}");
		}

		return buffer.toString();
	}

	/**
	 * Convert User to json string.
	 *
	 * @param user
	 *            User
	 * @return json string for js use
	 */
	public static String ToJsonString(User user) {

		StringBuilder buffer = new StringBuilder();

		buffer.append("{");

		buffer.append(toJsonKeyValue("id", user.getId()));
		buffer.append(",");

		buffer.append(toJsonKeyValue("isItMe", user.isItMe()));
		buffer.append(",");
		buffer.append(toJsonKeyValue("name", user.getName()));
		buffer.append(",");
		buffer.append(toJsonKeyValue("privilegeId", user.getPrivilegeId()));
		buffer.append(",");

		// 如果没有在房间里 会抛出异常
		if (SFSSDKManager.getInstance().getCurRoom() != null) {
			try {
				buffer.append(toJsonKeyValue("playerId", user.getPlayerId()));
				buffer.append(",");
			} catch (Exception e) {
				// On failure, playerId is simply left out and the rest of the object is still
				// written.
				Log.d(TAG, e.getMessage() + "\n" + e.getStackTrace());
			}
		}

		buffer.append(UserToJsonString(user.getVariables()));

		buffer.append("}");

		return buffer.toString();

	}

	/**
	 * Convert Room variable to json string.
	 *
	 * @param variable
	 *            Room variable
	 * @return json string for js use
	 */
	public static String ToJsonString(RoomVariable variable) {
		// Produces a "name":{...} fragment. The name also appears inside, written by
		// toJsonKeyValue(Variable).
		return quote(variable.getName()) + ":{"
				+ toJsonKeyValue("isPersistent", variable.isPersistent()) + ","
				+ toJsonKeyValue("isPrivate", variable.isPrivate()) + ","
				+ toJsonKeyValue(variable) + "}";
	}

	/**
	 * Convert User variable to json string.
	 *
	 * @param variable
	 *            User variable
	 * @return json string for js use
	 */
	public static String ToJsonString(UserVariable variable) {
		return quote(variable.getName()) + ":{"
				+ toJsonKeyValue("isPrivate", variable.isPrivate()) + "," + toJsonKeyValue(variable)
				+ "}";
	}

	/**
	 * Convert variable type id to string.
	 *
	 * @param t
	 *            type id
	 * @return json string for js use
	 */
	public static String TypeToString(int t) {
		// Uses the same type ids as toJsonKeyValue(Variable), but that method writes "Null" for 0.
		// Any unknown id gives an empty string.
		String typeString = "";
		switch (t) {
		case 0:
			typeString = "NULL";
			break;
		case 1:
			typeString = "Bool";
			break;
		case 2:
			typeString = "Int";
			break;
		case 3:
			typeString = "Double";
			break;
		case 4:
			typeString = "String";
			break;
		case 5:
			typeString = "Object";
			break;
		case 6:
			typeString = "Array";
			break;
		default:
			break;
		}
		return typeString;
	}

	/**
	 * Convert user variable list to json string.
	 *
	 * @param list
	 *            List
	 * @return json string for js use
	 */
	public static String UserToJsonString(List<UserVariable> list) {
		StringBuilder buffer = new StringBuilder();

		buffer.append("\"variables\":{");
		for (int i = 0; i < list.size(); i++) {
			buffer.append(ToJsonString(list.get(i)));
			if (i + 1 < list.size())
				buffer.append(",");
		}
		buffer.append("}");

		return buffer.toString();
	}

	/**
	 * Each element is escaped through quote. An empty list gives "[]", and a null element becomes
	 * the string "null".
	 */
	public static String VecToJsonString(List<String> list) {
		StringBuilder buffer = new StringBuilder();

		buffer.append("[");

		Iterator<String> iter = list.iterator();
		while (iter.hasNext()) {
			buffer.append(quote(iter.next()));
			if (iter.hasNext())
				buffer.append(",");
		}
		buffer.append("]");

		return buffer.toString();
	}

	// --------------------------------------------

	/**
	 * Convert array to json string.
	 *
	 * @param key
	 *            Key name
	 * @param list
	 *            A list of strings
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, ArrayList list) {
		// Every element is cast to String, so any other element type throws ClassCastException.
		StringBuilder buffer = new StringBuilder();

		buffer.append(quote(key) + ":[");
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			buffer.append(quote((String) iter.next()));

			if (iter.hasNext()) {
				buffer.append(",");
			}
		}
		buffer.append(']');

		return buffer.toString();
	}

	/**
	 * Convert boolean to json string.
	 *
	 * @param key
	 *            Key name
	 * @param value
	 *            Boolean value
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, boolean value) {
		// The key is inserted without escaping, unlike the overloads that use quote, so callers
		// must pass plain keys.
		return "\"" + key + "\":" + Boolean.toString(value);
	}

	/**
	 * Convert byte array to json string.
	 *
	 * @param key
	 *            Key name
	 * @param value
	 *            Value
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, byte[] value) {
		// Bytes are written as a quoted hex string produced by EncodeUtil.
		return quote(key) + ":" + "\"" + EncodeUtil.ToHexString(value) + "\"";
	}

	/**
	 * Convert double to json string.
	 *
	 * @param key
	 *            Key name
	 * @param value
	 *            Value
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, double value) {
		return "\"" + key + "\":" + Double.toString(value);
	}

	/**
	 * Convert integer to json string.
	 *
	 * @param key
	 *            Key name
	 * @param value
	 *            Value
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, int value) {
		return "\"" + key + "\":" + Integer.toString(value);
	}

	/**
	 * Convert long to json string.
	 *
	 * @param key
	 *            Key name
	 * @param value
	 *            Value
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, long value) {
		return "\"" + key + "\":" + Long.toString(value);
	}

	/**
	 * Convert sfs object to json string.
	 *
	 * @param key
	 *            Key name
	 * @param obj
	 *            SFSObject
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, SFSObject obj) {

		StringBuilder buffer = new StringBuilder();

		buffer.append(quote(key) + ":{");

		for (Iterator<String> iterator = obj.getKeys().iterator(); iterator.hasNext();) {
			String mapKey = iterator.next();
			// Nested objects recurse, arrays are written by EncodeUtil, and byte arrays become
			// hex. Strings and CLASS values (the class name) are quoted, and any other value is
			// appended in its toString() form without quoting.
			SFSDataWrapper wrapper = obj.get(mapKey);

			if (wrapper.getTypeId() == SFSDataType.SFS_OBJECT) {
				buffer.append(toJsonKeyValue(mapKey, (SFSObject) wrapper.getObject()));
			} else if (wrapper.getTypeId() == SFSDataType.SFS_ARRAY) {
				buffer.append(quote(mapKey) + ":");
				buffer.append(EncodeUtil.ToJsonString((SFSArray) wrapper.getObject()));
			} else if (wrapper.getTypeId() == SFSDataType.BYTE_ARRAY) {
				buffer.append(toJsonKeyValue(mapKey, (byte[]) wrapper.getObject()));
			} else if (wrapper.getTypeId() == SFSDataType.CLASS) {
				buffer.append(toJsonKeyValue(mapKey, wrapper.getObject().getClass().getName()));
			} else if (wrapper.getTypeId() == SFSDataType.UTF_STRING) {
				buffer.append(toJsonKeyValue(mapKey, (String) wrapper.getObject()));
			} else {
				buffer.append(quote(mapKey) + ":");
				buffer.append(wrapper.getObject());
			}
			if (iterator.hasNext()) {
				buffer.append(',');
			}
		}
		buffer.append('}');
		return buffer.toString();
	}

	/**
	 * Convert string to json string.
	 *
	 * @param key
	 *            Key name
	 * @param value
	 *            String value
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, String value) {
		return quote(key) + ":" + quote(value);
	}

	private static String quote(String value) {
		// A null value becomes the quoted text "null", not JSON null. JSONObject.quote escapes
		// quotes and control characters.
		return JSONObject.quote(value == null ? "null" : value);
	}

	/**
	 * Convert SFSRoom to json string.
	 *
	 * @param key
	 *            Key name
	 * @param value
	 *            SFSRoom
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, SFSRoom value) {
		return "\"" + key + "\":" + ToJsonString(value);
	}

	/**
	 * Convert SFSUser to json string.
	 *
	 * @param key
	 *            Key name
	 * @param user
	 *            SFSUser
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(String key, SFSUser user) {
		return "\"" + key + "\":" + ToJsonString(user);
	}

	/**
	 * Convert variable to json string.
	 *
	 * @param variable
	 *            a Variable refer to user or room
	 * @return json string for js use
	 */
	public static String toJsonKeyValue(Variable variable) {

		StringBuilder buffer = new StringBuilder();

		buffer.append(toJsonKeyValue("name", variable.getName()));

		// Type ids 0 to 6 match TypeToString. Object and Array entries carry no "value" key, and
		// unknown ids write only the name.
		int type = variable.getType();
		switch (type) {
		case 0:
			buffer.append(",\"type\":\"Null\",");
			buffer.append("\"value\":null");
			break;
		case 1:
			buffer.append(",\"type\":\"Bool\",");
			buffer.append(toJsonKeyValue("value", (boolean) variable.getBoolValue()));
			break;
		case 2:
			buffer.append(",\"type\":\"Int\",");
			buffer.append(toJsonKeyValue("value", (int) variable.getIntValue()));
			break;
		case 3:
			buffer.append(",\"type\":\"Double\",");
			buffer.append(toJsonKeyValue("value", (double) variable.getDoubleValue()));
			break;
		case 4:
			buffer.append(",\"type\":\"String\",");
			buffer.append(toJsonKeyValue("value", variable.getStringValue()));
			break;
		case 5:
			buffer.append(",\"type\":\"Object\"");
			break;
		case 6:
			buffer.append(",\"type\":\"Array\"");
			break;
		default:
			break;
		}

		return buffer.toString();
	}
}
