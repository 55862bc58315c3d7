package com.facebook;

/**
 * Stand-in for the Facebook SDK's profile: the logged-in user's id. Setting the current profile
 * tells every ProfileTracker still tracking.
 */
public class Profile {
    private static Profile current;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }
}
