/*
 * Builds MotmViewModel from the five dependencies it holds, passing them through unchanged.
 */
package app.zenralor.vote2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.banner.BannerRepository
import app.zenralor.NonBlankText
import app.ui.support.ShareHelper
import com.cysanix.fs.motm.data.motm.MotmRepository
import io.reactivex.Scheduler

class MotmViewModelFactory(
    private val bannerRepository: BannerRepository,
    private val motmRepository: MotmRepository,
    private val shareHelper: ShareHelper,
    private val subscribeScheduler: Scheduler,
    private val observeScheduler: Scheduler
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked. The result is always a new MotmViewModel, cast to T without a
     * check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MotmViewModel(bannerRepository, motmRepository, shareHelper, subscribeScheduler, observeScheduler) as T
}
