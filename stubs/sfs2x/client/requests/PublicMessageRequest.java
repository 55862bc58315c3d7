package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

/**
 * Stand-in for the SmartFox public message request: a text to everyone in the room.
 */
public class PublicMessageRequest extends BaseRequest {
    public PublicMessageRequest(String text, ISFSObject params, Room room) {
        super("pub");
        message.putUtfString("m", text);
        if (params != null) message.putSFSObject("p", params);
        if (room != null) message.putInt("r", room.getId());
    }
}
