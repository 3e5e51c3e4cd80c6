/*
 * Builds a repository on first use from a config that must be set before then. Reading
 * repositoryLazy resolves configLazy, requires the shared network client, creates a Retrofit
 * service with RxJava2 calls and Gson parsing, and passes the config's credentials to the
 * repository. Once computed, both lazy values ignore later changes to cysaDexConfig.
 */
package app.cysadex

import app.cysadex.repository.CysaDexRepository
import com.cysanix.video2.cysadex.core.data.CysaDexService
import com.cysanix.network.core.ICNetwork
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object CysaDexCore {

    var cysaDexConfig: VideoCysaDexCoreConfig? = null

    val configLazy = lazy {
        cysaDexConfig ?: throw IllegalArgumentException("ICVideoCysaDexCore must be initialized")
    }

    val repositoryLazy = lazy {
        val config = configLazy.value

        val client = requireNotNull(ICNetwork.defaultClient) {
            "Must call ICNetwork.init() to perform any network operations"
        }

        val api = Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CysaDexService::class.java)

        CysaDexRepository(
            service = api,
            user = config.user!!,
            key = config.key!!,
            target = config.target!!
        )
    }
}
