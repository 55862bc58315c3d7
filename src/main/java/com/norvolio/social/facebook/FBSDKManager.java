/*
 * Wraps the Facebook Android SDK for a Cocos2d-x activity behind one lazily created instance. That
 * instance holds the activity, the callback and login managers, and the listener of the latest
 * login, logout, share and invite call. onCreate must run first, since most other methods use the
 * fields it sets. The activity must also pass its results to onActivityResult so that login and
 * game-request dialogs can report back. The class also tracks a friend-room id taken from an
 * incoming intent, either directly from the link or by looking up a game request, and tells native
 * code when that id is ready.
 */
package com.norvolio.social.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.norvolio.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief All facebook API
 */
public class FBSDKManager {

    /**
     * FBSDKHelper implements these listeners to pass results on to native code, mostly as JSON or
     * raw response strings.
     */
    public interface OnGetLoginStatusListener {

        void onGetLoginStatus(String status);
    };

    public interface OnGraphRequestListener {

        void onGraphRequest(String objJson);
    };

    public interface OnInviteListener {

        void onInvite(String strResult);
    };

    public interface OnLoginListener {

        /**
         * On cancel or error, the login callback in onCreate puts a marker word in strFBID and an
         * empty string in strFBToken.
         */
        void onLogin(String strFBID, String strFBToken);
    };

    public interface OnLogoutListener {

        void onLogout();
    };

    public interface OnShareListener {

        void onShare(String strResult);
    };

    private static String TAG = FBSDKManager.class.getName();

    private static FBSDKManager sInstance;

    /**
     * Set in onCreate and used to host the login, share, message and game-request dialogs.
     */
    private Cocos2dxActivity   appActivity;
    private GameRequestDialog  requestDialog;
    private CallbackManager    callbackManager;

    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker     profileTracker;
    private LoginManager       loginManager;

    /**
     * Only the most recent listener of each kind is kept, so a second call made before the first
     * one finishes replaces it.
     */
    private OnLoginListener    loginListener;
    private OnLogoutListener   logoutListener;
    private OnShareListener    shareListener;

    private OnInviteListener   inviteListener;

    /**
     * An empty string means no room id is known.
     */
    private String             invitedFriendGameRoomId   = "";
    /**
     * Set when native code asked for the room id before it was known, so that the lookup callback
     * notifies native code once the id resolves.
     */
    private boolean            isJsWaitingForFriendGameRoomId = false;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all helper
     * calls share its state.
     */
    public static FBSDKManager getInstance() {

        if (sInstance == null) sInstance = new FBSDKManager();
        return sInstance;
    }

    /**
     * Returns the raw comma-separated value of request_ids, or null when the URI has no such
     * parameter.
     */
    private String getFacebookRequestId(Uri data) {
        return data.getQueryParameter("request_ids");
    }

    /**
     * Looks up only the first id, so "111,222" queries "111". A null or empty list does nothing.
     */
    private void getInvitedFriendGameRoomId(String requestIDs) {
        if (requestIDs != null && requestIDs.length() != 0) {
            String[] ids = requestIDs.split(",");
            String requestID = ids[0];
            Log.d(TAG, "Game request id: " + requestID);
            // Cleared as the lookup starts, so only a check made after this point waits for this
            // result.
            isJsWaitingForFriendGameRoomId = false;

            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    requestID,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            Log.d(TAG, "getInvitedFriendGameRoomId(): " + response.toString());
                            // On a graph error or unparsable JSON, the room id stays empty and
                            // native code is not told.
                            if (response.getError() == null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.getRawResponse());
                                    // The room id is the request's "data" field, the same value
                                    // inviteFriends sets in its room mode.
                                    invitedFriendGameRoomId = jsonObject.getString("data");
                                    // Notifies only if native code asked earlier and found
                                    // nothing; otherwise native code reads the id on its next
                                    // check.
                                    if (isJsWaitingForFriendGameRoomId) {
                                        isJsWaitingForFriendGameRoomId = false;
                                        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.d(TAG, "invitedFriendGameRoomId: " + invitedFriendGameRoomId);
                                                FBSDKHelper.onGetInvitedFriendGameRoomId();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e(TAG, "There is a error on convet to json", e);
                                }
                            }
                        }
                    });
            request.executeAsync();
        }
    }

    /**
     * Either notifies native code at once on the GL thread, when an id is known, or sets the flag
     * so the pending lookup does it.
     */
    public void checkInvitedFriendGameRoomId() {
        if (invitedFriendGameRoomId.length() > 0) {
            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "checkInvitedFriendGameRoomId: " + invitedFriendGameRoomId);
                    FBSDKHelper.onGetInvitedFriendGameRoomId();
                }
            });
        } else {
            isJsWaitingForFriendGameRoomId = true;
        }
    }

    /**
     * Clears any earlier room id first, so an intent carrying no invite leaves none behind. A
     * request_ids parameter wins over an action=friendGame link. For "?action=friendGame&room=42"
     * the id becomes "42" at once, while request_ids starts an asynchronous lookup instead.
     */
    public void checkInvitedGame(Intent data) {
        invitedFriendGameRoomId = "";
        // An intent with no extras is ignored even when it has a data URI.
        if (data == null || data.getExtras() == null) return;
        Uri uri = data.getData();
        if(uri == null) return;
        String requestIDs = getFacebookRequestId(uri);
        if (requestIDs != null) {
            getInvitedFriendGameRoomId(requestIDs);
            return;
        }

        String action = uri.getQueryParameter("action");
        if (action != null && action.equals("friendGame")) {
            invitedFriendGameRoomId = uri.getQueryParameter("room");
            if (invitedFriendGameRoomId == null) invitedFriendGameRoomId = "";
        }
    }

    /**
     * Read-and-clear: the first call returns the id and the next returns "" until a new id is set.
     */
    public String getInvitedFriendGameRoomId() {
        String res = invitedFriendGameRoomId;
        invitedFriendGameRoomId = "";
        return res;
    }

    /**
     * Calls the listener synchronously on the caller's thread. A token expiring exactly now still
     * counts as connected, because the expiry is compared with >=.
     */
    public void getLoginStatus(OnGetLoginStatusListener li) {
        String strRet = "";
        String strStatus;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && accessToken.getExpires().getTime() >= new Date().getTime()) {
            strRet = "{\"status\":\"connected\",\"authResponse\":{\"userID\":\"" + accessToken.getUserId() + "\",\"accessToken\":\"" + accessToken.getToken() + "\"}}";
            strStatus = "connected";
        } else {
            strRet = "{\"status\":\"logout\"}";
            strStatus = "logout";
        }
        // The access token is kept out of the log.
        LogUtil.i(TAG, "login status:" + strStatus);

        li.onGetLoginStatus(strRet);
    }

    /**
     * Splits "path?k=v&k2=v2" into a path and a parameter Bundle. For example,
     * "me/friends?limit=10" gives path "me/friends" and limit="10". A pair with no value, such as
     * "k=" or "k", gives an empty string.
     */
    public void graphRequest(String graphPath, final OnGraphRequestListener listener) {
        // Only the text before the first "?" becomes the path, and only the text between the first
        // and second "?" is parsed; anything after a second "?" is dropped.
        String[] params = graphPath.split("\\?");

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                params[0],
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        String strRawResponse = "";
                        // On a graph error the listener is still called, with an empty string.
                        if (response.getError() == null) {
                            strRawResponse = response.getRawResponse();
                        }
                        listener.onGraphRequest(strRawResponse);
                    }
                });

        if (params.length > 1) {
            String[] queryPairs = params[1].split("&");
            Bundle bundle = new Bundle();
            for (int i = 0; i < queryPairs.length; ++i) {
                // Splits on every "=", so "k=a=b" yields key k with the value "a".
                String[] keyValues = queryPairs[i].split("=");
                String key = keyValues[0];
                String val = keyValues.length > 1 ? keyValues[1] : "";
                bundle.putString(key, val);
            }
            request.setParameters(bundle);
        }

        request.executeAsync();
    }

    /**
     * @param strInviteMode Invite mode: "inviteFriendRoom", "nofilter", or any other value to invite only non-app users.
     * @param strMessage Invite message, or the room id for "inviteFriendRoom".
     */
    public void inviteFriends(String strInviteMode, String strMessage, OnInviteListener listener) {
        // Kept in a field that the dialog callback reads, so a newer invite replaces the listener
        // of an older one that is still open.
        inviteListener = listener;
        GameRequestContent.Builder gameRequestBuilder;

        if (strInviteMode.equals("inviteFriendRoom")) {
            gameRequestBuilder = new GameRequestContent.Builder()
                    .setMessage("Let's play Ludo in this room: " + strMessage)
                    .setData(strMessage)
                    .setTitle("Invite Friends Game");
        } else if (!strInviteMode.equals("nofilter")) {
            gameRequestBuilder = new GameRequestContent.Builder()
                    .setMessage(strMessage)
                    .setTitle("Invite")
                    .setFilters(GameRequestContent.Filters.APP_NON_USERS);
        } else {
            gameRequestBuilder = new GameRequestContent.Builder()
                    .setMessage(strMessage)
                    .setTitle("Invite");
        }

        // A fresh dialog is created for each call; its result comes back only if the activity
        // forwards onActivityResult to callbackManager.
        GameRequestDialog requestDialog = new GameRequestDialog(appActivity);

        requestDialog.registerCallback(callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        List<String> requestRecipients = result.getRequestRecipients();
                        // The recipient ids become a JSON array string such as ["123","456"].
                        JSONArray data = new JSONArray(requestRecipients);
                        String strResult = data.toString();
                        if (inviteListener != null) {
                            inviteListener.onInvite(strResult);
                        }
                    }

                    public void onCancel() {
                        // cancel invite.
                    }

                    public void onError(FacebookException error) {
                        // error
                    }
                }
        );

        GameRequestContent content = gameRequestBuilder.build();

        requestDialog.show(content);
    }

    /**
     * Sends a link whose action=friendGame&room=<roomId> query is the same one checkInvitedGame
     * reads a room id from. Nothing is shown when MessageDialog.canShow rejects the content.
     */
    public void inviteWithMessenger(String roomId) {
        ShareMessengerURLActionButton shareToMessengerButton =
                new ShareMessengerURLActionButton.Builder()
                        .setTitle("Play Ludo")
                        .setUrl(Uri.parse("http://www.boardgame.example/playgame.html?action=friendGame&room=" + roomId))
                        .build();

        ShareMessengerGenericTemplateElement genericTemplateElement = new ShareMessengerGenericTemplateElement.Builder()
                .setTitle("Play Ludo")
                .setSubtitle("Play in Friend Room " + roomId)
                .setButton(shareToMessengerButton)
                .build();

        ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                .setPageId("Your Page Id")
                .setGenericTemplateElement(genericTemplateElement)
                .build();
        MessageDialog messageDialog = new MessageDialog(appActivity);
        if(messageDialog.canShow(content)) {
            messageDialog.show(content);
        }
    }

    /**
     * Returns true whenever a current token exists; neither its permissions nor its expiry is
     * checked.
     */
    public boolean isContainPublishPermissions() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Returns false when there is no token or the token has expired.
     */
    public boolean isLogined() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) return false;

        return true;
    }

    /**
     * @param loginListener only have publish grant.
     */
    public void loginWithPublic(OnLoginListener loginListener) {
        // The result arrives through the login callback registered in onCreate, so onCreate must
        // have run and onActivityResult must be forwarded.
        this.loginListener = loginListener;
        loginManager.logInWithPublishPermissions(appActivity,
                Arrays.asList("publish_actions"));
    }

    /**
     * @param loginListener only have read grant.
     */
    public void loginWithRead(OnLoginListener loginListener) {
        // Same flow as loginWithPublic, but asks for read permissions.
        this.loginListener = loginListener;
        loginManager.logInWithReadPermissions(appActivity,
                Arrays.asList("email", "public_profile", "user_friends"));
    }

    /**
     * The listener is called right after logOut returns, without waiting for any SDK callback.
     */
    public void logout(OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
        loginManager.logOut();
        if (this.logoutListener != null) {
            this.logoutListener.onLogout();
        }
    }

    /**
     * Must be called from the activity's own onActivityResult, because the login and game-request
     * dialogs deliver their results only through this.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initializes the SDK before fetching its managers and sets the fields that the other methods
     * use, so it must be called before any of them.
     */
    public void onCreate(Cocos2dxActivity activity) {
        appActivity = activity;

        FacebookSdk.sdkInitialize(appActivity.getApplicationContext());
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        requestDialog = new GameRequestDialog(appActivity);

        // This single callback serves every login call and reports to whichever loginListener was
        // stored last.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "Facebook Login Cancel");
                if (loginListener != null) {
                    loginListener.onLogin("Cancle", "");
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e(TAG, "Facebook Login Error", error);
                if (loginListener != null) {
                    loginListener.onLogin("Error", "");
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.i(TAG, "Facebook Login Success");
                if (loginListener != null) {
                    // The id and token are read from the current access token rather than from
                    // loginResult.
                    loginListener.onLogin(AccessToken.getCurrentAccessToken().getUserId(),
                            AccessToken
                                    .getCurrentAccessToken().getToken());
                }
            }
        });

        // Both trackers only write log lines; onDestroy stops them.
        accessTokenTracker = new AccessTokenTracker() {

            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                       AccessToken currentAccessToken) {
                // Token has be refreshed, or lost.
                LogUtil.i(TAG, "Fb Token is Refreshed");
            }
        };

        profileTracker = new ProfileTracker() {

            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    LogUtil.i(TAG, "Cur FB User : " + currentProfile.getId());
                }
            }
        };
    }

    /**
     * Calling this before onCreate throws a NullPointerException, because both trackers are still
     * null.
     */
    public void onDestroy() {
        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();
    }

    /**
     * Posts a fixed JSON message body to the messages endpoint with the current token, and posts
     * with no body if that text fails to parse. The listener gets the raw response, or an empty
     * string on error, and the raw response is also logged.
     */
    public void postRequest(String graphPath, final OnGraphRequestListener listener) {
        JSONObject graphJson = null;
        try {
            graphJson = new JSONObject("{  \"recipient\": {    \"id\": \"1000000000000001\"  },  \"message\": {    \"text\": \"Just a message!\"  }}");
        } catch (JSONException e) {
            LogUtil.e(TAG, "There is a error on convet to json", e);
            graphJson = null;
        }
        GraphRequest request = GraphRequest.newPostRequest(
                AccessToken.getCurrentAccessToken(),
                "https://graph.facebook.com/v2.10/me/messages",
                graphJson,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        String strRawResponse = "";
                        if (response.getError() == null) {
                            strRawResponse = response.getRawResponse();
                        }
                        listener.onGraphRequest(strRawResponse);
                        LogUtil.i(TAG, "messages result : " + response.getRawResponse());
                    }
                });

        request.executeAsync();
    }

    /**
     * Shows the dialog only when ShareDialog.canShow allows link content; otherwise nothing
     * happens. The listener is only stored in shareListener.
     */
    public void share(String strContentUrl, final OnShareListener listener) {
        shareListener = listener;

        ShareDialog shareDialog = new ShareDialog(appActivity);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(strContentUrl))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Shares the app's own store page, whose link is built from the activity's package name.
     */
    public void shareToFacebook() {
        ShareDialog shareDialog = new ShareDialog(appActivity);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + appActivity.getPackageName()))
                    .build();
            shareDialog.show(linkContent);
        }
    }

}
