/*
 * Bridges native game code and FBSDKManager through public static entry points and native callback
 * methods that receive the results. Each asynchronous entry point posts its work to the Android UI
 * thread, where the manager is driven. The manager's listener then posts the result back to the
 * Cocos2d-x GL thread before calling the matching native method. The synchronous queries
 * isLogined, getInvitedFriendGameRoomId and checkInvitedFriendGameRoomId run directly on the
 * caller's thread. The class holds no state beyond its log tag.
 */
package com.norvolio.social.facebook;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FBSDKHelper {

    private static String TAG = FBSDKHelper.class.getName();

    /**
     * Native code hears back through onGetInvitedFriendGameRoomId on the GL thread: at once if an
     * id is already known, or once the pending request lookup finishes.
     */
    public static void checkInvitedFriendGameRoomId() {
        FBSDKManager.getInstance().checkInvitedFriendGameRoomId();
    }

    /**
     * Read-and-clear: returns the id once, then returns "" until a new one is set.
     */
    public static String getInvitedFriendGameRoomId() {
        return FBSDKManager.getInstance().getInvitedFriendGameRoomId();
    }

    /**
     * The manager answers synchronously on the UI thread with a JSON string, which is then posted
     * to the GL thread for onGetLoginStatus.
     */
    public static void getLoginStatus() {
        final Cocos2dxActivity activity =
                (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FBSDKManager.OnGetLoginStatusListener listener = new FBSDKManager.OnGetLoginStatusListener() {

                    @Override
                    public void onGetLoginStatus(final String strResult) {
                        LogUtil.i(TAG, "Facebook Get Login Status Success!");
                        // Hops back to the GL thread so the native callback runs where the game
                        // engine runs, not on the UI thread.
                        activity.runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                FBSDKHelper.onGetLoginStatus(strResult);
                            }
                        });
                    }
                };
                FBSDKManager.getInstance().getLoginStatus(listener);
            }
        });
    }

    /**
     * Carries no value; native code fetches the id with getInvitedFriendGameRoomId.
     */
    public static native void onGetInvitedFriendGameRoomId();

    public static native void onGetLoginStatus(String str);

    /**
     * Gets the raw graph response, or an empty string when the request failed.
     */
    public static native void onGraphRequest(String objJson);

    public static native void onInvite(String strRaw);

    /**
     * On cancel or error, fbId holds a marker word and fbToken is empty instead of real values.
     */
    public static native void onLogin(String fbId, String fbToken);

    public static native void onLogout();

    /**
     * The listener fires even when the graph request failed, passing an empty string, so native
     * code must treat "" as a failure despite the success log line.
     */
    public static void graphRequest(final String graphPath) {
        final Cocos2dxActivity activity =
                (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FBSDKManager.OnGraphRequestListener listener = new FBSDKManager.OnGraphRequestListener() {

                    @Override
                    public void onGraphRequest(final String objJson) {
                        LogUtil.i(TAG, "Facebook Graph Request " + graphPath + " Success!");
                        activity.runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                FBSDKHelper.onGraphRequest(objJson);
                            }
                        });
                    }
                };
                FBSDKManager.getInstance().graphRequest(graphPath, listener);
            }
        });
    }

    /**
     * strInviteMode picks the invite mode; see FBSDKManager.inviteFriends. onInvite gets a JSON
     * array of recipient ids and fires only on success. Cancel and error send nothing back.
     */
    public static void invite(final String strInviteMode, final String strMessage) {
        final Cocos2dxActivity activity =
                (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FBSDKManager.OnInviteListener listener = new FBSDKManager.OnInviteListener() {

                    @Override
                    public void onInvite(final String strResult) {
                        LogUtil.i(TAG, "Facebook Invite Success!");
                        activity.runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                FBSDKHelper.onInvite(strResult);
                            }
                        });
                    }
                };
                FBSDKManager.getInstance().inviteFriends(strInviteMode, strMessage, listener);
            }
        });
    }

    /**
     * Runs on the caller's thread and returns false for a missing or expired token.
     */
    public static boolean isLogined() {
        return FBSDKManager.getInstance().isLogined();
    }

    /**
     * Logs in with read permissions. onLogin fires only after the login activity's result is
     * forwarded to FBSDKManager.onActivityResult, and it also fires on cancel and error.
     */
    public static void login() {
        final Cocos2dxActivity activity =
                (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FBSDKManager.OnLoginListener listener = new FBSDKManager.OnLoginListener() {

                    @Override
                    public void onLogin(final String strFBID, final String strFBToken) {
                        LogUtil.i(TAG, "Facebook Login Success!");
                        activity.runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                FBSDKHelper.onLogin(strFBID, strFBToken);
                            }
                        });
                    }
                };
                FBSDKManager.getInstance().loginWithRead(listener);
            }
        });
    }

    /**
     * The manager calls the listener right after logging out, so onLogout is posted without
     * waiting for any SDK reply.
     */
    public static void logout() {
        final Cocos2dxActivity activity =
                (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FBSDKManager.OnLogoutListener listener = new FBSDKManager.OnLogoutListener() {

                    @Override
                    public void onLogout() {
                        LogUtil.i(TAG, "Facebook Logout Success!");
                        activity.runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                FBSDKHelper.onLogout();
                            }
                        });
                    }
                };
                FBSDKManager.getInstance().logout(listener);
            }
        });
    }

    /**
     * Nothing is sent back to native code; the listener only writes a log line.
     */
    public static void share(final String strContentUrl) {
        final FBSDKManager.OnShareListener listener = new FBSDKManager.OnShareListener() {

            @Override
            public void onShare(String result) {
                LogUtil.i(TAG, "Facebook Share Success!");
            }
        };
        final Cocos2dxActivity activity =
                (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FBSDKManager.getInstance().share(strContentUrl, listener);
            }
        });
    }
}
