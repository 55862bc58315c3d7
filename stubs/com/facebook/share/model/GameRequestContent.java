package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's game request content.
 */
public class GameRequestContent {
    public enum Filters { APP_USERS, APP_NON_USERS }

    private final String message;
    private final String data;
    private final String title;
    private final Filters filters;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        data = builder.data;
        title = builder.title;
        filters = builder.filters;
    }

    public String getMessage() { return message; }

    public String getData() { return data; }

    public String getTitle() { return title; }

    public Filters getFilters() { return filters; }

    /**
     * This builder sets only message, data, title and filters, unlike the SDK's builder, which
     * also sets recipients, an action type and an object id.
     */
    public static class Builder {
        private String message;
        private String data;
        private String title;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
