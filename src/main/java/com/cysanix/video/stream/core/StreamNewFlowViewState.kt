/*
 * Holds the flow's outcomes as nullable one-shot UIEvents, where null means the event has not been
 * raised.
 */
package com.cysanix.video.stream.core

import com.incrowd.icutils.utils.ui.UIEvent

data class StreamNewFlowViewState(
    val entitlementRequired: UIEvent<Boolean>? = null,
    val subscriptionRequired: UIEvent<Boolean>? = null,
    val error: UIEvent<Throwable>? = null,
    val streamMedia: UIEvent<StreamMedia>? = null
)
