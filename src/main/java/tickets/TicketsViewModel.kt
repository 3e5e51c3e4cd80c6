/*
 * Holds the tickets screen's dependencies and its single LiveData state, which StateUpdater writes
 * through mutableState and StateRenderer reads through state.
 */
package tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.article.ArticleFeedApi
import app.bridge.model.ContentItem
import app.events.EventBus
import app.events.RemoteConfigUrls
import app.util2.BaseViewModel
import home.ContentSharer
import io.reactivex.Scheduler
import resource.Resource

class TicketsViewModel(
    val navigator: EventBus,
            val bridgeDataSource: ArticleFeedApi,
    val remoteConfigManager: RemoteConfigUrls,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler
) : BaseViewModel() {

    data class ViewState(val items: Resource<List<ListItem>>? = null)

    /**
     * Starts with a ViewState whose items are null, so requireNotNull in StateUpdater passes and
     * the first render maps an empty list.
     */
    val mutableState = MutableLiveData(ViewState())

    val state: LiveData<ViewState> = mutableState

    /** The landing's link rows' addresses (MappingFunction's tickets kind reads them). */
    val ticketLinks = TicketLinks(remoteConfigManager)

    fun shareContent(contentItem: ContentItem) {
        ContentSharer.share(contentItem, navigator)
    }
}
