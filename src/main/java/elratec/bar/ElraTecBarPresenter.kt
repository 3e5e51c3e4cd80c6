/*
 * Gets an auth token, loads the bar entry with it off the observe scheduler, and then shows the
 * entry's banner if its URL is valid. The banner is hidden if the URL is invalid or any step
 * fails. Loads stay subscribed until cleanUp. The bar type goes to the listener only when
 * notifyBarType is called.
 */
package elratec.bar

import app.auth5.AuthRepository
import android.webkit.URLUtil
import app.bar.model.BarEntry
import com.cysanix.fs.bar.core.network.model.BarModel.Type
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import logging.ErrorLogger

class ElraTecBarPresenter(
    private val authRepository: AuthRepository,
    private val barRepository: BarEntry,
    private val subscribeScheduler: Scheduler,
    private val observeScheduler: Scheduler,
    private val barView: BarView
) : ElraTecBarContract {

    private var typeListener: ((Type) -> Unit)? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun notifyBarType() {
        // Nothing happens if the entry has no type or no listener has been set yet.
        barRepository.type?.let { typeListener?.invoke(it) }
    }

    override fun setTypeListener(listener: (Type) -> Unit) {
        this.typeListener = listener
    }

    override fun loadBanner() {
        val disposable = authRepository.token()
            .map {
                barRepository.getBar(it)
        }.subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe( {
                if (URLUtil.isValidUrl(it.bannerUrl)) {
                    barView.showBanner(it.bannerUrl)
                } else {
                    barView.hideBanner()
                }
            }, {
                ErrorLogger.log(it)
                barView.hideBanner()
            })

        disposables.add(disposable)
    }

    override fun cleanUp() {
        // Clear disposes the pending loads but leaves the container usable, so loadBanner can run
        // again afterwards.
        disposables.clear()
    }

}
