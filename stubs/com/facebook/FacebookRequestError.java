package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph error: the HTTP status and the body, or -1 and the
 * failure when no answer came.
 */
public class FacebookRequestError {
    private final int status;
    private final String message;

    public FacebookRequestError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + status + ", message: " + message + "}";
    }
}
