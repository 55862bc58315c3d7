package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's Messenger template content.
 */
public class ShareMessengerGenericTemplateContent extends ShareContent {
    private final String pageId;
    private final ShareMessengerGenericTemplateElement element;

    private ShareMessengerGenericTemplateContent(String pageId, ShareMessengerGenericTemplateElement element) {
        this.pageId = pageId;
        this.element = element;
    }

    public String getPageId() { return pageId; }

    public ShareMessengerGenericTemplateElement getGenericTemplateElement() { return element; }

    /**
     * Sets only the page id and element, unlike the SDK builder, which also sets sharing and an
     * image aspect ratio.
     */
    public static class Builder {
        private String pageId;
        private ShareMessengerGenericTemplateElement element;

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            this.element = element;
            return this;
        }

        public ShareMessengerGenericTemplateContent build() {
            return new ShareMessengerGenericTemplateContent(pageId, element);
        }
    }
}
