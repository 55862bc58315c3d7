package com.smartfoxserver.v2.entities.data;

import java.util.Iterator;

/**
 * Stand-in for the SmartFox array interface: the members the project and the stand-ins call.
 */
public interface ISFSArray {
    Iterator<SFSDataWrapper> iterator();

    int size();

    String getUtfString(int index);

    ISFSObject getSFSObject(int index);
}
