// Stand-in for com.facebook.FacebookException (com.facebook.android:facebook-core): the SDK's error type.
package com.facebook;

public class FacebookException extends RuntimeException {
    /**
     * Only the message constructor exists here, while the SDK class also takes a cause or format
     * arguments.
     */
    public FacebookException(String message) {
        super(message);
    }
}
