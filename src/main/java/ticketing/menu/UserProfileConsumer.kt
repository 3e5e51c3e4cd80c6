/*
 * Publishes each fetched profile to userLiveData; setting value needs the main thread, which the
 * subscription's observeOn provides.
 */
package ticketing.menu

import io.reactivex.functions.Consumer

internal class UserProfileConsumer(private val viewModel: TicketingMenuViewModel) : Consumer<Any> {
    override fun accept(it: Any) {
        viewModel.userLiveData.value = (it as ticketing.coroutines.TicketingProfile)
    }
}
