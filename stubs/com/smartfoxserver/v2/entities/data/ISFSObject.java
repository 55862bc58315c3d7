package com.smartfoxserver.v2.entities.data;

import java.util.Set;

/**
 * Stand-in for the SmartFox object interface: the members the project and the stand-ins call.
 */
public interface ISFSObject {
    Set<String> getKeys();

    SFSDataWrapper get(String key);

    boolean containsKey(String key);

    void putByteArray(String key, byte[] value);

    void putLong(String key, long value);

    void putInt(String key, int value);

    void putBool(String key, boolean value);

    void putUtfString(String key, String value);

    void putSFSObject(String key, ISFSObject value);

    void putSFSArray(String key, ISFSArray value);

    /**
     * Returns int here, where SmartFox returns Integer, null for a missing key.
     */
    int getInt(String key);

    boolean getBool(String key);

    String getUtfString(String key);

    ISFSObject getSFSObject(String key);

    ISFSArray getSFSArray(String key);

    byte[] toBinary();
}
