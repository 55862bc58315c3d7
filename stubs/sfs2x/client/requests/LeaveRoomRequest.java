package sfs2x.client.requests;

/**
 * Stand-in for the SmartFox leave request: leaves the room the user is in.
 */
public class LeaveRoomRequest extends BaseRequest {
    public LeaveRoomRequest() {
        super("leave");
    }
}
