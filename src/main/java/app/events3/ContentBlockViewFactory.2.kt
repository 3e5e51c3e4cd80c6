// Lines of ContentBlockViewFactory.kt kept out of the build, verbatim, until G5's home feed adapters
// (home.feed.HomeContentAdapter, the carousel adapter RelatedContentRenderer names CarouselContentAdapter) are built
// (README, "Left out of the build"); until then a related-content block takes the built-in renderer.
import app.account.RelatedBlockDelegate
            is com.cysanix.bridge.core.domain.models.ContentBlock.RelatedContentBlock ->
                RelatedBlockDelegate(
                    block,
                    NavigateToArticleReference(activity.viewModel),
                    ShareContentReference(activity.viewModel)
                )
