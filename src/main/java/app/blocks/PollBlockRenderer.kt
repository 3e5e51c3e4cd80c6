/*
 * Builds the card view for a poll block, or returns null when the poll has no options. It finds
 * the child views by ID, loads the hero and sponsor images through ImageLoader and fills in the
 * title and subtitle. It then applies theme colours, border, corner radius and fonts from the
 * block's uiConfig. The poll state from PollUtils.getPollState picks the button label, and the
 * button is enabled for every state but PENDING.
 */
package app.blocks

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.bridge.render.ContentClickListener
import auth.ThemeAttributes
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.cysanix.bridge.core.domain.models.BridgeButtonTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import com.cysanix.bridge.core.domain.models.ContentBlock
import app.util2.dpToPx
import app.util2.setVisible
import poll.PollUtils
import poll.PollUtils.PollState
import app.bridge.ui.FontStyler
import app.bridge.ui.parseColorOrNull as parseColor
import uk.co.tallevel.fli.palace.R

class PollBlockRenderer(val block: ContentBlock.PollBlock) :
    BlockRenderer<ContentBlock.PollBlock> {

    override fun createView(parent: ViewGroup): View? {
        val options = block.options
        // Null and empty option lists both end here, before anything is inflated, so the caller
        // gets no view for such a poll.
        if (options.isNullOrEmpty()) {
            return null
        }

        val inflater = LayoutInflater.from(parent.context)
        // The view is not attached to parent here; the parent only supplies layout params.
        val view = inflater.inflate(R.layout.bridge_poll_block, parent, false)

        // Fails the same way a generated view binding does when a child view is missing
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val pollBlockButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.pollBlockButton)
            ?: throw missingView(R.id.pollBlockButton)
        val pollBlockImage = ViewBindings.findChildViewById<ImageView>(view, R.id.pollBlockImage)
            ?: throw missingView(R.id.pollBlockImage)
        val pollBlockImageProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pollBlockImageProgress)
            ?: throw missingView(R.id.pollBlockImageProgress)
        val pollBlockInfo = ViewBindings.findChildViewById<TextView>(view, R.id.pollBlockInfo)
            ?: throw missingView(R.id.pollBlockInfo)
        ViewBindings.findChildViewById<ImageView>(view, R.id.pollBlockPlayIcon)
            ?: throw missingView(R.id.pollBlockPlayIcon)
        val pollBlockSponsorImage = ViewBindings.findChildViewById<ImageView>(view, R.id.pollBlockSponsorImage)
            ?: throw missingView(R.id.pollBlockSponsorImage)
        val pollBlockTitle = ViewBindings.findChildViewById<TextView>(view, R.id.pollBlockTitle)
            ?: throw missingView(R.id.pollBlockTitle)
        // The cast requires the layout root to be a MaterialCardView, whose card methods the
        // styling below relies on.
        val root = view as MaterialCardView

        // A video thumbnail is preferred over the plain image URL; with no hero media, or neither
        // field set, imageUrl is null.
        val imageUrl = block.heroMedia?.let { media ->
            media.videoThumbnail ?: media.imageUrl
        }

        // Without an image, both the image and its progress bar are hidden, so no spinner stays on
        // screen.
        if (imageUrl != null) {
            val onSuccess = null
            val onError = null
            ImageLoader.loadImage(
                imageUrl = imageUrl,
                imageView = pollBlockImage,
                progressBar = pollBlockImageProgress,
                onSuccess = onSuccess,
                onError = onError,
                shouldAnimate = true
            )
            pollBlockImage.setVisible(true)
        } else {
            pollBlockImage.setVisible(false)
            pollBlockImageProgress.setVisible(false)
        }

        // Set progress bar color to selected option theme color
        block.uiConfig?.theme?.selectedOptionBackgroundColor.parseColor()?.let {
            // Only a colour that parses is applied; otherwise the progress bar keeps its layout
            // tint.
            pollBlockImageProgress.progressTintList = ColorStateList.valueOf(it)
        }

        pollBlockTitle.text = block.label

        // The subtitle is built from the poll state together with the vote count and the
        // valid-from, valid-to and results dates.
        pollBlockInfo.text = PollUtils.buildPollSubtitle(
            parent.resources,
            PollUtils.getPollState(block),
            block.votes,
            block.validFrom,
            block.validTo,
            block.resultsDate
        )

        // Only the button is clickable here, not the whole card.
        pollBlockButton.setOnClickListener(ContentClickListener(this))

        val sponsorImageUrl = block.sponsorImageUrl
        // Null and empty sponsor URLs both hide the sponsor image; otherwise it loads with no
        // progress bar and no animation.
        if (!sponsorImageUrl.isNullOrEmpty()) {
            val onSuccess = null as ((Bitmap) -> Unit)?
            val onError = null
            ImageLoader.loadImage(
                imageUrl = sponsorImageUrl,
                imageView = pollBlockSponsorImage,
                progressBar = null,
                onSuccess = onSuccess,
                onError = onError,
                shouldAnimate = false
            )
            pollBlockSponsorImage.setVisible(true)
        } else {
            pollBlockSponsorImage.setVisible(false)
        }

        // Apply default poll block styles
        val context = root.context
        // The theme background is used when it parses; otherwise the card takes the context's
        // backgroundColor attribute, with white given as the fallback.
        val cardBackgroundColor = block.uiConfig?.theme?.backgroundColor.parseColor()
            ?: ThemeAttributes.resolveColor(context, R.attr.backgroundColor, Color.WHITE)
        root.setCardBackgroundColor(cardBackgroundColor)

        // When there is no uiConfig or theme, this whole block is skipped, leaving the layout's
        // border, radius and fonts.
        block.uiConfig?.theme?.apply {
            // If a border colour is configured adjust the poll block card accordingly
            backgroundBorderColor.parseColor()?.let {
                root.apply {
                    // A 1dp stroke is added only when the border colour parses; otherwise the card
                    // has no border.
                    strokeWidth = dpToPx(1)
                    strokeColor = it
                }
            }

            // Adjust the card view radius depending on the theme configuration
            when (backgroundRadius) {
                // SHARP gives square corners and SMOOTH a 4dp radius; any other value, including
                // null, keeps the layout radius.
                BridgeThemeRadius.SHARP -> root.radius = 0.0f
                BridgeThemeRadius.SMOOTH -> root.radius = dpToPx(4).toFloat()
                else -> Unit // Keep the default
            }

            // Title and caption both get the resolved colorOnBackground value as their last
            // argument, with black given as its fallback.
            FontStyler.applyFont(
                pollBlockTitle,
                titleFont,
                titleFontColor,
                ThemeAttributes.resolveColor(context, R.attr.colorOnBackground, Color.BLACK)
            )

            FontStyler.applyFont(
                pollBlockInfo,
                captionFont,
                captionFontColor,
                ThemeAttributes.resolveColor(context, R.attr.colorOnBackground, Color.BLACK)
            )

            // The five button settings from the theme are bundled into one BridgeButtonTheme for
            // FontStyler.
            FontStyler.applyButtonTheme(
                pollBlockButton,
                BridgeButtonTheme(
                    buttonFont,
                    buttonFontColor,
                    buttonRadius,
                    buttonBorderColor,
                    buttonBackgroundColor
                )
            )
        }

        // Apply poll block button text depending on the state of the poll
        when (PollUtils.getPollState(block)) {
            // Both open states without a vote ask the user to vote. The state is computed here and
            // computed again twice below.
            PollState.OPEN_HIDE_RESULTS_NOT_VOTED,
            PollState.OPEN_SHOW_RESULTS_NOT_VOTED -> {
                pollBlockButton.text = parent.resources.getString(
                    R.string.bridge_poll_block_button_vote_now)
                FontStyler.setButtonState(pollBlockButton, true, block.uiConfig?.theme)
            }
            PollState.CLOSED_HIDE_RESULTS_HAS_VOTED,
            PollState.OPEN_HIDE_RESULTS_HAS_VOTED -> {
                pollBlockButton.text = parent.resources.getString(
                    R.string.bridge_poll_block_button_see_vote)
                FontStyler.setButtonState(pollBlockButton, true, block.uiConfig?.theme)
            }
            // A closed poll with hidden results and no vote offers to show the options instead.
            PollState.CLOSED_HIDE_RESULTS_NOT_VOTED -> {
                pollBlockButton.text = parent.resources.getString(
                    R.string.bridge_poll_block_button_see_options)
                FontStyler.setButtonState(pollBlockButton, true, block.uiConfig?.theme)
            }
            // Every state with SHOW_RESULTS in its name, except OPEN_SHOW_RESULTS_NOT_VOTED, gets
            // a results label.
            PollState.OPEN_SHOW_RESULTS_HAS_VOTED,
            PollState.CLOSED_SHOW_RESULTS_HAS_VOTED,
            PollState.CLOSED_SHOW_RESULTS_NOT_VOTED -> {
                pollBlockButton.text = parent.resources.getString(
                    R.string.bridge_poll_block_button_see_results)
                FontStyler.setButtonState(pollBlockButton, true, block.uiConfig?.theme)
            }
            // Any state not listed matches the empty else branch and keeps the layout's button
            // text.
            PollState.PENDING -> {
                pollBlockButton.text = parent.resources.getString(
                    R.string.bridge_poll_block_button_pending)
                // PENDING disables the button.
                FontStyler.setButtonState(pollBlockButton, false, block.uiConfig?.theme)
            }
            else -> {}
        }

        val blockTheme = block.uiConfig?.theme
        // Runs after the state switch and enables the button for every state except PENDING.
        FontStyler.setButtonState(pollBlockButton, PollUtils.getPollState(block) != PollState.PENDING, blockTheme)
        // The button is made visible whatever the poll state.
        pollBlockButton.setVisible(true)

        // Returns the card root, which is the inflated view itself.
        return root
    }
}
