/*
 * Background job that fetches the client configuration and stores it on the shared Ticketing
 * object. It awaits an auth token, passes it with the client id to the data source, then publishes
 * the result; any thrown error requests a retry.
 */
package com.cysanix.ticketing

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import com.cysanix.ticketing.TicketingSdk as Ticketing

internal class ClientConfigWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Give up once the work has been retried more than three times
        if (runAttemptCount > 3) {
            return@withContext Result.failure()
        }
        try {
            // await suspends until the Rx source emits; if it errors, the exception lands in the
            // catch below.
            val authToken = Ticketing.authTokenHandler().await()
            val config = Ticketing.clientConfigDataSource.getClientConfig(authToken, Ticketing.clientId)
            // Switches to the main thread only for the assignment, so the shared field is not
            // written from the IO thread.
            withContext(Dispatchers.Main) {
                Ticketing.clientConfig = config
            }
            Result.success()
        } catch (error: Throwable) {
            Result.retry()
        }
    }
}
