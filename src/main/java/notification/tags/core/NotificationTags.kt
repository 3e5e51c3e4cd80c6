/*
 * Builds the tag-sync stack lazily from a config that callers must assign to ServiceLocator.core
 * before any lazy value is first read. Preferences, a Room database and an OkHttp client with
 * logging and credential headers feed a Retrofit tags service, and these back the device tags
 * repository that the mediator wraps. Each lazy keeps the first value it builds, so assigning a
 * different config later does not change objects already built. enqueueSync turns its arguments
 * into JSON work input and queues a one-shot DeviceWorker that runs only while the device has
 * network access.
 */
package notification.tags.core

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.tags.DeviceTagsRepository
import app.tags.TagsMediator
import com.google.gson.Gson
import com.incrowd.icutils.utils.DeviceIdentifier
import com.cysanix.notification.tags.core.DeviceWorker
import com.cysanix.notification.tags.core.SessionHelper
import com.cysanix.notification.tags.core.data.TagsDatabase
import com.cysanix.notification.tags.core.data.TagsService
import com.cysanix.notification.tags.core.data.models.AssociatedId
import com.cysanix.notification.tags.core.data.models.DeviceTag
import retrofit2.converter.gson.GsonConverterFactory
import com.cysanix.network.core.ICNetwork
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object NotificationTags {
    object ServiceLocator {
        var core: NotificationTagsConfig? = null

        var sessionHelper: SessionHelper? = null

        /**
         * If core is still null on first access, requireNotNull throws, and Kotlin's lazy retries
         * the initializer on the next read instead of caching the failure.
         */
        val config: Lazy<NotificationTagsConfig> = lazy {
            requireNotNull(core) { "ICNotificationTagsCore must be initialized" }
        }

        /**
         * The file name ends with clientId, so each client id gets its own preferences file.
         */
        val preferences: Lazy<SharedPreferences> = lazy {
            config.value.application.getSharedPreferences(
                "ICNotificationTagsCorePreferences${config.value.clientId}",
                Context.MODE_PRIVATE,
            )
        }

        /**
         * With destructive fallback, a schema version change that has no migration wipes the
         * stored tags instead of failing to open.
         */
        private val database: Lazy<TagsDatabase> = lazy {
            Room.databaseBuilder(
                config.value.application,
                TagsDatabase::class.java,
                "ICNotificationTagsCoreDatabase${config.value.clientId}",
            )
                .fallbackToDestructiveMigration().build()
        }

        private val  httpClient: Lazy<OkHttpClient?> = lazy {
            val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            val credentialsInterceptor = CredentialsInterceptor(ServiceLocator.config.value.credentials)
            OkHttpClient.Builder().apply {
                // Application interceptors run in the order they are added, so logging sees the
                // request before the credential headers are attached.
                addInterceptor(logging)
                addInterceptor(credentialsInterceptor)
            }.build()
        }

        val storageId: Lazy<String> = lazy {  DeviceIdentifier.getDeviceId(config.value.application.filesDir)}

        val service: Lazy<DeviceTagsRepository> = lazy {
            val sharedPreferences = preferences.value
            val baseUrl = config.value.baseUrl
            // Without a client of its own, fall back to the shared network client
            val okHttpClient = httpClient.value ?: run {
                require(ICNetwork.isInitialised()) { "Must call ICNetwork.init() to perform any network operations" }
                ICNetwork.defaultClient
            }
            // Retrofit rejects a base URL whose path does not end in '/', so the configured
            // baseUrl must end with one.
            val tagsService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TagsService::class.java)
            DeviceTagsRepository(
                preferences = sharedPreferences,
                service = tagsService,
                dao = database.value.getTagsDao(),
                clientId = config.value.clientId,
                deviceId = storageId.value
            )
        }

        /**
         * The mediator wraps the same repository instance that service caches, so both share one
         * repository.
         */
        val worker: Lazy<TagsMediator> = lazy {
            TagsMediator(
                tagsRepository = service.value
            )
        }
    }

    fun enqueueSync(
        associatedIds: List<AssociatedId>? = null,
        tags: List<DeviceTag>? = null,
        syncData: Boolean = false
    ) {
        // Reading config.value here throws if ServiceLocator.core was never set.
        val workManager = WorkManager.getInstance(ServiceLocator.config.value.application)
        // Build the input data
        val inputData = workDataOf(
            "KEY_ASSOCIATED_IDS" to Gson().toJson(associatedIds),
            "KEY_TAGS" to Gson().toJson(tags),
            "KEY_SYNC_DATA" to syncData
        )
        // WorkManager raises a backoff below its 10-second minimum to that minimum, so retries
        // wait about 10 s, 20 s, 40 s and so on.
        val syncRequest = OneTimeWorkRequestBuilder<DeviceWorker>()
            .setInputData(inputData)
            .setConstraints(
                Constraints
                    .Builder()
                    .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
                    .build(),

                )
            .setBackoffCriteria(androidx.work.BackoffPolicy.EXPONENTIAL, 5, TimeUnit.SECONDS)
            .build()
        // Plain enqueue, not unique work, so each call adds another independent sync request.
        workManager.enqueue(syncRequest)
    }

}
