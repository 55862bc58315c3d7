/*
 * Converts bytes to and from hex text, and renders SmartFox SFSObject and SFSArray trees or plain
 * maps as strings. The SFSObject and SFSArray overloads call each other for nested values, so one
 * call walks the whole tree depth first. Their output looks like JSON but is not strict JSON:
 * entries are separated by ';', arrays are wrapped in braces, and strings are not quoted. Only the
 * Map overload goes through org.json. Hex parse errors are logged through LogUtil, not thrown.
 */
package com.norvolio.utils;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSDataType;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.protocol.serialization.DefaultObjectDumpFormatter;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EncodeUtil {
    private static String TAG = EncodeUtil.class.getName();

    /**
     * Each byte is masked to 0-255 and padded to two uppercase digits, so the output is twice the
     * input length; e.g. {0x0A, -1} gives "0AFF".
     */
    public static String ToHexString(byte[] buf)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads hex digit pairs, drops a trailing odd digit and decodes the bytes as UTF-8; e.g.
     * "48690" gives "Hi". A bad pair is logged and leaves that byte 0.
     */
    public static String FromHexString(String hexString)
    {
        // Starts as the input, so the input comes back unchanged if UTF-8 decoding throws.
        String resultString = hexString;
        byte[] buf = new byte[hexString.length()/2];
        for (int i=0;i<buf.length;i++)
        {
            try
            {
                buf[i] = (byte)(Integer.parseInt(hexString.substring(i*2,i*2+2),16)&255);
            }
            catch (Exception e){
                LogUtil.e(TAG, "There is error on parse", e);
            }
        }

        try {
                resultString = new String(buf,"utf-8");
        } catch (Exception e) {
                e.printStackTrace();
        }
        return resultString;
    }
    /**
     * Each element is followed by ';' inside braces, not brackets; e.g. elements 1 and "a" give
     * "{1;a}", and an empty array gives "{}".
     */
    public static String ToJsonString(ISFSArray sfsArray) {
        StringBuilder buffer = new StringBuilder();
        buffer.append('{');

        Iterator iterator = sfsArray.iterator();

        while(iterator.hasNext()) {
            SFSDataWrapper wrapper = (SFSDataWrapper)iterator.next();
            Object dataObject;
            // Nested objects and arrays recurse; byte arrays are pretty-printed; CLASS values
            // print their class name; anything else goes through String.valueOf.
            if(wrapper.getTypeId() == SFSDataType.SFS_OBJECT) {
                dataObject = EncodeUtil.ToJsonString((ISFSObject)wrapper.getObject());
            } else if(wrapper.getTypeId() == SFSDataType.SFS_ARRAY) {
                dataObject = EncodeUtil.ToJsonString((ISFSArray)wrapper.getObject());
            } else if(wrapper.getTypeId() == SFSDataType.BYTE_ARRAY) {
                dataObject = DefaultObjectDumpFormatter.prettyPrintByteArray((byte[])wrapper.getObject());
            } else if(wrapper.getTypeId() == SFSDataType.CLASS) {
                dataObject = wrapper.getObject().getClass().getName();
            } else {
                dataObject = wrapper.getObject();
            }

            buffer.append(dataObject).append(';');
        }

        // A non-empty array always appended at least one ';', so deleting the last character
        // removes exactly the trailing separator.
        if(sfsArray.size() > 0) {
            buffer.delete(buffer.length() - 1, buffer.length());
        }

        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Only Error is caught, and on one the empty string is returned; Exceptions from JSONObject
     * propagate.
     */
    public static String ToJsonString(Map<String, Object> data) {
        String jsonText = "";
        try {
            jsonText = (new JSONObject(data)).toString();
        } catch (Error e) {
            LogUtil.e(TAG, "There is a error on convet to json", e);
        }
        return jsonText;
    }

    /**
     * Writes "key": value pairs in getKeys order; e.g. keys a=1 and b=true give {"a": 1;"b":
     * true}. Keys are not escaped.
     */
    public static String ToJsonString(ISFSObject sfsObject) {
        StringBuilder buffer = new StringBuilder();
        buffer.append('{');
        Iterator<String> iterator = sfsObject.getKeys().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            SFSDataWrapper wrapper = sfsObject.get(key);
            buffer.append("\"").append(key).append("\": ");
            if(wrapper.getTypeId() == SFSDataType.SFS_OBJECT) {
                buffer.append(EncodeUtil.ToJsonString((SFSObject)wrapper.getObject()));
            } else if(wrapper.getTypeId() == SFSDataType.SFS_ARRAY) {
                buffer.append(EncodeUtil.ToJsonString((SFSArray)wrapper.getObject()));
            } else if(wrapper.getTypeId() == SFSDataType.BYTE_ARRAY) {
                buffer.append(DefaultObjectDumpFormatter.prettyPrintByteArray((byte[])wrapper.getObject()));
            } else if(wrapper.getTypeId() == SFSDataType.CLASS) {
                buffer.append(wrapper.getObject().getClass().getName());
            } else {
                buffer.append(wrapper.getObject());
            }

            // The separator goes only between entries, so unlike the array overload nothing needs
            // trimming afterwards.
            if(iterator.hasNext()) {
                buffer.append(';');
            }
        }

        buffer.append('}');
        return buffer.toString();
    }
}
