package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

/**
 * Stand-in for the SmartFox extension request: a command and its parameters, to the zone when the
 * room is null, else to that room.
 */
public class ExtensionRequest extends BaseRequest {
    public ExtensionRequest(String cmd, ISFSObject params, Room room) {
        super("ext");
        message.putUtfString("c", cmd);
        message.putSFSObject("p", params);
        if (room != null) message.putInt("r", room.getId());
    }

    public ExtensionRequest(String cmd, ISFSObject params) {
        this(cmd, params, null);
    }
}
