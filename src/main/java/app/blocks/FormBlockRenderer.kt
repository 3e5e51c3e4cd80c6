/*
 * Builds a card view for a form block with an optional hero image, a title, a description and a
 * button that opens the content through ContentClickListener. All values come from the block. Its
 * optional theme restyles the card, the text and the button. With no theme, only the card
 * background is set, using a color from the context's theme attributes.
 */
package app.blocks

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bridge.render.ContentClickListener
import app.bridge.ui.FontStyler
import app.bridge.ui.parseColorOrNull
import app.util2.dpToPx
import app.util2.setVisible
import auth.getColorAttr
import com.cysanix.bridge.core.domain.models.BridgeButtonTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import com.cysanix.bridge.core.domain.models.ContentBlock
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.SyneLioBlockBinding

class FormBlockRenderer(val block: ContentBlock.FormBlock) : BlockRenderer<ContentBlock.FormBlock> {
    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SyneLioBlockBinding.inflate(inflater, parent, false)

        binding.apply {

            // A video thumbnail takes priority over the plain image URL; when both are absent, the
            // image and its progress bar are hidden.
            val imageUrl = block.heroMedia?.videoThumbnail ?: block.heroMedia?.imageUrl

            if(imageUrl != null) {
                ImageLoader.loadImage(
                    imageUrl = imageUrl,
                    imageView = formBlockImage,
                    progressBar = formBlockImageProgress,
                    shouldAnimate = true,
                )
                formBlockImage.setVisible(true)
            } else {
                formBlockImage.setVisible(false)
                formBlockImageProgress.setVisible(false)
            }

            val theme = block.theme
            // The progress bar is tinted with the title font color, but only when that string
            // parses to a color.
            theme?.titleFontColor.parseColorOrNull()?.let { color ->
                val colorStateList = ColorStateList.valueOf(color)
                formBlockImageProgress.progressTintList = colorStateList
            }

            formBlockTitle.text = block.title
            formBlockDescription.text = block.description

            formBlockButton.setOnClickListener(ContentClickListener(this@FormBlockRenderer))

            // Background order is the theme background color first, then the context's
            // backgroundColor attribute, with Color.WHITE passed as that lookup's fallback.
            root.setCardBackgroundColor(theme?.backgroundColor.parseColorOrNull() ?: root.context.getColorAttr(R.attr.backgroundColor, Color.WHITE))
            theme?.let { theme ->
                theme.backgroundBorderColor.parseColorOrNull()?.let { color ->
                    root.strokeWidth = 1.dpToPx()
                    root.strokeColor = color
                }
                // Only SHARP (0) and SMOOTH (4 dp) change the corner radius; any other value
                // leaves the inflated radius.
                when (theme.backgroundRadius) {
                    BridgeThemeRadius.SHARP -> root.radius = 0f
                    BridgeThemeRadius.SMOOTH -> root.radius = 4.dpToPx().toFloat()
                    else -> {}
                }
                // Title and description both receive this defaultColor, read from
                // colorOnBackground with black as the lookup fallback.
                val defaultColor = root.context.getColorAttr(R.attr.colorOnBackground, Color.BLACK)
                FontStyler.applyTextTheme(
                    textView = formBlockTitle,
                    font = theme.titleFont,
                    themeColor = theme.titleFontColor,
                    defaultColor = defaultColor
                )
                FontStyler.applyTextTheme(
                    textView = formBlockDescription,
                    font = theme.captionFont,
                    themeColor = theme.captionFontColor,
                    defaultColor = defaultColor
                )
                // The button theme is assembled from the block theme's five button fields.
                FontStyler.applyButtonTheme(
                    button = formBlockButton,
                    buttonTheme = BridgeButtonTheme(
                        buttonFont = theme.buttonFont,
                        buttonFontColor = theme.buttonFontColor,
                        buttonRadius = theme.buttonRadius,
                        buttonBorderColor = theme.buttonBorderColor,
                        buttonBackgroundColor = theme.buttonBackgroundColor
                    )
                )
            }
            formBlockButton.setVisible(true)
        }
        return binding.root
    }

}
