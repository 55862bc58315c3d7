package sfs2x.client.entities;

import java.util.List;

import sfs2x.client.entities.variables.UserVariable;

/**
 * Stand-in for the SmartFox client user: what the project reads.
 */
public interface User {
    int getId();

    String getName();

    boolean isItMe();

    int getPrivilegeId();

    int getPlayerId();

    List<UserVariable> getVariables();

    UserVariable getVariable(String name);
}
