/*
 * Flat value holding one content entry's display and source fields, where only isVideo and
 * isShareEnabled are non-null.
 */
package app.bridge.model

import java.util.Date

data class ContentItem(
    val contentId: String?,
    val title: String?,
    val heroUrl: String?,
    val category: String?,
    val date: Date?,
    val isVideo: Boolean,
    val duration: String?,
    val slug: String?,
    val isShareEnabled: Boolean,
    val sourceSystem: String?,
    val sourceSystemId: String?,
)
