/*
 * Applies Bridge theme fonts, text sizes and colours to TextViews and MaterialButtons. Fonts are
 * loaded by name from app storage, and a load failure is logged. Colours go through
 * ColorParser.parseColorOrNull, so a missing or unparsable colour skips that change or falls back.
 * The poll-block names applyFont and setButtonState forward to the text and poll theme methods.
 */
package app.bridge.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import app.bridge.BridgeServices
import logging.ErrorLogger
import app.storage.AppFiles
import app.util2.dpToPx
import app.util2.setVisible
import com.google.android.material.button.MaterialButton
import com.cysanix.bridge.core.domain.models.BridgeButtonTheme
import com.cysanix.bridge.core.domain.models.BridgePollTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeFont
import java.io.File
import poll.UiUpdateRunnable

/**
 * Helper functions to use around Bridge SDK integration.
 */
object FontStyler {

    /**
     * With a null font, size and typeface are untouched; otherwise the size comes from the font.
     */
    fun applyTextTheme(textView: TextView, font: BridgeThemeFont?, themeColor: String?, defaultColor: Int?) {
        font?.let {
            textView.textSize = it.size.toFloat()
            var typeface: Typeface? = null
            try {
                // A null font name resolves the empty string; on failure typeface stays null and
                // is still assigned below.
                typeface = Typeface.createFromFile(AppFiles.resolveFile(it.name.orEmpty()))
            } catch (e: Exception) {
                ErrorLogger.log("Could not load font - ${it.name}")
            }
            textView.typeface = typeface
        }

        // The theme colour wins, defaultColor is used when it is missing or unparsable, and when
        // both are null the text colour stays as it was.
        val parsedFontColor = ColorParser.parseColorOrNull(themeColor) ?: defaultColor
        parsedFontColor?.let {
            textView.setTextColor(it)
        }
    }

    fun applyButtonTheme(button: MaterialButton, buttonTheme: BridgeButtonTheme) {
        button.setVisible(true, makeInvisible = false)

        val buttonFontName = buttonTheme.buttonFont?.name

        // The font path is built from BridgeServices.filesDir, unlike applyTextTheme, which uses
        // AppFiles.resolveFile.
        val buttonTypeface = buttonFontName?.let {
            try {
                Typeface.createFromFile(
                    File("${BridgeServices.filesDir}/$buttonFontName")
                )
            } catch (e: Exception) {
                ErrorLogger.log("Could not load font - $buttonFontName")
                null
            }
        }

        // With a font name a failed load assigns null, while no name at all keeps the button's
        // current typeface.
        if (buttonFontName != null) button.typeface = buttonTypeface

        // A parsable border colour gives a 1 dp stroke in that colour; otherwise the width is set
        // to 0, removing any earlier stroke.
        ColorParser.parseColorOrNull(buttonTheme.buttonBorderColor)?.let {
            button.strokeColor = ColorStateList.valueOf(it)
            button.strokeWidth = dpToPx(1)
        } ?: run {
            button.strokeWidth = 0
        }

        // Remaining styling is posted to the button's message queue, so it runs on the UI thread
        // after this method returns.
        button.post(UiUpdateRunnable(buttonTheme, button))
    }

    /** Same as [applyTextTheme] (the poll block's name). */
    fun applyFont(textView: TextView, font: BridgeThemeFont?, themeColor: String?, defaultColor: Int?) =
        applyTextTheme(textView, font, themeColor, defaultColor)

    /** Same as [applyPollTheme] (the poll block's name). */
    fun setButtonState(pollButton: MaterialButton, isButtonEnabled: Boolean, theme: BridgePollTheme?) =
        applyPollTheme(pollButton, isButtonEnabled, theme)

    /**
     * The enabled state is always set; a null theme leaves both colours unchanged.
     */
    fun applyPollTheme(pollButton: MaterialButton, isButtonEnabled: Boolean, theme: BridgePollTheme?) {
        pollButton.isEnabled = isButtonEnabled
        theme?.let { pollTheme ->
            pollTheme.buttonFontColor?.let {
                ColorParser.parseColorOrNull(it)?.let { color -> pollButton.setTextColor(color) }
            }
            pollTheme.buttonBackgroundColor?.let {
                ColorParser.parseColorOrNull(it)?.let { color ->
                    pollButton.setBackgroundColor(if (isButtonEnabled) {
                        color
                    } else {
                        // A disabled button gets its alpha set to 0x61. For example, '#FF0000'
                        // becomes '#61FF0000', about 38% opacity.
                        (color and 0x00FFFFFF) or 0x61000000
                    })
                }
            }
        }
    }
}
