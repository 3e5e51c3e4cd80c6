// Stand-in for RevenueCat's purchases SDK 4.x: the reserved subscriber attribute keys.
package com.revenuecat.purchases.subscriberattributes

/**
 * Only four of the SDK's reserved keys.
 */
sealed class SubscriberAttributeKey(val backendKey: String) {
    object Email : SubscriberAttributeKey("\$email")
    object DisplayName : SubscriberAttributeKey("\$displayName")
    object PhoneNumber : SubscriberAttributeKey("\$phoneNumber")
    object FCMTokens : SubscriberAttributeKey("\$fcmTokens")
}
