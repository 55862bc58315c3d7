package com.ironsource.c.e;

/**
 * Stand-in for IronSource's placement, under its shrunk name.
 */
public class k {
    private final String placementName;

    public k(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement: " + placementName;
    }
}
