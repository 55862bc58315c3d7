package sfs2x.client.core.sockets;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;

/**
 * Stand-in for the SmartFox client socket: a TCP socket whose reading thread fires "OnConnect",
 * "OnData" (argument "data", the bytes read), "OnDisconnect" when the socket closes, and "OnError"
 * (argument "message") when a connect fails. It can connect again after a close.
 */
public class TCPSocketLayer {
    private final EventDispatcher dispatcher = new EventDispatcher();
    private volatile Socket socket;

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public boolean isConnected() {
        return socket != null;
    }

    public void connect(final String host, final int port) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(host, port), 5000);
                } catch (IOException e) {
                    fire("OnError", "message", e.toString());
                    return;
                }
                socket = s;
                fire("OnConnect", null, null);
                try {
                    InputStream in = s.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        fire("OnData", "data", Arrays.copyOf(buffer, n));
                    }
                } catch (IOException e) {
                    // A closed or dropped socket ends the reading.
                }
                close(s);
                fire("OnDisconnect", null, null);
            }
        }, "sfs-socket").start();
    }

    public synchronized void write(byte[] bytes) throws IOException {
        Socket s = socket;
        if (s == null) throw new IOException("Not connected");
        s.getOutputStream().write(bytes);
        s.getOutputStream().flush();
    }

    /** Closes the socket; the reading thread then fires "OnDisconnect". */
    public void disconnect() {
        Socket s = socket;
        if (s != null) close(s);
    }

    private void close(Socket s) {
        if (socket == s) socket = null;
        try {
            s.close();
        } catch (IOException e) {
            // Already closed.
        }
    }

    private void fire(String type, String key, Object value) {
        Map<String, Object> args = new HashMap<>();
        if (key != null) args.put(key, value);
        dispatcher.dispatchEvent(new BaseEvent(type, args));
    }
}
