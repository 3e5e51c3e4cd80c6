/*
 * Carries the header, summary and footer text plus the terms and privacy URLs.
 */
package app.bridge.model

data class MarketingInfoItem(val header: String, val additionalSummary: String, val footer: String, val termsUrl: String, val privacyPolicyUrl: String)
