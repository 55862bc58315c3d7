package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token: the current token, its user, its expiry.
 * Setting the current token tells every AccessTokenTracker still tracking.
 */
public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        AccessTokenTracker.notifyChanged(old, accessToken);
    }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    public Date getExpires() { return expires; }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
