package sfs2x.client.requests;

/**
 * Stand-in for the SmartFox logout request.
 */
public class LogoutRequest extends BaseRequest {
    public LogoutRequest() {
        super("logout");
    }
}
