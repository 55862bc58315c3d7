package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * Stand-in for the SmartFox client request: the message it sends to the server.
 */
public interface IRequest {
    ISFSObject getMessage();
}
