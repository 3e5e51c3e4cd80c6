/*
 * Holds the dispatchers and service that getMarketingInfo uses to fetch marketing data off the
 * caller's thread.
 */
package paywall

import app.util2.CoroutineDispatchers
import uk.co.tallevel.fli.palace.features.paywall.MarketingInfoService

class MarketingInfoRepository(
    val dispatchers: CoroutineDispatchers,
    val marketingInfoService: MarketingInfoService
)
