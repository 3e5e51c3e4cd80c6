/*
 * Builds the hero header view inside a Bridge_Hero themed context and links it to a collapsing
 * parent. The parent passes a collapse-factor LiveData and may pass a top title view. As the
 * factor rises from 0 to 1, the hero's details fade out and the top title fades in. Only
 * createAnimatedView builds a view; createView always throws.
 */
package app.blocks

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.bridge.render.ContentClickListener
import app.bridge.ui.formatFuzzyDateTime
import app.util2.NotNullObserver
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.ui.renderers.HeroBridgeRendererWrongGetContentViewInvoked
import uk.co.tallevel.fli.palace.BridgeHeroBlockBinding
import uk.co.tallevel.fli.palace.R

class HeroBlockRenderer(val block: ContentBlock.HeroBlock) : AnimatedRenderer<ContentBlock.HeroBlock> {
    override fun createView(parent: ViewGroup): View {
        throw HeroBridgeRendererWrongGetContentViewInvoked()
    }

    override fun createAnimatedView(
        viewGroup: ViewGroup,
        lifecycleOwner: LifecycleOwner?,
        parentCollapseFactor: MutableLiveData<Float>,
        parentTopTitle: TextView?
    ): View {
        // Wrapping the context applies the Bridge_Hero style to every view inflated from this
        // inflater.
        val contextWrapper = ContextThemeWrapper(viewGroup.context, R.style.Bridge_Hero)
        val inflater = LayoutInflater.from(contextWrapper)
        val binding = BridgeHeroBlockBinding.inflate(inflater, viewGroup, false)

        binding.apply {
            // Special blocks show the video thumbnail, keep the play icon hidden until the load
            // succeeds or fails, and make the whole view clickable. Other blocks show imageUrl
            // with no icon and no click handler.
            if(block.isSpecialBlock) {
                heroBlockPlayIcon.setVisible(false)
                ImageLoader.loadImage(
                    imageUrl = block.videoThumbnail ?: "",
                    imageView = heroBlockImage,
                    progressBar = heroBlockProgress,
                    onSuccess = {
                        heroBlockPlayIcon.setVisible(true)
                    },
                    onError = {
                        heroBlockPlayIcon.setVisible(true)
                    }
                )
                this.root.setOnClickListener(
                    ContentClickListener(this@HeroBlockRenderer)
                )
            } else {
                heroBlockPlayIcon.setVisible(false)
                ImageLoader.loadImage(
                    imageUrl = block.imageUrl ?: "",
                    imageView = heroBlockImage,
                    progressBar = heroBlockProgress
                )
            }

            heroBlockTitle.text = block.title
            heroBlockTitle.setVisible(block.title.isNotEmpty())
            // The parent's top title mirrors the hero title's text and visibility.
            parentTopTitle?.apply {
                text = block.title
                setVisible(block.title.isNotEmpty())
            }

            heroBlockCaption.text = block.caption
            heroBlockCaption.setVisible(block.caption.isNullOrEmpty().not())

            block.date?.let {
                heroBlockDate.text = it.formatFuzzyDateTime(root.context)
            }

            heroBlockDate.setVisible(block.date != null)

            heroBlockCategory.text = block.category
            heroBlockCategory.setVisible(block.category.isNullOrEmpty().not())

            // The divider appears only when both the date and the category it separates are shown.
            heroBlockDateCaptionDivider.setVisible(block.date != null && block.category.isNullOrEmpty().not())

            heroBlockSummary.text = block.summary
            heroBlockSummary.setVisible(block.summary.isNullOrEmpty().not())

            // Without a lifecycle owner nothing observes the factor, so every view keeps its
            // initial alpha.
            if (lifecycleOwner != null) {
                parentCollapseFactor.observe(lifecycleOwner, NotNullObserver {
                    val interpolator = AccelerateInterpolator()
                    // AccelerateInterpolator with its default factor squares the input. Factor 0
                    // gives details alpha 1 and top title alpha 0, factor 0.5 gives both 0.25, and
                    // factor 1 gives details 0 and top title 1.
                    val interpolation = interpolator.getInterpolation(1 - it)
                    // heroBlockTitle and the play icon are not in this list, so their alpha is
                    // never changed here.
                    heroBlockDateCaptionDivider.alpha = interpolation
                    heroBlockSummaryDivider.alpha = interpolation
                    heroBlockCaption.alpha = interpolation
                    heroBlockCategory.alpha = interpolation
                    heroBlockDate.alpha = interpolation
                    heroBlockImage.alpha = interpolation
                    heroBlockProgress.alpha = interpolation
                    heroBlockSummary.alpha = interpolation
                    parentTopTitle?.alpha = AccelerateInterpolator().getInterpolation(it)
                })
            }

        }
        return binding.root
    }
}
