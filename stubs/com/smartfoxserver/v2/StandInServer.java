package com.smartfoxserver.v2;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the game's SmartFox server, on loopback, speaking the client stand-in's frames
 * (a 4-byte length, then an SFSObject). Login into any zone, a name already logged in refused
 * (loginError); each user gets the user variable "n" holding its name. Logout. Join a room by
 * name, made on first join: roomJoin to the joiner, userEnterRoom to the others. Leave:
 * userExitRoom to the room and the leaver. An extension request is answered with
 * extensionResponse under its cmd with the params it got. A public message goes to everyone in
 * the room. A dropped session can be resumed for RESUME_MS. No game rules run here.
 * Start: java -cp target/classes com.smartfoxserver.v2.StandInServer PORT
 */
public class StandInServer {
    private static final long RESUME_MS = 5000;
    private final ServerSocket serverSocket;
    private final Set<Socket> sockets = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, RoomState> rooms = new HashMap<>();
    private final Timer timer = new Timer(true);
    private int nextId = 1;

    private static class Session {
        int id;
        String name;
        Socket socket;
        RoomState room;
        int playerId;
        boolean dropped;
    }

    private static class RoomState {
        int id;
        String name;
        final List<Session> users = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]));
        System.out.println("Stand-in SmartFox server on 127.0.0.1:" + server.getPort());
    }

    public StandInServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = serverSocket.accept();
                        synchronized (StandInServer.this) {
                            sockets.add(socket);
                        }
                        Thread reader = new Thread(new Runnable() {
                            public void run() { serve(socket); }
                        });
                        reader.setDaemon(true);
                        reader.start();
                    }
                } catch (IOException e) {
                    // Closed.
                }
            }
        }, "stand-in-server").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Stops listening and drops every connection. */
    public synchronized void close() throws IOException {
        timer.cancel();
        serverSocket.close();
        for (Socket socket : sockets) socket.close();
    }

    /** Sends an event of the server's game logic to everyone in the room, with the room and, when named, a user and a message. */
    public synchronized void pushToRoom(String roomName, String event, String userName, String message) {
        RoomState room = rooms.get(roomName);
        ISFSObject msg = event(event);
        msg.putSFSObject("room", roomWire(room));
        if (userName != null) msg.putSFSObject("user", userWire(sessions.get(userName)));
        if (message != null) msg.putUtfString("message", message);
        for (Session user : room.users) send(user.socket, msg);
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                session = handle(socket, session, SFSObject.newFromBinaryData(body));
            }
        } catch (IOException e) {
            // The connection is gone.
        }
        dropped(socket, session);
    }

    private synchronized Session handle(Socket socket, Session session, ISFSObject msg) throws IOException {
        String action = msg.getUtfString("a");
        if (action.equals("login")) {
            String name = msg.getUtfString("un");
            if (session != null || name.isEmpty() || sessions.containsKey(name)) {
                ISFSObject error = event("loginError");
                error.putUtfString("errorMessage", "User name is already logged in: " + name);
                send(socket, error);
                return session;
            }
            session = new Session();
            session.id = nextId++;
            session.name = name;
            session.socket = socket;
            sessions.put(name, session);
            ISFSObject login = event("login");
            login.putSFSObject("user", userWire(session));
            login.putUtfString("zone", msg.getUtfString("zn"));
            send(socket, login);
        } else if (action.equals("resume")) {
            for (Session old : sessions.values()) {
                if (old.id == msg.getInt("id")) {
                    if (old.socket != socket) old.socket.close();
                    old.socket = socket;
                    old.dropped = false;
                    send(socket, event("connectionResume"));
                    return old;
                }
            }
            socket.close();
        } else if (session == null) {
            return null;
        } else if (action.equals("logout")) {
            leave(session);
            sessions.remove(session.name);
            send(socket, event("logout"));
            return null;
        } else if (action.equals("join")) {
            leave(session);
            String roomName = msg.getUtfString("rn");
            RoomState room = rooms.get(roomName);
            if (room == null) {
                room = new RoomState();
                room.id = rooms.size() + 1;
                room.name = roomName;
                rooms.put(roomName, room);
            }
            session.playerId = 1;
            for (int i = 0; i < room.users.size(); i++) {
                if (room.users.get(i).playerId == session.playerId) {
                    session.playerId++;
                    i = -1;
                }
            }
            // Any number of users may join a room here, while SmartFox answers a join to a full
            // room with roomJoinError.
            room.users.add(session);
            session.room = room;
            ISFSObject join = event("roomJoin");
            join.putSFSObject("room", roomWire(room));
            send(socket, join);
            ISFSObject enter = event("userEnterRoom");
            enter.putSFSObject("user", userWire(session));
            enter.putSFSObject("room", roomWire(room));
            for (Session other : room.users) {
                if (other != session) send(other.socket, enter);
            }
        } else if (action.equals("leave")) {
            leave(session);
        } else if (action.equals("ext")) {
            ISFSObject response = event("extensionResponse");
            response.putUtfString("cmd", msg.getUtfString("c"));
            response.putSFSObject("params", msg.getSFSObject("p"));
            if (msg.containsKey("r") && session.room != null && session.room.id == msg.getInt("r")) {
                response.putSFSObject("room", roomWire(session.room));
            }
            send(socket, response);
        } else if (action.equals("pub") && session.room != null) {
            ISFSObject pub = event("publicMessage");
            pub.putSFSObject("sender", userWire(session));
            pub.putUtfString("message", msg.getUtfString("m"));
            pub.putSFSObject("room", roomWire(session.room));
            for (Session user : session.room.users) send(user.socket, pub);
        }
        return session;
    }

    private void leave(Session session) {
        RoomState room = session.room;
        if (room == null) return;
        room.users.remove(session);
        session.room = null;
        session.playerId = 0;
        ISFSObject exit = event("userExitRoom");
        exit.putSFSObject("user", userWire(session));
        exit.putSFSObject("room", roomWire(room));
        send(session.socket, exit);
        for (Session other : room.users) send(other.socket, exit);
    }

    private synchronized void dropped(Socket socket, final Session session) {
        sockets.remove(socket);
        if (session == null || session.socket != socket) return;
        session.dropped = true;
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                    synchronized (StandInServer.this) {
                        if (session.dropped && sessions.get(session.name) == session) {
                            leave(session);
                            sessions.remove(session.name);
                        }
                    }
                }
            }, RESUME_MS);
        } catch (IllegalStateException e) {
            // Closed: nothing more to purge.
        }
    }

    private static ISFSObject event(String type) {
        ISFSObject msg = SFSObject.newInstance();
        msg.putUtfString("e", type);
        return msg;
    }

    private static ISFSObject userWire(Session session) {
        ISFSObject user = SFSObject.newInstance();
        user.putInt("id", session.id);
        user.putUtfString("n", session.name);
        user.putInt("p", 1);
        user.putInt("pid", session.playerId);
        ISFSObject nameVariable = SFSObject.newInstance();
        nameVariable.putUtfString("n", "n");
        nameVariable.putInt("t", 4);
        nameVariable.putUtfString("v", session.name);
        SFSArray variables = SFSArray.newInstance();
        variables.addSFSObject(nameVariable);
        user.putSFSArray("v", variables);
        return user;
    }

    private static ISFSObject roomWire(RoomState room) {
        ISFSObject wire = SFSObject.newInstance();
        wire.putInt("id", room.id);
        wire.putUtfString("n", room.name);
        wire.putUtfString("g", "default");
        wire.putBool("game", true);
        wire.putInt("max", 4);
        wire.putInt("spec", 0);
        SFSArray users = SFSArray.newInstance();
        for (Session user : room.users) users.addSFSObject(userWire(user));
        wire.putSFSArray("u", users);
        return wire;
    }

    private static void send(Socket socket, ISFSObject msg) {
        byte[] body = msg.toBinary();
        try {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        } catch (IOException e) {
            // A dropped socket: its session may still be resumed.
        }
    }
}
