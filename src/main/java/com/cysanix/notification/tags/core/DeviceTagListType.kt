/*
 * Gives Gson the full generic type for decoding a JSON list of DeviceTag.
 */
package com.cysanix.notification.tags.core

import com.google.gson.reflect.TypeToken
import com.cysanix.notification.tags.core.data.models.DeviceTag

internal class DeviceTagListType: TypeToken<List<DeviceTag>>()
