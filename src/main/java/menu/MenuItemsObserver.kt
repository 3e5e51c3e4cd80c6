/*
 * For each new view state, builds its rows through subscribeAsync, submits them to the adapter,
 * logs failures with ErrorLogger and adds the subscription to the fragment's disposables.
 */
package menu

import app.util2.subscribeAsync
import logging.ErrorLogger
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MenuItemsObserver(private val fragment: MoreFragment, private val adapter: MenuAdapter) : (MoreViewModel.ViewState) -> Unit {

    override fun invoke(params: MoreViewModel.ViewState) {

        val disposable = subscribeAsync(action = MenuItemsBuilder(params, fragment))
            .subscribeBy(ErrorLogger::e) { shimmerList ->
                adapter.submitList(shimmerList)
            }
        disposable.addTo(fragment.disposables)
    }
}
