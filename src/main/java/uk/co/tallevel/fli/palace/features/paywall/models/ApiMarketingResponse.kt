/*
 * Top-level wrapper of the marketing JSON, holding one marketing object.
 */
package uk.co.tallevel.fli.palace.features.paywall.models

class ApiMarketingResponse(
    val marketing: ApiMarketingInfo
)
