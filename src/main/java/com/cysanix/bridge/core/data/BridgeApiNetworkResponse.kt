/*
 * Wraps a payload of type T with a non-null status string.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeNetworkResponse

class BridgeApiNetworkResponse<T>(
  override val data: T,
  override val status: String
) : BridgeNetworkResponse<T>
