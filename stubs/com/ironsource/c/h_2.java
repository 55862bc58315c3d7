package com.ironsource.c;

/**
 * Stand-in for IronSource's banner size, under its shrunk name: a height in pixels.
 */
public class h_2 {
    public static final h_2 BANNER = new h_2(50);
    final int height;

    private h_2(int height) {
        this.height = height;
    }
}
