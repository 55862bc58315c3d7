package sfs2x.client;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.User;
import sfs2x.client.requests.IRequest;

/**
 * Stand-in for the SmartFox client, over the stand-in transport. It fires "connection" (argument
 * "success"), "connectionRetry", "connectionResume" and "connectionLost", and each event the server
 * sends under the server's name, with its arguments: "user" and "sender" become SFSUser, "room"
 * SFSRoom, the same object for the same id; the rest stand as sent. Events come on the socket's
 * thread.
 */
public class SmartFox {
    private final BitSwarmClient bitSwarm = new BitSwarmClient(this);
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final Map<Integer, SFSUser> users = new ConcurrentHashMap<>();
    private final Map<Integer, SFSRoom> rooms = new ConcurrentHashMap<>();
    private volatile SFSUser mySelf;
    private volatile boolean connecting;

    /**
     * The debug flag is ignored in this stub; the SmartFox client uses it to turn on its debug
     * logging.
     */
    public SmartFox(boolean debug) {
        bitSwarm.addEventListener("connect", new IEventListener() {
            public void dispatch(BaseEvent event) {
                connecting = false;
                dispatcher.dispatchEvent(new BaseEvent("connection", event.getArguments()));
            }
        });
        bitSwarm.addEventListener("reconnectionTry", new IEventListener() {
            public void dispatch(BaseEvent event) {
                dispatcher.dispatchEvent(new BaseEvent("connectionRetry"));
            }
        });
        bitSwarm.addEventListener("disconnect", new IEventListener() {
            public void dispatch(BaseEvent event) {
                connecting = false;
                reset();
                dispatcher.dispatchEvent(new BaseEvent("connectionLost", event.getArguments()));
            }
        });
        bitSwarm.addEventListener("message", new IEventListener() {
            public void dispatch(BaseEvent event) {
                onMessage((ISFSObject) event.getArguments().get("message"));
            }
        });
    }

    private void onMessage(ISFSObject message) {
        String type = message.getUtfString("e");
        Map<String, Object> args = new HashMap<>();
        for (String key : message.getKeys()) {
            Object value = message.get(key).getObject();
            if (key.equals("user") || key.equals("sender")) {
                value = toUser((ISFSObject) value);
            } else if (key.equals("room")) {
                value = toRoom((ISFSObject) value);
            }
            if (!key.equals("e")) args.put(key, value);
        }
        if (type.equals("login")) {
            mySelf = (SFSUser) args.get("user");
            mySelf.setItMe(true);
        } else if (type.equals("logout")) {
            reset();
        }
        dispatcher.dispatchEvent(new BaseEvent(type, args));
    }

    private SFSUser toUser(final ISFSObject data) {
        SFSUser user = users.computeIfAbsent(data.getInt("id"), id -> new SFSUser(id, data.getUtfString("n")));
        user.update(data);
        return user;
    }

    private SFSRoom toRoom(final ISFSObject data) {
        SFSRoom room = rooms.computeIfAbsent(data.getInt("id"), id -> new SFSRoom(id, data.getUtfString("n")));
        List<User> list = new ArrayList<>();
        ISFSArray wireUsers = data.getSFSArray("u");
        for (int i = 0; i < wireUsers.size(); i++) {
            list.add(toUser(wireUsers.getSFSObject(i)));
        }
        room.update(data, list);
        return room;
    }

    private void reset() {
        mySelf = null;
        users.clear();
        rooms.clear();
    }

    /** The stand-in has no HTTP tunnel: TCP only. */
    public void setUseBlueBox(boolean useBlueBox) {
    }

    public void connect(String host, int port) {
        connecting = true;
        bitSwarm.connect(host, port);
    }

    public boolean isConnecting() { return connecting; }

    public boolean isConnected() { return bitSwarm.isConnected(); }

    public void disconnect() { bitSwarm.disconnect(); }

    public void killConnection() { bitSwarm.killConnection(); }

    public void send(IRequest request) { bitSwarm.send(request.getMessage()); }

    public User getMySelf() { return mySelf; }

    public BitSwarmClient getSocketEngine() { return bitSwarm; }

    public void addEventListener(String type, IEventListener listener) { dispatcher.addEventListener(type, listener); }

    public void removeAllEventListeners() { dispatcher.removeAll(); }
}
