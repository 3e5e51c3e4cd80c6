/*
 * Holds the backend URLs, the fonts folder and the forms path given to init, then builds one
 * Retrofit client per backend on demand and joins them into a single article repository. Calling
 * getRepository starts the lazy chain: articleRepository checks that init has run, then forces
 * each service, and each service checks ICNetwork before building its client. BridgeServices.init
 * and ICNetwork.init must both run before the first getRepository call. After that, every built
 * object is reused for the life of the process.
 */
package app.bridge

import app.article.ArticleFeedApi
import app.article.BridgeArticleRepository
import app.article.BridgeMapper
import com.cysanix.bridge.core.data.BridgeCampaignService
import com.cysanix.bridge.core.data.BridgeCmsService
import com.cysanix.bridge.core.data.BridgeFontService
import com.cysanix.bridge.core.data.SyneLioService
import com.cysanix.bridge.core.data.BridgePollService
import com.cysanix.bridge.core.exceptions.ICBridgeNotInitialisedException
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import logging.ErrorLogger
import com.cysanix.network.core.ICNetwork
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object BridgeServices {

    /**
     * articleRepository also checks this field to tell whether init has run, which works because
     * init assigns every lateinit field in one call.
     */
    lateinit var campaignBaseUrl: String
    lateinit var cmsBaseUrl: String
    lateinit var pollBaseUrl: String
    lateinit var formBaseUrl: String
    var defaultBaseUrl: String? = null
    lateinit var fontBaseUrl: String
    /** Where theme fonts are stored (FontDownloader, FontStyler, AppFiles). */
    lateinit var filesDir: File
    /** The forms provider's path segment in SyneLioService.getForm. */
    lateinit var syneLioServicePath: String

    /** Callers reach the object through this name too (BridgePollFragment). */
    val instance: BridgeServices get() = this

    /**
     * Sets the backends' base URLs, the fonts folder and the forms path; App calls it once at start.
     * Each service reads its URL on first use.
     */
    fun init(
        cmsBaseUrl: String,
        campaignBaseUrl: String,
        pollBaseUrl: String,
        formBaseUrl: String,
        fontBaseUrl: String,
        filesDir: File,
        syneLioServicePath: String
    ) {
        // A later call to init does not affect a service whose lazy block has already run, because
        // lazy keeps the first instance it built.
        this.cmsBaseUrl = cmsBaseUrl
        this.campaignBaseUrl = campaignBaseUrl
        this.pollBaseUrl = pollBaseUrl
        this.formBaseUrl = formBaseUrl
        this.fontBaseUrl = fontBaseUrl
        this.filesDir = filesDir
        this.syneLioServicePath = syneLioServicePath
    }

    /**
     * Built once on first access under lazy's default synchronized mode; if the block throws,
     * nothing is cached and the next access tries again.
     */
    private val campaignService: BridgeCampaignService by lazy {
        // The URL is read before the require check, so a missing BridgeServices.init fails here
        // with UninitializedPropertyAccessException before ICNetwork is checked.
        val baseUrl = this.campaignBaseUrl
        // require throws IllegalArgumentException with this message when ICNetwork has not been
        // initialised.
        require(ICNetwork.isInitialised()) { "Must call ICNetwork.init() to perform any network operations" }
        // Retrofit rejects a base URL with a path that does not end in '/'. All five services
        // share ICNetwork's default client and the same Gson and RxJava2 setup.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(ICNetwork.defaultClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgeCampaignService::class.java)
    }

    private val cmsService: BridgeCmsService by lazy {
        val baseUrl = this.cmsBaseUrl
        require(ICNetwork.isInitialised()) { "Must call ICNetwork.init() to perform any network operations" }
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(ICNetwork.defaultClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgeCmsService::class.java)
    }

    private val pollService: BridgePollService by lazy {
        val baseUrl = this.pollBaseUrl
        require(ICNetwork.isInitialised()) { "Must call ICNetwork.init() to perform any network operations" }
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(ICNetwork.defaultClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgePollService::class.java)
    }

    private val formService: SyneLioService by lazy {
        val baseUrl = this.formBaseUrl
        require(ICNetwork.isInitialised()) { "Must call ICNetwork.init() to perform any network operations" }
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(ICNetwork.defaultClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(SyneLioService::class.java)
    }

    private val fontService: BridgeFontService by lazy {
        val baseUrl = this.fontBaseUrl
        require(ICNetwork.isInitialised()) { "Must call ICNetwork.init() to perform any network operations" }
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(ICNetwork.defaultClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgeFontService::class.java)
    }

    /**
     * Only this block throws ICBridgeNotInitialisedException; the error is logged first, then
     * thrown.
     */
    private val articleRepository: ArticleFeedApi by lazy {
        if (!::campaignBaseUrl.isInitialized) {
            ErrorLogger.e("ICBridge has not been initialised. Have you called ICBridge.init()?")
            throw ICBridgeNotInitialisedException()
        }

        // Services are created in this order before being handed to the repository
        val campaign = campaignService
        val cms = cmsService
        val poll = pollService
        val font = fontService
        val form = formService

        // The arguments are positional, with cms before campaign, which is not the order above, so
        // reordering them changes which client fills which constructor slot.
        BridgeArticleRepository(
            cms,
            campaign,
            poll,
            font,
            form,
            BridgeMapper
        )
    }

    /**
     * Returns the same repository on every call; until a call succeeds, each call can throw
     * ICBridgeNotInitialisedException or the lazy services' exceptions.
     */
    fun getRepository(): ArticleFeedApi {
        return articleRepository
    }
}
