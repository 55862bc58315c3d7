package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * Stand-in for the SmartFox login request: user name, password, zone and parameters.
 */
public class LoginRequest extends BaseRequest {
    public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
        super("login");
        message.putUtfString("un", userName == null ? "" : userName);
        message.putUtfString("pw", password);
        message.putUtfString("zn", zoneName);
        message.putSFSObject("p", params);
    }
}
