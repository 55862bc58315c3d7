package com.smartfoxserver.v2.entities.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the SmartFox array: typed values in order, with the stand-in's own binary form (a
 * count, then each value).
 */
public class SFSArray implements ISFSArray {
    private final List<SFSDataWrapper> data = new ArrayList<>();

    public static SFSArray newInstance() {
        return new SFSArray();
    }

    void write(DataOutputStream out) throws IOException {
        out.writeShort(data.size());
        for (SFSDataWrapper wrapper : data) {
            wrapper.write(out);
        }
    }

    static SFSArray read(DataInputStream in) throws IOException {
        SFSArray array = new SFSArray();
        for (int count = in.readShort(); count > 0; count--) {
            array.data.add(SFSDataWrapper.read(in));
        }
        return array;
    }

    public Iterator<SFSDataWrapper> iterator() { return data.iterator(); }

    public int size() { return data.size(); }

    public String getUtfString(int index) { return (String) data.get(index).getObject(); }

    public ISFSObject getSFSObject(int index) { return (ISFSObject) data.get(index).getObject(); }

    public void addSFSObject(ISFSObject value) { data.add(new SFSDataWrapper(SFSDataType.SFS_OBJECT, value)); }
}
