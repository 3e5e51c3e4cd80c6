/*
 * Body of LiveService.getIsLive, holding one live flag.
 */
package com.cysanix.video2.stream.core.data.models

data class ApiIsLiveResponse(val isLive: Boolean)
