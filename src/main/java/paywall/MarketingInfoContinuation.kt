/*
 * Fetches marketing info on the repository's IO dispatcher and returns only the response's
 * marketing field.
 */
package paywall

import kotlinx.coroutines.withContext

suspend fun MarketingInfoRepository.getMarketingInfo() = withContext(dispatchers.io) {
    marketingInfoService.getMarketingInfo().marketing
}
