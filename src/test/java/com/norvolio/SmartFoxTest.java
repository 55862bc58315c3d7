/*
 * Drives the SmartFox bridge the game calls through SFSSDKHelper against a StandInServer, and
 * checks the JSON text that each event hands to the game. JUnit builds a new instance for every
 * test, so startServer gives each test its own server, and stopServer disconnects the second
 * client, if any, before closing that server. The helpers build on one another: login calls
 * connect, and joinR1 calls login. Each helper waits for its event before sending the next
 * request, so no request is sent before the previous step has been answered. A second SmartFox
 * client, other, acts from outside the bridge, and its events are queued in otherEvents to be
 * checked in order. Some tests call AESFSClient or SFSDecoder directly instead of going through a
 * connection.
 */
package com.norvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvolio.network.smartfox.AESFSClient;
import com.norvolio.network.smartfox.SFSDecoder;
import com.norvolio.network.smartfox.SFSSDKHelper;
import com.norvolio.network.smartfox.SFSSDKManager;
import com.norvolio.network.smartfox.SFSSDKTester;
import com.smartfoxserver.v2.StandInServer;
import com.smartfoxserver.v2.entities.data.SFSDataType;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;

public class SmartFoxTest extends AppTest {
    private StandInServer server;
    private SmartFox other;
    /**
     * Filled by the second client's listeners and read with five-second polls, so an event that
     * never comes fails the assert instead of hanging the test.
     */
    private final BlockingQueue<String> otherEvents = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Tests always connect to server.getPort() rather than to a fixed number.
        server = new StandInServer(0);
    }

    @After
    public void stopServer() throws Exception {
        // Only otherPlayer sets other, so tests without a second player skip this disconnect.
        if (other != null) other.disconnect();
        server.close();
    }

    private static JSONObject json(String call) throws Exception {
        // Drops everything up to and including the first space, e.g. "Login
        // {\"zone\":\"OnlineZone\"}" parses as the object. With no space, indexOf gives -1 and the
        // whole string is parsed.
        return new JSONObject(call.substring(call.indexOf(' ') + 1));
    }

    private void connect() throws Exception {
        SFSSDKHelper.connect("127.0.0.1", server.getPort());
        // await returns the recorded call, whose text after the event name is the JSON payload
        // given to the game.
        assertTrue(json(await("Connect ")).getBoolean("success"));
    }

    private JSONObject login(String cmd, String name) throws Exception {
        connect();
        SFSSDKHelper.setUserName(name);
        // The command picks the zone: "login" lands in OnlineZone and "loginfriendzone" in
        // FriendsZone, as loginGoesToTheZoneOfItsCommand checks.
        SFSSDKHelper.sendMsg(cmd, "LoginRequest", "0a0b");
        return json(await("Login "));
    }

    private void joinR1(String name) throws Exception {
        login("login", name);
        SFSSDKHelper.sendMsg("join", "JoinRoomRequest", "{\"room\":\"r1\"}");
        await("RoomJoin ");
    }

    /** A second player on the stand-in client, seen through the events it gets. */
    private void otherPlayer(String name, String room) throws Exception {
        other = new SmartFox(false);
        // Only these four types are queued, so each poll must return exactly the next step; a
        // loginError in place of login fails the assert.
        for (String type : new String[] {"connection", "login", "loginError", "roomJoin"}) {
            other.addEventListener(type, new IEventListener() {
                public void dispatch(BaseEvent event) { otherEvents.add(event.getType()); }
            });
        }
        other.connect("127.0.0.1", server.getPort());
        assertEquals("connection", otherEvents.poll(5, TimeUnit.SECONDS));
        // Uses the same zone as the bridge's "login" command, so both players meet in OnlineZone.
        other.send(new LoginRequest(name, "", "OnlineZone", SFSObject.newInstance()));
        assertEquals("login", otherEvents.poll(5, TimeUnit.SECONDS));
        // With a null room the player stays in the zone only, which is enough to hold the name.
        if (room != null) {
            other.send(new JoinRoomRequest(room));
            assertEquals("roomJoin", otherEvents.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void connectReportsSuccessOrFailure() throws Exception {
        connect();
        assertTrue(SFSSDKHelper.isConnected());
        // Opening and closing a socket on port 0 gives a local port that nothing is listening on,
        // so the second connect is refused and reports success false.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        SFSSDKHelper.connect("127.0.0.1", closed.getLocalPort());
        assertFalse(json(await("Connect ")).getBoolean("success"));
        assertFalse(SFSSDKHelper.isConnected());
    }

    @Test
    public void loginGoesToTheZoneOfItsCommand() throws Exception {
        JSONObject online = login("login", "alice");
        assertEquals("alice", online.getJSONObject("user").getString("name"));
        assertEquals("OnlineZone", online.getString("zone"));
        JSONObject me = new JSONObject(SFSSDKHelper.getCurSFSUser());
        assertEquals("alice", me.getString("name"));
        assertTrue(me.getBoolean("isItMe"));
        // The second login runs after destroy() and launch(null), and login connects again before
        // sending the friends-zone command.
        destroy();
        launch(null);
        assertEquals("FriendsZone", login("loginfriendzone", "bob").getString("zone"));
    }

    @Test
    public void loginOfANameAlreadyInIsRefused() throws Exception {
        // alice already holds the name through the second client, so the same name through the
        // bridge gets LoginError instead of Login.
        otherPlayer("alice", null);
        connect();
        SFSSDKHelper.setUserName("alice");
        SFSSDKHelper.sendMsg("login", "LoginRequest", "0a0b");
        await("LoginError ");
    }

    @Test
    public void joinGivesTheRoomAndItsUsersAndOthersJoiningAreSeen() throws Exception {
        login("login", "alice");
        SFSSDKHelper.sendMsg("join", "JoinRoomRequest", "{\"room\":\"r1\"}");
        JSONObject join = json(await("RoomJoin "));
        assertEquals("r1", join.getJSONObject("room").getString("name"));
        // The first player in r1 gets playerId 1; bob, joining second, appears at index 1 of the
        // user list with playerId 2.
        assertEquals(1, join.getJSONObject("user").getInt("playerId"));
        assertEquals("r1", new JSONObject(SFSSDKHelper.getCurRoom()).getString("name"));
        assertTrue(new JSONObject(SFSSDKHelper.getCurRoom()).getBoolean("isJoined"));
        otherPlayer("bob", "r1");
        assertEquals("bob", json(await("UserEnterRoom ")).getJSONObject("user").getString("name"));
        JSONArray users = new JSONArray(SFSSDKHelper.getCurRoomUserList());
        assertEquals(2, users.length());
        assertEquals(2, users.getJSONObject(1).getInt("playerId"));
    }

    @Test
    public void leaveClearsTheRoomOnlyWhenILeave() throws Exception {
        joinR1("alice");
        otherPlayer("bob", "r1");
        // Waiting for bob's entry first keeps his exit from arriving before his entry has been
        // handled.
        await("UserEnterRoom ");
        other.send(new LeaveRoomRequest());
        assertEquals("bob", json(await("UserExitRoom ")).getJSONObject("user").getString("name"));
        // Another user's exit leaves the current room set; only alice's own exit empties
        // getCurRoom to "" and the user list to "[]".
        assertEquals("r1", new JSONObject(SFSSDKHelper.getCurRoom()).getString("name"));
        SFSSDKHelper.sendMsg("leave", "LeaveRoomRequest", "");
        assertEquals("alice", json(await("UserExitRoom ")).getJSONObject("user").getString("name"));
        assertEquals("", SFSSDKHelper.getCurRoom());
        assertEquals("[]", SFSSDKHelper.getCurRoomUserList());
    }

    @Test
    public void extensionAnswersComeUnderTheirCmdAndZoneCommandsGoWithoutARoom() throws Exception {
        joinR1("alice");
        SFSSDKHelper.sendMsg("move", "ExtensionRequest", "0a0b");
        JSONObject move = json(await("move "));
        // The hex payload "0a0b" comes back in upper case as "0A0B" under params.m, and the answer
        // names the room the user is in.
        assertEquals("0A0B", move.getJSONObject("params").getString("m"));
        assertEquals("r1", move.getJSONObject("room").getString("name"));
        SFSSDKHelper.sendMsg("play", "ExtensionRequest", "01");
        // The play answer has no room key even though alice is still in r1.
        assertFalse(json(await("play ")).has("room"));
    }

    @Test
    public void heartbeatIsSentWhileEventsComeAndKillsASilentConnectionWhichResumes() throws Exception {
        login("login", "alice");
        SFSSDKHelper.sendMsg("keepconnection", "KeepConnection", "");
        // The heartbeat answer carries a "t" entry in its params.
        assertTrue(json(await("keepconnection ")).getJSONObject("params").has("t"));
        // Advances main-looper time 11 seconds with no events, after which the next heartbeat
        // leads to ConnectionRetry and then ConnectionResume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        SFSSDKHelper.sendMsg("keepconnection", "KeepConnection", "");
        await("ConnectionRetry ");
        await("ConnectionResume ");
        // After the resume the same session still gets extension answers.
        SFSSDKHelper.sendMsg("move", "ExtensionRequest", "01");
        await("move ");
    }

    @Test
    public void aConnectionWhoseServerIsGoneIsLost() throws Exception {
        login("login", "alice");
        // Closing the server while the session is open gives ConnectionRetry, then ConnectionLost,
        // and leaves the bridge disconnected.
        server.close();
        await("ConnectionRetry ");
        await("ConnectionLost ");
        assertFalse(SFSSDKHelper.isConnected());
    }

    @Test
    public void reconnectionWaitsByTheLastSync() {
        SmartFox client = new SmartFox(false);
        AESFSClient adapter = new AESFSClient(client);
        // Traced values: a retry right after creation sets a 2-second reconnection wait, a retry
        // after 10 seconds of looper time sets 1, and a socket close sets 15.
        adapter.onConnectRetry();
        assertEquals(2, client.getSocketEngine().getReconnectionSeconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        adapter.onConnectRetry();
        assertEquals(1, client.getSocketEngine().getReconnectionSeconds());
        adapter.onSocketClose();
        assertEquals(15, client.getSocketEngine().getReconnectionSeconds());
    }

    @Test
    public void publicMessageCarriesTheSenderAndText() throws Exception {
        joinR1("alice");
        SFSSDKHelper.sendMsg("chat", "PublicMessageRequest", "hello");
        JSONObject message = json(await("PublicMessage "));
        assertEquals("alice", message.getString("id"));
        assertEquals("alice", message.getString("name"));
        assertEquals("hello", message.getString("msg"));
    }

    @Test
    public void logoutClearsTheRoom() throws Exception {
        joinR1("alice");
        SFSSDKHelper.sendMsg("logout", "LogoutRequest", "");
        await("Logout ");
        assertEquals("", SFSSDKHelper.getCurRoom());
    }

    @Test
    public void mappedServerEventsReachTheGameAndOthersAreDropped() throws Exception {
        joinR1("alice");
        // A null second entry marks an event that must not reach the game; the others must arrive
        // under the given name with the pushed text as message.
        String[][] events = {{"roomAdd", null}, {"roomVariablesUpdate", "RoomUpdate"}, {"userVariablesUpdate", "UserUpdate"},
                {"playerToSpectator", "UserStandUp"}, {"spectatorToPlayer", "UserSitDown"}, {"adminMessage", "AdminMessage"},
                {"moderatorMessage", "ModeratorMessage"}, {"invitation", "Invitation"}, {"invitationReply", "InvitationReply"},
                {"invitationReplyError", "InvitationReplyError"}};
        for (String[] event : events) {
            server.pushToRoom("r1", event[0], "alice", "hi");
            // Dropped events are not awaited, so only the loop over GameNative.calls checks that
            // nothing else was passed on.
            if (event[1] != null) assertEquals("hi", json(await(event[1] + " ")).getString("message"));
        }
        for (String call : GameNative.calls) {
            assertTrue(call, call.startsWith("on"));
        }
    }

    @Test
    public void testerButtonsConnectLoginAndLogout() throws Exception {
        System.setProperty("sfs.host", "127.0.0.1");
        // The tester reads its host and port from these system properties.
        System.setProperty("sfs.port", String.valueOf(server.getPort()));
        SFSSDKTester.onCreate(activity);
        ViewGroup content = activity.getContentView();
        // The tester's last three views are the Connect, login and logout buttons, in that order.
        Button connect = (Button) content.getChildAt(content.getChildCount() - 3);
        assertEquals("Connect", connect.getText().toString());
        connect.performClick();
        assertTrue(json(await("Connect ")).getBoolean("success"));
        content.getChildAt(content.getChildCount() - 2).performClick();
        // The tester's login uses the name "1234567".
        assertEquals("1234567", json(await("Login ")).getJSONObject("user").getString("name"));
        content.getChildAt(content.getChildCount() - 1).performClick();
        await("Logout ");
    }

    @Test
    public void decoderWritesUsersWithTheirVariablesAndPlayerIdOnlyInARoom() throws Exception {
        // With no current room, the decoder leaves playerId out.
        SFSSDKManager.getInstance().setCurRoom(null);
        SFSUser user = new SFSUser(7, "u7");
        // The index is also the variable type: 0 is Null, 5 holds an SFSObject, and 6 is typed
        // Array with a null value.
        Object[] values = {null, true, 3, 1.5, "s", SFSObject.newInstance(), null};
        for (int type = 0; type < values.length; type++) {
            user.getVariables().add(new UserVariable("v" + type, type, values[type]));
        }
        JSONObject json = new JSONObject(SFSDecoder.ToJsonString(user));
        assertEquals(7, json.getInt("id"));
        assertFalse(json.has("playerId"));
        JSONObject vars = json.getJSONObject("variables");
        String[] types = {"Null", "Bool", "Int", "Double", "String", "Object", "Array"};
        for (int type = 0; type < types.length; type++) {
            assertEquals(types[type], vars.getJSONObject("v" + type).getString("type"));
        }
        assertTrue(vars.getJSONObject("v1").getBoolean("value"));
        assertEquals(3, vars.getJSONObject("v2").getInt("value"));
        assertEquals(1.5, vars.getJSONObject("v3").getDouble("value"), 0);
        assertEquals("s", vars.getJSONObject("v4").getString("value"));
        // An Object-typed variable is written with its type but without a value key.
        assertFalse(vars.getJSONObject("v5").has("value"));
        joinR1("alice");
        // Once the bridge is in a room, even this user, who never joined r1, gets a playerId.
        assertTrue(new JSONObject(SFSDecoder.ToJsonString(user)).has("playerId"));
    }

    @Test
    public void decoderQuotesStringsInEventObjectsAndPutsCommasOnlyBetweenWrittenArrayElements() throws Exception {
        SFSObject params = SFSObject.newInstance();
        // The embedded quotes must be escaped in the output, or the JSONObject parse would fail.
        params.putUtfString("s", "a \"b\"");
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("params", params);
        JSONObject json = new JSONObject(SFSDecoder.SFSEventtoJsonString(new BaseEvent("extensionResponse", arguments)));
        assertEquals("a \"b\"", json.getJSONObject("params").getString("s"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Binary SFSObject with one key "a" holding an SFS_ARRAY of three elements: INT 1,
        // UTF_STRING "x", INT 2.
        out.writeShort(1);
        out.writeUTF("a");
        out.writeByte(SFSDataType.SFS_ARRAY.ordinal());
        out.writeShort(3);
        out.writeByte(SFSDataType.INT.ordinal());
        out.writeInt(1);
        out.writeByte(SFSDataType.UTF_STRING.ordinal());
        out.writeUTF("x");
        out.writeByte(SFSDataType.INT.ordinal());
        out.writeInt(2);
        // Only the string element is written, keyed by its index 1, and the skipped ints leave no
        // stray commas.
        assertEquals("\"1\":\"x\"", SFSDecoder.ToJsonString(SFSObject.newFromBinaryData(bytes.toByteArray()).getSFSArray("a")));
    }
}
