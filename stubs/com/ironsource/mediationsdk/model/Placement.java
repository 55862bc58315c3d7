package com.ironsource.mediationsdk.model;

/**
 * Stand-in for IronSource's placement.
 */
public class Placement {
    /**
     * Only the name; the SDK Placement also holds a reward name and amount.
     */
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement: " + placementName;
    }
}
