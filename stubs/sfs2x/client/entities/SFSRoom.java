package sfs2x.client.entities;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.ArrayList;
import java.util.List;

import sfs2x.client.entities.variables.RoomVariable;

/**
 * Stand-in for the SmartFox client room, kept up to date from the server's messages. The stand-in
 * server has no hidden or password-protected rooms and no room variables.
 */
public class SFSRoom implements Room {
    private final int id;
    private String name;
    private String groupId;
    private boolean isGame;
    private int maxUsers;
    private int maxSpectators;
    private volatile List<User> userList = new ArrayList<>();
    private final List<RoomVariable> variables = new ArrayList<>();

    public SFSRoom(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Takes the room's state as the server sends it, with its users. */
    public void update(ISFSObject data, List<User> users) {
        name = data.getUtfString("n");
        groupId = data.getUtfString("g");
        isGame = data.getBool("game");
        maxUsers = data.getInt("max");
        maxSpectators = data.getInt("spec");
        userList = users;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public String getGroupId() { return groupId; }

    public boolean isGame() { return isGame; }

    public boolean isHidden() { return false; }

    public boolean isJoined() {
        for (User user : userList) {
            if (user.isItMe()) return true;
        }
        return false;
    }

    public boolean isPasswordProtected() { return false; }

    public int getMaxSpectators() { return maxSpectators; }

    public int getMaxUsers() { return maxUsers; }

    public List<RoomVariable> getVariables() { return variables; }

    public List<User> getUserList() { return userList; }
}
