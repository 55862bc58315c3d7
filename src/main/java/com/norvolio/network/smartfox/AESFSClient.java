/*
 * Takes over the events of a SmartFox client's TCP socket layer and sets the reconnection wait
 * from the last sync time. The constructor takes the client's socket engine and socket, sets the
 * last sync time to now, and installs listeners that replace any already on the socket. Connect,
 * close and error events go by reflection to BitSwarmClient's own declared handlers of the same
 * name, and data goes to the engine's IO handler. Callers refresh the sync time with
 * setLastSyncTime. After setRemove, connect and data events disconnect the client instead of being
 * forwarded.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.bitswarm.BitSwarmEvent;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;
import sfs2x.client.util.ByteArray;

/**
 *  
 *  此类的作用：接管 SFS Socket 的事件，并根据最后同步时间调整断线重连的等待秒数 
 *  
 * */

public class AESFSClient {
	// --------------------------------------------------
	//               Debug
	// --------------------------------------------------
	private static final boolean DEBUG_SFS = false;
	private final String TAG = AESFSClient.class.getSimpleName();
	// Objects from SFS Java Client
	private SmartFox sfsClient;
	// SFS Client Socket Engine
	private BitSwarmClient socketEngine;
	// Socket Data Management
	private TCPSocketLayer socket;

	/**
	 * Always this instance; the anonymous listeners in resetListener call the handlers through it.
	 */
	private AESFSClient sInstance;
	// Thread Lock
	private Object lock;

	/**
	 * Epoch milliseconds, the base for both reconnection-wait formulas; it starts at construction
	 * time until setLastSyncTime replaces it.
	 */
	private long lastSyncTime;
	/**
	 * Once set by setRemove it is never cleared, so every later connect or data event disconnects
	 * the client.
	 */
	private boolean isRemove;

	// ---------------------------------------------
	// Initial with SFS Client
	// ---------------------------------------------
	public AESFSClient(SmartFox client) {
		lock = new Object();
		sInstance = this;

		sfsClient = client;
		socketEngine = sfsClient.getSocketEngine();
		// The cast needs the engine's socket to be a TCPSocketLayer, or construction fails with
		// ClassCastException.
		socket = (TCPSocketLayer) socketEngine.getSocket();

		lastSyncTime = System.currentTimeMillis();

		isRemove = false;

		// Must come last, because the listeners need socketEngine and socket to be set.
		resetListener();
	}

	// ---------------------------------------------
	// Event Handler Methods
	// ---------------------------------------------

	public void onConnectRetry() {
		// Uses a 2500 ms window, and the int cast truncates toward zero. For example, a sync 10000
		// ms ago gives (2500 - 10000) * 0.001 = -7.5, which becomes -7, and Math.max raises it to
		// 1 second.
		int secondsLeft = (int) (((lastSyncTime + 2500) - System.currentTimeMillis()) * 0.001d);
		socketEngine.setReconnectionSeconds(Math.max(1, secondsLeft)); // set time to
																// wait for
																// reconnection
		LogUtil.i(TAG, "------------------------ onConnectRetry ------------------------" + socketEngine.getReconnectionSeconds());
	}

	public void onSocketClose() {
		LogUtil.e(TAG, "-----------## onSocketClose ##-----------------" + socketEngine.getReconnectionSeconds());

		try {
			// Uses a 25000 ms window. A sync 5000 ms ago gives 20000 ms left, so the wait is 20
			// seconds; a sync older than 25 s still gets the 1-second floor.
			long millisLeft = (lastSyncTime + 25000) - System.currentTimeMillis();
			socketEngine.setReconnectionSeconds(Math.max(1, (int) (0.001f * millisLeft)));

			LogUtil.e(TAG, "-----------## onSocketClose ##-----------------" + socketEngine.getReconnectionSeconds()
					+ "  " + System.currentTimeMillis() + " " + millisLeft);

			// getDeclaredMethod finds the handler whatever its access, and setAccessible lets it
			// be invoked even if it is not public.
			Method method = BitSwarmClient.class.getDeclaredMethod("onSocketClose");
			method.setAccessible(true);

			// Shares the lock with onSocketError, so the engine's close and error handlers never
			// run at the same time through this class.
			synchronized (lock) {
				method.invoke(socketEngine);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public void onSocketConnect() {
		LogUtil.e(TAG, "-----------## onSocketConnect ##-----------------");
		if (isRemove) {
			sfsClient.disconnect();
		} else {
			try {
				Method method = BitSwarmClient.class.getDeclaredMethod("onSocketConnect");
				method.setAccessible(true);
				method.invoke(socketEngine);
			} catch (NoSuchMethodException e) {
				LogUtil.e(TAG, "Error onSocketConnect: ", e);
			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, "Error onSocketConnect: ", e);
			} catch (InvocationTargetException e) {
				LogUtil.e(TAG, "Error onSocketConnect: ", e);
			}
		}
	}

	public void onSocketData(ByteArray array) {
		LogUtil.e(TAG, "-----------## onSocketData ##-----------------");
		if (isRemove) {
			sfsClient.disconnect();
		} else {
			try {
				// If parsing throws, the error is not rethrown: a "dataError" event carrying the
				// exception text in "message" goes to the engine's dispatcher.
				socketEngine.getIoHandler().onDataRead(array);
			} catch (Exception e) {
				LogUtil.e(TAG, "## SocketDataError: " + e.getMessage(), e);
				BitSwarmEvent data = new BitSwarmEvent("dataError");
				Map<String, Object> arguments = new HashMap<>();
				arguments.put("message", e.toString());
				data.setArguments(arguments);
				socketEngine.getDispatcher().dispatchEvent(data);
			}
		}
	}

	public void onSocketError(String message) {
		LogUtil.e(TAG, "-----------## onSocketError ##-----------------");
		try {
			Method method = BitSwarmClient.class.getDeclaredMethod("onSocketError", String.class);
			method.setAccessible(true);

			synchronized (lock) {
				method.invoke(socketEngine, message);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------
	// Reset Listener Settings
	// ---------------------------------------------
	public void resetListener() {
		LogUtil.i(TAG, "------------------------ Reset Listener Begin ------------------------");
		// Only the socket's dispatcher is cleared below, so each call to this method adds one more
		// reconnectionTry listener to the engine.
		socketEngine.addEventListener("reconnectionTry", new IEventListener() {

			@Override
			public void dispatch(BaseEvent event) {
				onConnectRetry();
			}
		});

		// Clears all existing socket listeners, so only the four added below receive socket
		// events.
		socket.getDispatcher().removeAll();

		socket.addEventListener("OnConnect", new IEventListener() {

			@Override
			public void dispatch(BaseEvent event) {
				sInstance.onSocketConnect();
			}
		});

		socket.addEventListener("OnDisconnect", new IEventListener() {

			@Override
			public void dispatch(BaseEvent event) {
				sInstance.onSocketClose();
			}
		});

		socket.addEventListener("OnData", new IEventListener() {
			@Override
			public void dispatch(BaseEvent event) {
				// The event's "data" argument must be a byte[], or the cast throws.
				sInstance.onSocketData(new ByteArray((byte[]) event.getArguments().get("data")));
			}
		});

		socket.addEventListener("OnError", new IEventListener() {
			@Override
			public void dispatch(BaseEvent event) {
				sInstance.onSocketError((String) event.getArguments().get("message"));
			}
		});
		LogUtil.i(TAG, "------------------------ Reset Listener End ------------------------");
	}

	public void setLastSyncTime(long sync) {
		// Expected in System.currentTimeMillis units, because both wait formulas subtract the
		// current time from it.
		lastSyncTime = sync;
		LogUtil.i(TAG, "------------------------ SetLastSyncTime ------------------------" + lastSyncTime);
	}

	public void setRemove() {
		isRemove = true;
	}
}
