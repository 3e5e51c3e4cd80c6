/*
 * Pairs an optional id and a tag list with a ContentBlock.
 */
package app.bridge.model

import com.cysanix.bridge.core.domain.models.ContentBlock

data class ContentBlockItem(val id: String?, val tags: List<String>, val contentBlock: ContentBlock)
