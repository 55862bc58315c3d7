package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's profile tracker: told of each change of the current profile
 * from its creation until stopTracking().
 */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> tracking = new CopyOnWriteArrayList<>();

    protected ProfileTracker() {
        tracking.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        tracking.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : tracking) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
