/*
 * Tests FBSDKHelper and FBSDKManager against a local HTTP server on the loopback address, reached
 * through the fb.graph.url system property. It records each request as method and URI. Login and
 * dialog screens are answered through the shadow activity's receiveResult, so results travel the
 * activity's onActivityResult path. Callbacks to the game are read from GameNative through await,
 * and the current access token is cleared after each test.
 */
package com.norvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.norvolio.social.facebook.FBSDKHelper;
import com.norvolio.social.facebook.FBSDKManager;
import com.norvolio.social.facebook.FBSDKTester;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookTest extends AppTest {
    private HttpServer graph;
    /**
     * Filled in arrival order, so index 0 is the first Graph request of the test.
     */
    private final List<String> graphRequests = new ArrayList<>();

    /** A local Graph server: "/bad" answers 500, "/111" a game request holding room R9, the rest echo their path. */
    @Before
    public void startGraph() throws IOException {
        // Port 0 lets the system pick a free port, read back from getAddress for the property.
        graph = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        graph.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        graph.start();
        // The helpers' Graph requests reach this server through this property, as the recorded
        // requests show.
        System.setProperty("fb.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Recorded before answering, so even the failing "/bad" request appears in the list.
        graphRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body = (path.equals("/111") ? "{\"data\":\"R9\"}" : "{\"path\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
        // The content length is the body's byte count, so the client reads the whole body.
        exchange.sendResponseHeaders(path.equals("/bad") ? 500 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @After
    public void stopGraph() {
        graph.stop(0);
        // The current token is static SDK state and would otherwise carry a login into the next
        // test.
        AccessToken.setCurrentAccessToken(null);
    }

    private ShadowActivity.IntentForResult startedForResult(int requestCode) {
        // Fails unless the next activity started for a result used this request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Answers the login screen the Android way, through the activity's onActivityResult. */
    private void answerLogin(int resultCode, Intent data) {
        // receiveResult delivers the answer through onActivityResult, which AppActivity forwards
        // to FBSDKManager.
        shadowOf(activity).receiveResult(startedForResult(LoginManager.REQUEST_CODE).intent, resultCode, data);
    }

    private void logIn() {
        FBSDKHelper.login();
        // A successful answer carries user_id and access_token, and the game receives them as
        // "onLogin 42 tok".
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("access_token", "tok"));
        assertEquals("onLogin 42 tok", await("onLogin"));
    }

    @Test
    public void loginSucceedsIsCancelledOrFails() {
        logIn();
        assertTrue(FBSDKHelper.isLogined());
        FBSDKHelper.login();
        answerLogin(Activity.RESULT_CANCELED, null);
        // Cancel and error arrive in the id argument with an empty token, hence the trailing
        // space.
        assertEquals("onLogin Cancle ", await("onLogin"));
        FBSDKHelper.login();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("onLogin Error ", await("onLogin"));
    }

    @Test
    public void loginStatusIsConnectedOnlyWithALiveToken() {
        FBSDKHelper.getLoginStatus();
        assertEquals("onGetLoginStatus {\"status\":\"logout\"}", await("onGetLoginStatus"));
        // A token that expired 60 seconds ago counts as logged out; one that expires 60 seconds
        // from now reports connected.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "42", new Date(new Date().getTime() - 60000)));
        FBSDKHelper.getLoginStatus();
        assertEquals("onGetLoginStatus {\"status\":\"logout\"}", await("onGetLoginStatus"));
        assertFalse(FBSDKHelper.isLogined());
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "42", new Date(new Date().getTime() + 60000)));
        FBSDKHelper.getLoginStatus();
        assertEquals("onGetLoginStatus {\"status\":\"connected\",\"authResponse\":{\"userID\":\"42\",\"accessToken\":\"tok\"}}",
                await("onGetLoginStatus"));
    }

    @Test
    public void logoutForgetsTheToken() {
        logIn();
        FBSDKHelper.logout();
        await("onLogout");
        assertFalse(FBSDKHelper.isLogined());
    }

    @Test
    public void graphRequestSplitsItsQueryAndAnswersEmptyOnError() {
        logIn();
        // The path and query are split: the server sees /me/friends, and the query keeps limit=10
        // with the login's access_token appended.
        FBSDKHelper.graphRequest("me/friends?limit=10");
        assertEquals("onGraphRequest {\"path\":\"/me/friends\"}", await("onGraphRequest"));
        assertEquals("GET /me/friends?limit=10&access_token=tok", graphRequests.get(0));
        FBSDKHelper.graphRequest("bad");
        // A 500 answer reaches the game as an empty body.
        assertEquals("onGraphRequest ", await("onGraphRequest"));
    }

    @Test
    public void inviteShowsTheRequestOfItsModeAndGivesTheRecipients() {
        // inviteFriendRoom builds a room invite whose message and data carry the room id R1.
        FBSDKHelper.invite("inviteFriendRoom", "R1");
        ShadowActivity.IntentForResult room = startedForResult(GameRequestDialog.REQUEST_CODE);
        assertEquals("Invite Friends Game", room.intent.getStringExtra("title"));
        assertEquals("Let's play Ludo in this room: R1", room.intent.getStringExtra("message"));
        assertEquals("R1", room.intent.getStringExtra("data"));
        shadowOf(activity).receiveResult(room.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("1", "2"))));
        // The chosen recipients are passed to the game as a JSON array: ["1","2"].
        assertEquals("onInvite [\"1\",\"2\"]", await("onInvite"));
        FBSDKHelper.invite("nofilter", "hi");
        ShadowActivity.IntentForResult all = startedForResult(GameRequestDialog.REQUEST_CODE);
        assertEquals("Invite", all.intent.getStringExtra("title"));
        // nofilter gives the plain "Invite" title and no filter, and anyone gives the
        // APP_NON_USERS filter.
        assertNull(all.intent.getStringExtra("filters"));
        shadowOf(activity).receiveResult(all.intent, Activity.RESULT_CANCELED, null);
        FBSDKHelper.invite("anyone", "hi");
        assertEquals("APP_NON_USERS", startedForResult(GameRequestDialog.REQUEST_CODE).intent.getStringExtra("filters"));
        shadowOf(Looper.getMainLooper()).idle();
        // The cancelled invite and the unanswered one report nothing to the game.
        assertFalse(GameNative.calls.toString().contains("onInvite"));
    }

    @Test
    public void shareShowsTheLink() {
        FBSDKHelper.share("https://example.com/game");
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share dialog starts at once, with the link as an extra.
        assertEquals(ShareDialog.SHARE_ACTION, share.getAction());
        assertEquals("https://example.com/game", share.getStringExtra("link"));
    }

    private Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("from", "link");
    }

    @Test
    public void friendRoomFromALaunchLinkIsGivenOnce() {
        launch(link("https://example.com/play?action=friendGame&room=R7"));
        FBSDKHelper.checkInvitedFriendGameRoomId();
        await("onGetInvitedFriendGameRoomId");
        assertEquals("R7", FBSDKHelper.getInvitedFriendGameRoomId());
        // The room id is handed out once; the second read gives "".
        assertEquals("", FBSDKHelper.getInvitedFriendGameRoomId());
        launch(link("https://example.com/play?request_ids=111,222"));
        FBSDKHelper.checkInvitedFriendGameRoomId();
        await("onGetInvitedFriendGameRoomId");
        assertEquals("R9", FBSDKHelper.getInvitedFriendGameRoomId());
        // From request_ids=111,222 only the first id is fetched, and its data field R9 becomes the
        // room.
        assertEquals("GET /111", graphRequests.get(0));
    }

    @Test
    public void managerMessengerPublicLoginPostAndStoreShare() {
        FBSDKManager manager = FBSDKManager.getInstance();
        manager.inviteWithMessenger("R3");
        // Without the Messenger package installed, the Messenger invite starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(activity.getPackageManager()).installPackage(messenger);
        manager.inviteWithMessenger("R3");
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("link").endsWith("?action=friendGame&room=R3"));

        manager.loginWithPublic(new FBSDKManager.OnLoginListener() {
            public void onLogin(String id, String token) { GameNative.calls.add("public " + id + " " + token); }
        });
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("user_id", "7").putExtra("access_token", "pub"));
        assertEquals("public 7 pub", await("public"));
        // The login made through loginWithPublic leaves the token holding publish permissions.
        assertTrue(manager.isContainPublishPermissions());

        manager.postRequest("me/messages", new FBSDKManager.OnGraphRequestListener() {
            public void onGraphRequest(String body) { GameNative.calls.add("post " + body); }
        });
        assertEquals("post {\"path\":\"/v2.10/me/messages\"}", await("post"));
        // postRequest posts under the /v2.10 prefix, signed with the token from the public login.
        assertEquals("POST /v2.10/me/messages?access_token=pub", graphRequests.get(0));

        manager.shareToFacebook();
        // The store share uses an http Play Store link for the app's package.
        assertEquals("http://play.google.com/store/apps/details?id=com.norvolio",
                shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void testerButtonsLoginShareInviteAndLogout() {
        FBSDKTester.onCreate(activity);
        ViewGroup content = activity.getContentView();
        // The tester's four buttons are the last four children, in this order: login, share,
        // invite and logout.
        int first = content.getChildCount() - 4;
        content.getChildAt(first).performClick();
        startedForResult(LoginManager.REQUEST_CODE);
        content.getChildAt(first + 1).performClick();
        assertEquals("https://developers.facebook.com", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
        content.getChildAt(first + 2).performClick();
        assertEquals("APP_NON_USERS", startedForResult(GameRequestDialog.REQUEST_CODE).intent.getStringExtra("filters"));
        content.getChildAt(first + 3).performClick();
        await("onLogout");
    }
}
