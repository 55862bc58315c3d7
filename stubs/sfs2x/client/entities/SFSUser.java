package sfs2x.client.entities;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.entities.variables.UserVariable;

/**
 * Stand-in for the SmartFox client user, kept up to date from the server's messages.
 */
public class SFSUser implements User {
    private final int id;
    private String name;
    private int privilegeId;
    private int playerId;
    private boolean itMe;
    private final List<UserVariable> variables = new CopyOnWriteArrayList<>();

    public SFSUser(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Takes the user's state as the server sends it. */
    public void update(ISFSObject data) {
        name = data.getUtfString("n");
        privilegeId = data.getInt("p");
        playerId = data.getInt("pid");
        variables.clear();
        ISFSArray vars = data.getSFSArray("v");
        for (int i = 0; i < vars.size(); i++) {
            ISFSObject v = vars.getSFSObject(i);
            variables.add(new UserVariable(v.getUtfString("n"), v.getInt("t"), v.get("v").getObject()));
        }
    }

    public void setItMe(boolean itMe) { this.itMe = itMe; }

    public int getId() { return id; }

    public String getName() { return name; }

    public boolean isItMe() { return itMe; }

    public int getPrivilegeId() { return privilegeId; }

    /** The player's seat in the room the server last placed the user in; 0 outside a room. */
    public int getPlayerId() { return playerId; }

    public List<UserVariable> getVariables() { return variables; }

    public UserVariable getVariable(String varName) {
        for (UserVariable variable : variables) {
            if (variable.getName().equals(varName)) return variable;
        }
        return null;
    }
}
