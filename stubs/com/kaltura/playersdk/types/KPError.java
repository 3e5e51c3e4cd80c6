// Stand-in for the Kaltura player SDK (com.kaltura.playersdk), which no registry here serves.
package com.kaltura.playersdk.types;

/** A player error and its message. */
public class KPError {
    private final String errorMsg;

    public KPError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
