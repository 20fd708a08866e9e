// Stand-in for the GroMore ad SDK's AdError (outside code that cannot be had here): an error code and message handed to the fail callbacks.
package com.bytedance.msdk.api;

public class AdError {

    /** The placeholder ad cannot be shown because the activity is going away. */
    public static final int ERROR_CODE_SHOW_FAIL = 40001;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
