package sfs2x.client.bitswarm;

import sfs2x.client.core.BaseEvent;

/**
 * Stand-in for the SmartFox transport event. The types fired: "connect" (argument "success"),
 * "reconnectionTry" as a reconnection starts, "message" (argument "message", one message from the
 * server) and "disconnect" (argument "reason") once the connection is gone for good.
 */
public class BitSwarmEvent extends BaseEvent {
    public BitSwarmEvent(String type) {
        super(type);
    }
}
