package sfs2x.client.bitswarm;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;
import sfs2x.client.util.ByteArray;

/**
 * Stand-in for the SmartFox client transport. Messages travel as frames of the stand-in's own:
 * a 4-byte length, then an SFSObject in its binary form. It listens to its socket through the
 * private onSocketConnect, onSocketClose and onSocketError, and the IoHandler's onDataRead.
 * After an unexpected close of a logged-in session with reconnection seconds above 0 it fires
 * "reconnectionTry", then reads the seconds, and for that long connects again and asks the server
 * to resume the session; the server's "connectionResume" ends the attempt, the deadline gives
 * "disconnect".
 */
public class BitSwarmClient {
    private final SmartFox sfs;
    private final TCPSocketLayer socket = new TCPSocketLayer();
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final IoHandler ioHandler = new IoHandler();
    private String host;
    private int port;
    private volatile int reconnectionSeconds;
    private volatile boolean manualDisconnect;
    private volatile boolean attemptingReconnection;
    private long reconnectionDeadline;

    public BitSwarmClient(SmartFox sfs) {
        this.sfs = sfs;
        socket.addEventListener("OnConnect", new IEventListener() {
            public void dispatch(BaseEvent event) { onSocketConnect(); }
        });
        socket.addEventListener("OnDisconnect", new IEventListener() {
            public void dispatch(BaseEvent event) { onSocketClose(); }
        });
        socket.addEventListener("OnData", new IEventListener() {
            public void dispatch(BaseEvent event) { ioHandler.onDataRead(new ByteArray((byte[]) event.getArguments().get("data"))); }
        });
        socket.addEventListener("OnError", new IEventListener() {
            public void dispatch(BaseEvent event) { onSocketError((String) event.getArguments().get("message")); }
        });
    }

    public TCPSocketLayer getSocket() { return socket; }

    public EventDispatcher getDispatcher() { return dispatcher; }

    public IoHandler getIoHandler() { return ioHandler; }

    public void addEventListener(String type, IEventListener listener) { dispatcher.addEventListener(type, listener); }

    public int getReconnectionSeconds() { return reconnectionSeconds; }

    public void setReconnectionSeconds(int seconds) { reconnectionSeconds = seconds; }

    public boolean isConnected() { return socket.isConnected(); }

    public void connect(String host, int port) {
        this.host = host;
        this.port = port;
        manualDisconnect = false;
        socket.connect(host, port);
    }

    /** A deliberate close: no reconnection follows. */
    public void disconnect() {
        manualDisconnect = true;
        attemptingReconnection = false;
        socket.disconnect();
    }

    /** Drops the socket as a dead network would. */
    public void killConnection() {
        socket.disconnect();
    }

    public void send(ISFSObject message) {
        byte[] body = message.toBinary();
        try {
            socket.write(ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
        } catch (IOException e) {
            // The socket's close reports the lost connection.
        }
    }

    private void onSocketConnect() {
        ioHandler.pending.reset();
        if (attemptingReconnection) {
            ISFSObject resume = SFSObject.newInstance();
            resume.putUtfString("a", "resume");
            resume.putInt("id", sfs.getMySelf().getId());
            send(resume);
        } else {
            fire("connect", "success", true);
        }
    }

    private void onSocketClose() {
        if (manualDisconnect) {
            fire("disconnect", "reason", "manual");
        } else if (attemptingReconnection) {
            retry();
        } else if (sfs.getMySelf() != null && reconnectionSeconds > 0) {
            attemptingReconnection = true;
            dispatcher.dispatchEvent(new BitSwarmEvent("reconnectionTry"));
            reconnectionDeadline = System.currentTimeMillis() + reconnectionSeconds * 1000L;
            socket.connect(host, port);
        } else {
            fire("disconnect", "reason", "lost");
        }
    }

    private void onSocketError(String message) {
        if (attemptingReconnection) {
            retry();
        } else {
            fire("connect", "success", false);
        }
    }

    private void retry() {
        if (System.currentTimeMillis() < reconnectionDeadline) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket.connect(host, port);
        } else {
            attemptingReconnection = false;
            fire("disconnect", "reason", "lost");
        }
    }

    private void fire(String type, String key, Object value) {
        BitSwarmEvent event = new BitSwarmEvent(type);
        Map<String, Object> args = new HashMap<>();
        args.put(key, value);
        event.setArguments(args);
        dispatcher.dispatchEvent(event);
    }

    /** Cuts the bytes read into frames, and fires each message. */
    public class IoHandler {
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        public synchronized void onDataRead(ByteArray data) {
            byte[] bytes = data.getBytes();
            pending.write(bytes, 0, bytes.length);
            ByteBuffer buffer = ByteBuffer.wrap(pending.toByteArray());
            while (buffer.remaining() >= 4 && buffer.remaining() - 4 >= buffer.getInt(buffer.position())) {
                byte[] body = new byte[buffer.getInt()];
                buffer.get(body);
                SFSObject message = SFSObject.newFromBinaryData(body);
                if ("connectionResume".equals(message.getUtfString("e"))) {
                    attemptingReconnection = false;
                }
                fire("message", "message", message);
            }
            pending.reset();
            pending.write(buffer.array(), buffer.position(), buffer.remaining());
        }
    }
}
