package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's shareable content.
 */
public abstract class ShareContent {
}
