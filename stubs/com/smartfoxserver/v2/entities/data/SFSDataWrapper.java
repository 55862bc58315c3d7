package com.smartfoxserver.v2.entities.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the SmartFox typed value. It also writes and reads itself in the stand-in's own
 * binary form: a type byte, then the value (the types SFSObject can hold: bool, int, long,
 * string, byte array, object and array).
 */
public class SFSDataWrapper {
    private final SFSDataType typeId;
    private final Object object;

    public SFSDataWrapper(SFSDataType typeId, Object object) {
        this.typeId = typeId;
        this.object = object;
    }

    public SFSDataType getTypeId() {
        return typeId;
    }

    public Object getObject() {
        return object;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeByte(typeId.ordinal());
        switch (typeId) {
            case BOOL: out.writeBoolean((Boolean) object); break;
            case INT: out.writeInt((Integer) object); break;
            case LONG: out.writeLong((Long) object); break;
            case UTF_STRING: out.writeUTF((String) object); break;
            case BYTE_ARRAY:
                out.writeInt(((byte[]) object).length);
                out.write((byte[]) object);
                break;
            case SFS_OBJECT: ((SFSObject) object).write(out); break;
            case SFS_ARRAY: ((SFSArray) object).write(out); break;
            // Types other than these seven throw IOException here, where SmartFox serializes every
            // one of its data types.
            default: throw new IOException("The stand-in does not send " + typeId);
        }
    }

    static SFSDataWrapper read(DataInputStream in) throws IOException {
        SFSDataType type = SFSDataType.values()[in.readByte()];
        switch (type) {
            case BOOL: return new SFSDataWrapper(type, in.readBoolean());
            case INT: return new SFSDataWrapper(type, in.readInt());
            case LONG: return new SFSDataWrapper(type, in.readLong());
            case UTF_STRING: return new SFSDataWrapper(type, in.readUTF());
            case BYTE_ARRAY:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new SFSDataWrapper(type, bytes);
            case SFS_OBJECT: return new SFSDataWrapper(type, SFSObject.read(in));
            case SFS_ARRAY: return new SFSDataWrapper(type, SFSArray.read(in));
            default: throw new IOException("The stand-in does not read " + type);
        }
    }
}
