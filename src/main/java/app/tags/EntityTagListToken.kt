/*
 * Captures List<EntityTag> as a runtime type for Gson to deserialize into.
 */
package app.tags

import com.google.gson.reflect.TypeToken
import com.cysanix.notification.tags.core.data.models.EntityTag

class EntityTagListToken : TypeToken<List<EntityTag>>()
