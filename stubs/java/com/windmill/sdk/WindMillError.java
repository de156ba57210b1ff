// Stand-in for the WindMill (ToBid) ad SDK: an error with a code and a message.
package com.windmill.sdk;

public class WindMillError {
    public static final int ERROR_PLACEMENT_EMPTY = 600100;
    public static final int ERROR_NOT_READY = 600101;

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public static WindMillError placementEmpty() {
        return new WindMillError(ERROR_PLACEMENT_EMPTY, "placement id is empty");
    }
}
