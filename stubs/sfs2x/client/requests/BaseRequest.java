package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Stand-in for the SmartFox client request base: a message naming its action under "a".
 */
public class BaseRequest implements IRequest {
    protected final ISFSObject message = SFSObject.newInstance();

    protected BaseRequest(String action) {
        message.putUtfString("a", action);
    }

    public ISFSObject getMessage() {
        return message;
    }
}
