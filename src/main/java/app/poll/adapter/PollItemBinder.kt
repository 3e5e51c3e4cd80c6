/*
 * Styles one poll option card from its data: the label, an optional image, colors for the selected
 * or unselected look, the image aspect by orientation, and whether the tick icon or the vote share
 * is visible for the poll's state. Colors come from the option's uiConfig theme. When a color is
 * absent or can't be parsed, the code uses an attribute of the view's context theme or plain black
 * or white. Corner styling is left to a runnable posted to the card. A click listener is attached
 * only while the user can still vote.
 */
package app.poll.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import auth.ThemeAttributes
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import uk.co.tallevel.fli.palace.R
import com.cysanix.bridge.core.domain.models.BridgeThemeImageOrientation
import java.text.NumberFormat
import poll.PollAdapter
import poll.PollUtils
import app.util2.dpToPx
import app.util2.setVisible
import app.blocks.ImageLoader
import app.bridge.ui.ColorParser
import app.bridge.ui.FontStyler

/**
 * Holds no state; everything bind uses arrives through its parameters, so it can be called again
 * on recycled views.
 */
internal object PollItemBinder {

    /**
     * The two width arguments are dimension resource ids, resolved to pixels only for the
     * orientation the option asks for; onPollItemSelected is handed to the click listener together
     * with the option id.
     */
    @Suppress("LongParameterList")
    fun bind(
        data: PollAdapter.PollItem.OptionItem,
        rootView: MaterialCardView,
        imageView: ShapeableImageView,
        imageProgressView: ProgressBar,
        labelView: TextView,
        iconBackgroundView: View,
        iconView: ImageView,
        voteCountView: TextView,
        onPollItemSelected: (String) -> Unit,
        @DimenRes portraitImageWidth: Int,
        @DimenRes landscapeImageWidth: Int,
        animateVisibility: Boolean,
    ) {
        // Same value as theme1 below; it is used only for the corner radius passed to the
        // runnable.
        val theme = data.uiConfig?.theme

        labelView.text = data.imageUrl // "data.imageUrl" actually contains the option name

        // data.title carries the image URL here; null or empty hides both the image and its
        // progress bar, otherwise ImageLoader gets the URL and the progress bar. The runnable's
        // showImage comes from the same check.
        if (data.title.isNullOrEmpty()) {
            imageView.setVisible(false)
            imageProgressView.setVisible(false)
        } else {
            imageView.setVisible(true)
            imageProgressView.setVisible(true)
            ImageLoader.loadImage(
                imageUrl = data.title ?: "",
                imageView = imageView,
                progressBar = imageProgressView,
            )
        }

        // Removes the card shadow and gives it a stroke of dpToPx(1) pixels; the stroke color is
        // set by the selection branch below.
        rootView.elevation = 0f
        rootView.strokeWidth = dpToPx(1)

        //region theme
        val theme1 = data.uiConfig?.theme ?: null
        // Selected options use the selectedOption colors with colorPrimary and colorOnPrimary
        // fallbacks; unselected ones use the unselectedOption colors with backgroundColor and
        // colorOnBackground fallbacks. A null theme makes every parse return null, so only
        // fallbacks apply.
        if (data.selected) {
            rootView.setCardBackgroundColor(
                ColorParser.parseColorOrNull(theme1?.selectedOptionBackgroundColor)
                    ?: ThemeAttributes.getColor(
                        rootView.context,
                        R.attr.colorPrimary,
                        Color.BLACK,
                    ),
            )
            rootView.setStrokeColor(
                ColorParser.parseColorOrNull(theme1?.selectedOptionBorderColor)
                    ?: ThemeAttributes.getColor(
                        rootView.context,
                        com.cysanix.video.ui.R.attr.colorOnPrimary,
                        Color.WHITE,
                    ),
            )
            // Label and vote count receive identical font and color arguments in each branch.
            FontStyler.applyTextTheme(
                labelView,
                theme1?.optionFont,
                theme1?.selectedOptionFontColor,
                ThemeAttributes.getColor(
                    rootView.context,
                    com.cysanix.video.ui.R.attr.colorOnPrimary,
                    Color.WHITE,
                ),
            )
            FontStyler.applyTextTheme(
                voteCountView,
                theme1?.optionFont,
                theme1?.selectedOptionFontColor,
                ThemeAttributes.getColor(
                    rootView.context,
                    com.cysanix.video.ui.R.attr.colorOnPrimary,
                    Color.WHITE,
                ),
            )
            // Tick on a ring background; the tick is tinted with the same expression as the card
            // fill, so both match.
            iconView.setImageResource(uk.co.tallevel.fli.palace.R.drawable.bridge_poll_item_tick)
            iconView.setBackgroundResource(uk.co.tallevel.fli.palace.R.drawable.bridge_poll_icon_background_ring)
            iconView.drawable.setTint(
                ColorParser.parseColorOrNull(theme1?.selectedOptionBackgroundColor)
                    ?: ThemeAttributes.getColor(
                        rootView.context,
                        R.attr.colorPrimary,
                        Color.BLACK,
                    ),
            )
            // mutate() gives this view its own drawable state before tinting, so the tint does not
            // spread to other views sharing that background. Without checkIconBackgroundColor the
            // circle is white.
            iconBackgroundView.background.mutate().setTint(
                ColorParser.parseColorOrNull(theme1?.checkIconBackgroundColor)
                    ?: Color.WHITE,
            )
            // The ring border uses checkIconBorderColor in both branches, falling back to
            // colorOnPrimary.
            iconView.background.setTint(
                ColorParser.parseColorOrNull(theme1?.checkIconBorderColor)
                    ?: ThemeAttributes.getColor(
                        rootView.context,
                        com.cysanix.video.ui.R.attr.colorOnPrimary,
                        Color.WHITE,
                    ),
            )
        } else {
            rootView.setCardBackgroundColor(
                ColorParser.parseColorOrNull(theme1?.unselectedOptionBackgroundColor)
                    ?: ThemeAttributes.getColor(
                        rootView.context,
                        com.cysanix.video.ui.R.attr.backgroundColor,
                        Color.WHITE,
                    ),
            )
            rootView.setStrokeColor(
                ColorParser.parseColorOrNull(theme1?.unselectedOptionBorderColor)
                    ?: ThemeAttributes.getColor(
                        rootView.context,
                        com.cysanix.video.ui.R.attr.colorOnBackground,
                        Color.BLACK,
                    ),
            )
            FontStyler.applyTextTheme(
                labelView,
                theme1?.optionFont,
                theme1?.unselectedOptionFontColor,
                ThemeAttributes.getColor(
                    rootView.context,
                    com.cysanix.video.ui.R.attr.colorOnBackground,
                    Color.BLACK,
                ),
            )
            FontStyler.applyTextTheme(
                voteCountView,
                theme1?.optionFont,
                theme1?.unselectedOptionFontColor,
                ThemeAttributes.getColor(
                    rootView.context,
                    com.cysanix.video.ui.R.attr.colorOnBackground,
                    Color.BLACK,
                ),
            )
            // Resource id 0 clears the image, so a recycled view that showed a tick now shows only
            // the ring.
            iconView.setImageResource(0)
            iconView.setBackgroundResource(uk.co.tallevel.fli.palace.R.drawable.bridge_poll_icon_background_ring)
            // The circle behind the ring takes the unselected card color, or white when unset.
            iconBackgroundView.background.mutate().setTint(
                ColorParser.parseColorOrNull(theme1?.unselectedOptionBackgroundColor)
                    ?: Color.WHITE,
            )
            iconView.background.setTint(
                ColorParser.parseColorOrNull(theme1?.checkIconBorderColor)
                    ?: ThemeAttributes.getColor(
                        rootView.context,
                        com.cysanix.video.ui.R.attr.colorOnPrimary,
                        Color.WHITE,
                    ),
            )
        }

        // Any orientation other than PORTRAIT, including a null uiConfig, gets the landscape ratio
        // and width.
        if (data.uiConfig?.optionImageOrientation == BridgeThemeImageOrientation.PORTRAIT) {
            (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio =
                    imageView.context.getString(uk.co.tallevel.fli.palace.R.string.bridge_poll_fragment_portrait_image_dimension_ratio)
                width =
                    imageView.context.resources.getDimensionPixelSize(portraitImageWidth)
            }.also {
                // Assigning layoutParams back makes the view request a new layout with the changed
                // ratio and width.
                imageView.layoutParams = it
            }
        } else {
            (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio =
                    imageView.context.getString(uk.co.tallevel.fli.palace.R.string.bridge_poll_fragment_landscape_image_dimension_ratio)
                width =
                    imageView.context.resources.getDimensionPixelSize(landscapeImageWidth)
            }.also {
                imageView.layoutParams = it
            }
        }

        // post queues the runnable on the card's UI thread, so it runs only after this bind call
        // has returned; the radius is null when there is no theme.
        PollItemRunnable(
            rootView = rootView,
            animateVisibility = animateVisibility,
            radius = theme?.optionRadius,
            showImage = data.title.isNullOrEmpty().not(),
            imageView = imageView,
        ).also {
            rootView.post(it)
        }

        //endregion

        rootView.setOnClickListener(null)

        // The listener was cleared just above, so only the two open, not-voted states make the
        // card clickable. States reaching the empty else branch leave the icon and vote count
        // visibility as the previous bind left them.
        when (data.pollState) {
            PollUtils.PollState.OPEN_HIDE_RESULTS_NOT_VOTED,
            PollUtils.PollState.OPEN_SHOW_RESULTS_NOT_VOTED,
                -> {
                // PollItemClickListener receives this option's id and the selection callback.
                rootView.setOnClickListener(
                    PollItemClickListener(
                        data.id,
                        onPollItemSelected,
                    ),

                    )

                iconBackgroundView.setVisible(true)
                iconView.setVisible(true, makeInvisible = true)
                voteCountView.setVisible(false, makeInvisible = true)
            }

            // An open poll that hides results keeps the tick or ring visible after voting and
            // shows no count.
            PollUtils.PollState.OPEN_HIDE_RESULTS_HAS_VOTED -> {
                iconBackgroundView.setVisible(true)
                iconView.setVisible(true, makeInvisible = true)
                voteCountView.setVisible(false, makeInvisible = true)
            }

            // Every state that shows results hides the tick and ring and shows this option's share
            // instead.
            PollUtils.PollState.OPEN_SHOW_RESULTS_HAS_VOTED,
            PollUtils.PollState.CLOSED_SHOW_RESULTS_HAS_VOTED,
            PollUtils.PollState.CLOSED_SHOW_RESULTS_NOT_VOTED,
                -> {
                iconBackgroundView.setVisible(false)
                iconView.setVisible(false, makeInvisible = true)
                voteCountView.setVisible(true, makeInvisible = true)

                // With votes 3 and percentage 12 this shows "25.0%". The division runs in float,
                // and a percentage of 0 shows "0.0%".
                voteCountView.text =
                    if (data.votes != null && data.percentage != null && data.percentage.toFloat() != 0f) {
                        // getNumberInstance follows the default locale, so the separator may be a
                        // comma, as in "25,0%". A null votes or percentage also gives "0.0%". With
                        // exactly one fraction digit, votes 1 and percentage 3 show "33.3%".
                        NumberFormat
                            .getNumberInstance()
                            .apply {
                                maximumFractionDigits = 1
                                minimumFractionDigits = 1
                            }
                            .format(data.votes.toFloat() / data.percentage * 100f)
                            .plus("%")
                    } else {
                        "0.0%"
                    }
            }

            // Closed polls that hide results show neither icon nor count, only the label and any
            // image.
            PollUtils.PollState.CLOSED_HIDE_RESULTS_HAS_VOTED,
            PollUtils.PollState.CLOSED_HIDE_RESULTS_NOT_VOTED,
                -> {
                iconBackgroundView.setVisible(false)
                iconView.setVisible(false, makeInvisible = true)
                voteCountView.setVisible(false, makeInvisible = true)
            }
            else -> {}
        }
    }
}
