/*
 * Holds the memberships screen state in a LiveData that starts as an empty ViewState. It turns the
 * two button clicks into FlagPair events posted on the EventBus. It also fetches a membership
 * token from the registered auth provider.
 */
package memberships

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.article.ArticleFeedApi
import app.auth.AuthProviders
import app.events.EventBus
import app.events.FlagPair
import app.entitlements.Entitlement
import app.entitlements.EntitlementsDataSource
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.fs2.auth.ElratecAuthProvider
import java.util.Locale
import resource.Resource

class MembershipsViewModel(
    internal val bridgeRepository: ArticleFeedApi,
    internal val entitlementsDataSource: EntitlementsDataSource,
    private val navigator: EventBus
) : ViewModel() {

    /**
     * A null content is the starting value, and the renderer treats it like a feed with no blocks.
     */
    data class ViewState(
        val content: Resource<List<Article>>? = null,
        val entitlements: List<Entitlement> = emptyList(),
    )

    internal val mutableViewState = MutableLiveData(ViewState())
    /**
     * Observers get the read-only view, while code inside the module writes through
     * mutableViewState.
     */
    val viewState: LiveData<ViewState> get() = mutableViewState

    fun onFanWalletClicked() {
        navigator.post(FlagPair(false))
    }

    fun onMyBenefitsClicked() {
        // Differs from the fan wallet event only by the extra true argument.
        navigator.post(FlagPair(false, true))
    }

    // Uses the signed-in user's token, falling back to an anonymous token if that fails.
    internal suspend fun getMembershipProvider(): String? {
        // The cast throws if the registered provider is not a ElratecAuthProvider.
        val authProvider = AuthProviders.getInstance(null) as ElratecAuthProvider
        // Any exception from getToken triggers the fallback, which is passed the device language
        // code, for example "en" for an en_GB locale.
        return runCatching { authProvider.getToken() }
            .getOrElse { authProvider.getAnonToken(Locale.getDefault().language) }
    }
}
