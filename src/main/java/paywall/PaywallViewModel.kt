/*
 * Holds the paywall screen's state (the product list and marketing copy) in one StateFlow, and
 * exposes a SharedFlow of purchase outcome events. On creation it starts two coroutines on the
 * main dispatcher, one to set the app user id and one to load the paywall, each handing this view
 * model to a helper. getCurrentProducts and getMarketingInfo map repository data into UI models,
 * and viewState exposes the writable flow behind state. Selecting a product rewrites the list so
 * the chosen product is SELECTED and all others are DISABLED.
 */
package paywall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.model.MarketingInfoItem
import app.bridge.model.ProductItem
import app.bridge.model.SelectionState.DISABLED
import app.bridge.model.SelectionState.IDLE
import app.bridge.model.SelectionState.SELECTED
import app.events.EventBus
import app.events.CoroutineErrors.exceptionHandler
import app.iap.IAPRepository
import app.util2.CoroutineDispatchers
import app.util2.TextResource
import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.PurchasesError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import resource.Resource
import resource.transformData
import uk.co.tallevel.fli.palace.R

class PaywallViewModel(
    internal val dispatchers: CoroutineDispatchers,
    internal val iapDataSource: IAPRepository,
    private val marketingInfoRepository: MarketingInfoRepository,
    val navigator: EventBus
) : ViewModel() {

    /**
     * Starts with no products and no marketing info; state and viewState both return this one
     * flow, so a write through viewState is what collectors of state receive.
     */
    private val mutableState = MutableStateFlow(ViewState(null, null))

    /**
     * Built with default settings, so it has no replay: a PaywallEvent emitted while nothing
     * collects events is not delivered later.
     */
    val eventChannel = MutableSharedFlow<PaywallEvent>()
    val events: SharedFlow<PaywallEvent> = eventChannel.asSharedFlow()

    internal val state: StateFlow<ViewState> = mutableState

    /** The state the load coroutine writes. */
    internal val viewState: MutableStateFlow<ViewState>
        get() = mutableState

    /**
     * Each job runs in viewModelScope, whose supervisor job keeps a failure in one from cancelling
     * the other; exceptionHandler receives whatever either one throws.
     */
    init {
        viewModelScope.launch(dispatchers.main + exceptionHandler) { setAppUserId() }
        viewModelScope.launch(dispatchers.main + exceptionHandler) { loadPaywall() }
    }

    data class ViewState(
        val productItems: Resource<List<ProductItem>>? = null,
        val marketingInfo: MarketingInfoItem? = null
    ) {
        /**
         * Null when the list or its data is missing, or when no item is SELECTED; if several are
         * SELECTED, the first in list order wins.
         */
        val selectedItem = productItems?.data?.firstOrNull { item -> item.selectedState == SELECTED }
    }

    sealed class PaywallEvent {
        data class PurchaseSuccessEvent(val purchase: Purchase?, val purchaserInfo: PurchaserInfo?) : PaywallEvent()
        data class PurchaseFailEvent(val error: PurchasesError, val isUserCanceled: Boolean) : PaywallEvent()
    }

    private suspend fun setAppUserId() = SetAppUserIdCoroutine(this)()

    private suspend fun loadPaywall() = LoadPaywallCoroutine(viewModelScope, this)()

    /**
     * If no product has productId, every product becomes DISABLED; if productItems is null,
     * updatedProducts is null too and the new state keeps a null list.
     */
    fun onProductSelected(productId: String) {
        // Only the chosen product stays selected, every other one is disabled
        val updatedProducts = state.value.productItems?.data?.map { product ->
            product.copy().apply {
                // Example: items a, b, c all IDLE and productId b gives a DISABLED, b SELECTED, c
                // DISABLED.
                selectedState = if (product.id == productId) SELECTED else DISABLED
            }
        }
        mutableState.value = state.value.copy(
            productItems = state.value.productItems?.transformData { updatedProducts.orEmpty() }
        )
    }

    /**
     * Products come back sorted cheapest first and each one starts IDLE, so the paywall opens with
     * nothing selected.
     */
    internal suspend fun getCurrentProducts(): List<ProductItem> =
        iapDataSource.getCurrentProducts()
            .sortedWith(PriceComparator())
            .map { remoteProduct ->
                val title = remoteProduct.product.title.let { title ->
                    val index = title.indexOf("(")
                    // Cuts the title at the first parenthesis, so "Gold (Extra)" becomes "Gold "
                    // with its trailing space kept; a title without "(" is used whole.
                    if (index != -1) title.substring(0, index) else title
                }
                ProductItem(
                    remoteProduct.identifier,
                    title,
                    when (remoteProduct.packageType) {
                        // Known package durations get a fixed localized description; any other
                        // type falls back to the store's own description, passed into the
                        // empty_string_template resource.
                        PackageType.WEEKLY -> TextResource(
                            R.string.paywall_product_description_weekly)
                        PackageType.MONTHLY -> TextResource(
                            R.string.paywall_product_description_monthly)
                        PackageType.TWO_MONTH -> TextResource(R.string.paywall_product_description_two_month)
                        PackageType.THREE_MONTH -> TextResource(
                            R.string.paywall_product_description_three_month
                        )
                        PackageType.SIX_MONTH -> TextResource(
                            R.string.paywall_product_description_six_month)
                        PackageType.ANNUAL -> TextResource(R.string.paywall_product_description_annual)
                        else -> TextResource(R.string.empty_string_template, remoteProduct.product.description)
                    },
                    remoteProduct.product.price,
                    IDLE,
                    remoteProduct.product
                )
            }

    /**
     * Copies the repository's marketing info field by field, keeping only the Android variant of
     * the footer.
     */
    internal suspend fun getMarketingInfo(): MarketingInfoItem {
        return marketingInfoRepository.getMarketingInfo().let { marketingInfo ->
            MarketingInfoItem(
                    marketingInfo.header,
                    marketingInfo.additionalSummary,
                    marketingInfo.footer.android,
                    marketingInfo.termsUrl,
                    marketingInfo.privacyPolicyUrl
            )
        }
    }
}
