/*
 * Request body for deleteTags, naming the tags to remove under tagNames.
 */
package com.cysanix.notification.tags.core.data.models

data class ApiDeleteTagsRequest(
    val tagNames: List<String>
)
