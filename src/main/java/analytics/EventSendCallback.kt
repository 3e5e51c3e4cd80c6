/*
 * Logs the tracker emitter's send results: info on success, a warning on failure. The success and
 * failure counts are not used.
 */
package analytics

import com.snowplowanalytics.snowplow.tracker.emitter.RequestCallback
import logging.ErrorLogger

internal class EventSendCallback : RequestCallback {

    override fun onSuccess(successCount: Int) {
        ErrorLogger.info("Event sent succesfully")
    }

    override fun onFailure(successCount: Int, failureCount: Int) {
        ErrorLogger.warn("Failed to send event")
    }

}
