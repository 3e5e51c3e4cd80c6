/*
 * Marketing copy and legal links parsed from the marketing response.
 */
package uk.co.tallevel.fli.palace.features.paywall.models

class ApiMarketingInfo(
    val header: String,
    val additionalSummary: String,
    val footer: ApiMarketingInfoFooter,
    val termsUrl: String,
    val privacyPolicyUrl: String
)
