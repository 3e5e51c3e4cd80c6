/*
 * Footer text holder with a single Android-specific string.
 */
package uk.co.tallevel.fli.palace.features.paywall.models

class ApiMarketingInfoFooter(
    val android: String
)
