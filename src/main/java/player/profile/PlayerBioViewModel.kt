/*
 * Holds the player-bio screen state, which starts with no bio loaded. The fragment reads the
 * data-source, id and scheduler fields, writes mutableState directly and observes state.
 */
package player.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.article.ArticleFeedApi
import app.util2.BaseViewModel
import com.cysanix.bridge.core.domain.models.Article
import io.reactivex.Scheduler
import resource.Resource

class PlayerBioViewModel(
    val bridgeDataSource: ArticleFeedApi,
    val bridgeId: String,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler
) : BaseViewModel() {
    val mutableState = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = mutableState

    data class ViewState(
        val playerBio: Resource<List<Article>>? = null,
    )
}
