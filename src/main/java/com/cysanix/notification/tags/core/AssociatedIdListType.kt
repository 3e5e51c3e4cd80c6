/*
 * Gives Gson the full generic type for decoding a JSON list of AssociatedId.
 */
package com.cysanix.notification.tags.core

import com.google.gson.reflect.TypeToken
import com.cysanix.notification.tags.core.data.models.AssociatedId

internal class AssociatedIdListType: TypeToken<List<AssociatedId>>()
