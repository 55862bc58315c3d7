package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's Messenger template element.
 */
public class ShareMessengerGenericTemplateElement {
    private final String title;
    private final String subtitle;
    private final ShareMessengerURLActionButton button;

    private ShareMessengerGenericTemplateElement(String title, String subtitle, ShareMessengerURLActionButton button) {
        this.title = title;
        this.subtitle = subtitle;
        this.button = button;
    }

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public ShareMessengerURLActionButton getButton() { return button; }

    /**
     * Accepts only a URL button, unlike the SDK builder, which takes any action button, an image
     * URL and a default action.
     */
    public static class Builder {
        private String title;
        private String subtitle;
        private ShareMessengerURLActionButton button;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            this.button = button;
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return new ShareMessengerGenericTemplateElement(title, subtitle, button);
        }
    }
}
