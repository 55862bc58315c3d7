package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad.
 */
public interface Ad {
}
