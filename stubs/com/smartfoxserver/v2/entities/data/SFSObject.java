package com.smartfoxserver.v2.entities.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SmartFox object: typed values by key, in the order they were put, with the
 * stand-in's own binary form (a count, then each key and value).
 */
public class SFSObject implements ISFSObject {
    private final Map<String, SFSDataWrapper> data = new LinkedHashMap<>();

    public static SFSObject newInstance() {
        return new SFSObject();
    }

    public static SFSObject newFromBinaryData(byte[] bytes) {
        try {
            return read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public byte[] toBinary() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    void write(DataOutputStream out) throws IOException {
        out.writeShort(data.size());
        for (Map.Entry<String, SFSDataWrapper> entry : data.entrySet()) {
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
    }

    static SFSObject read(DataInputStream in) throws IOException {
        SFSObject obj = new SFSObject();
        for (int count = in.readShort(); count > 0; count--) {
            String key = in.readUTF();
            obj.data.put(key, SFSDataWrapper.read(in));
        }
        return obj;
    }

    private void put(String key, SFSDataType type, Object value) {
        data.put(key, new SFSDataWrapper(type, value));
    }

    public Set<String> getKeys() { return data.keySet(); }

    public SFSDataWrapper get(String key) { return data.get(key); }

    public boolean containsKey(String key) { return data.containsKey(key); }

    public void putByteArray(String key, byte[] value) { put(key, SFSDataType.BYTE_ARRAY, value); }

    public void putLong(String key, long value) { put(key, SFSDataType.LONG, value); }

    public void putInt(String key, int value) { put(key, SFSDataType.INT, value); }

    public void putBool(String key, boolean value) { put(key, SFSDataType.BOOL, value); }

    public void putUtfString(String key, String value) { put(key, SFSDataType.UTF_STRING, value); }

    public void putSFSObject(String key, ISFSObject value) { put(key, SFSDataType.SFS_OBJECT, value); }

    public void putSFSArray(String key, ISFSArray value) { put(key, SFSDataType.SFS_ARRAY, value); }

    /**
     * Unlike SmartFox, whose getters give null for a missing key, getInt, getBool, getSFSObject
     * and getSFSArray in this stub throw NullPointerException on one; only getUtfString checks the
     * key first.
     */
    public int getInt(String key) { return (Integer) data.get(key).getObject(); }

    public boolean getBool(String key) { return (Boolean) data.get(key).getObject(); }

    public String getUtfString(String key) { return containsKey(key) ? (String) data.get(key).getObject() : null; }

    public ISFSObject getSFSObject(String key) { return (ISFSObject) data.get(key).getObject(); }

    public ISFSArray getSFSArray(String key) { return (ISFSArray) data.get(key).getObject(); }
}
