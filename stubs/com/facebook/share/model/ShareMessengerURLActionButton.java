package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's Messenger link button.
 */
public class ShareMessengerURLActionButton {
    private final String title;
    private final Uri url;

    private ShareMessengerURLActionButton(String title, Uri url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() { return title; }

    public Uri getUrl() { return url; }

    /**
     * Only a title and URL here; the SDK builder also takes a fallback URL.
     */
    public static class Builder {
        private String title;
        private Uri url;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return new ShareMessengerURLActionButton(title, url);
        }
    }
}
