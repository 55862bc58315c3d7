package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for IronSource's error.
 */
public class IronSourceError {
    /**
     * No getErrorCode or getErrorMessage here, unlike the SDK class.
     */
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "errorCode:" + code + ", errorMessage:" + message;
    }
}
