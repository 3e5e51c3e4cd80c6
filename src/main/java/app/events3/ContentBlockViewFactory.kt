/*
 * Maps a content block to a delegate that renders it, wiring each delegate to click callbacks
 * built on the activity's view model. Custom, related and video blocks each get their own delegate
 * type; any other block type yields null, so callers must cope with a missing delegate.
 */
package app.events3

import uk.co.tallevel.fli.palace.features.main.MainActivity
import app.account.CustomContentRenderer as CustomBlockDelegate
import app.account.RelatedContentRenderer as RelatedBlockDelegate
import app.account.VideoBlockDelegate

/**
 * Creates appropriate block delegates based on the content block type.
 */
class ContentBlockViewFactory(private val activity: MainActivity) : (com.cysanix.bridge.core.domain.models.ContentBlock) -> Any? {

    override fun invoke(block: com.cysanix.bridge.core.domain.models.ContentBlock): Any? {
        // Each call builds new callback objects rather than reusing any, so every delegate holds
        // its own set, all pointing at the same view model.
        return when (block) {
            is com.cysanix.bridge.core.domain.models.ContentBlock.CustomContentBlock ->
                CustomBlockDelegate(
                    block,
                    OpenMembershipArticleReference(activity.viewModel),
                    MembershipWebLinkReference(activity.viewModel)
                )
            is com.cysanix.bridge.core.domain.models.ContentBlock.RelatedContentBlock ->
                RelatedBlockDelegate(
                    block,
                    NavigateToArticleReference(activity.viewModel),
                    ShareContentReference(activity.viewModel)
                )
            is com.cysanix.bridge.core.domain.models.ContentBlock.VideoBlock ->
                VideoBlockDelegate(
                    block,
                    PlayBridgeVideoReference(activity.viewModel)
                )
            else -> null
        }
    }
}
