package club.quaretia

import app.util2.subscribeAsync
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import menu2.MenuAdapter

class StateSubscriber(private val fragment: ClubMenuFragment, private val adapter: MenuAdapter) : (ClubMenuViewModel.ViewState) -> Unit {
    override fun invoke(state: ClubMenuViewModel.ViewState) {
        // The rebuild runs through subscribeAsync; its subscription joins the fragment's
        // lifecycle-bound disposables so it ends with the fragment.
        val menuItems = subscribeAsync(action = MenuItemsBuilder(state, fragment))
            .subscribeBy(onError = ErrorLogger, onSuccess = ListSubmitter(adapter))
        menuItems.addTo(fragment.disposables)
    }
}
