/*
 * Holds app-wide singletons: appContext must be assigned before either repository is first read,
 * because each lazily looks up its base URL in string resources and builds an ICNetwork service
 * for its repository.
 */
package app.di

import android.app.Application
import app.auth2.AuthConfig
import app.banner.BannerRepository
import com.cysanix.fs.motm.data.banner.network.BannerService
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.fs.motm.data.motm.network.MotmService
import com.cysanix.network.core.ICNetwork
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import uk.co.tallevel.fli.palace.R

object AppContainer {
    var initialized = false
    lateinit var appContext: Application
    lateinit var clientId: String

    /**
     * Declared without by, so this is a Lazy holder: callers read .value, which builds the
     * repository on first call and caches it.
     */
    val bannerRepository = lazy {
        val service = ICNetwork.getService(
            appContext.getString(R.string.elratec_motm_core__banner_url),
            BannerService::class.java
        )
        BannerRepository(service)
    }

    /**
     * Delegated lazy: built once on first access (synchronized by default), then reused.
     */
    val motmRepository by lazy {
        val service = ICNetwork.getService(
            appContext.getString(R.string.elratec_motm_core__motm_url),
            MotmService::class.java
        )
        // Subscribes on the io scheduler, observes on the scheduler supplied by AndroidSchedulers
        MotmRepository(
            service,
            AuthConfig.authRepository,
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )
    }
}
