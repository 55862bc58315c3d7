package sfs2x.client.requests;

/**
 * Stand-in for the SmartFox join request, by room name.
 */
public class JoinRoomRequest extends BaseRequest {
    public JoinRoomRequest(String roomName) {
        super("join");
        message.putUtfString("rn", roomName);
    }
}
