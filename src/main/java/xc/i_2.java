/*
 * Cancels a channel with a CancellationException derived from cause. A null cause passes null, a
 * CancellationException passes unchanged, and any other cause is wrapped.
 */
package xc;

import java.util.concurrent.CancellationException;

public final class i_2 {

    public static final void a(r_2<?> channel, Throwable cause) {
        CancellationException cancellationException = null;
        if (cause != null) {
            // convert any Throwable to CancellationException
            if (cause instanceof CancellationException) {
                cancellationException = (CancellationException) cause;
            }
            if (cancellationException == null) {
                cancellationException = new CancellationException("Channel was consumed, consumer had failed");
                // initCause keeps the original failure reachable through getCause.
                cancellationException.initCause(cause);
            }
        }
        channel.a(cancellationException);
    }
}
