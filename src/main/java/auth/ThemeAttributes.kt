/*
 * Resolves theme attributes for a Context into colour ints and pixel sizes, and returns the
 * caller's default when the theme does not define the attribute. parseDate and formatToken just
 * forward to DateUtils and toBearerToken.
 */
package auth

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import dates.DateUtils
import java.time.LocalDateTime

/**
 * Reads colours and sizes from the current theme's attributes, with a default when the theme doesn't
 * set them, and parses API dates. The extension forms below are the same calls.
 */
object ThemeAttributes {

    /** The colour [attr] resolves to in [context]'s theme, or [default]. */
    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int, default: Int): Int {
        val value = TypedValue()
        // With resolveRefs true, references are followed, so value ends up holding either inline
        // data or a resource id.
        if (!context.theme.resolveAttribute(attr, value, true)) return default
        // A resource id whose type is not an inline colour, such as a colour state list, is loaded
        // with getColor; an inline #RRGGBB colour is returned from data directly.
        return if (value.resourceId != 0 && value.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
            context.getColor(value.resourceId)
        } else {
            value.data
        }
    }

    /** Same as [resolveColor]. */
    @JvmStatic
    fun getColor(context: Context, @AttrRes attr: Int, default: Int): Int = resolveColor(context, attr, default)

    /** The dimension [attr] resolves to in [context]'s theme, in pixels, or [default]. */
    @JvmStatic
    fun resolveDimension(context: Context, @AttrRes attr: Int, default: Float): Float {
        val value = TypedValue()
        // An attribute that resolves to something other than a dimension, such as a plain integer,
        // also yields default.
        if (!context.theme.resolveAttribute(attr, value, true) || value.type != TypedValue.TYPE_DIMENSION) return default
        // Converts the unit with the display metrics, so 8dp at density 2 gives 16f.
        return value.getDimension(context.resources.displayMetrics)
    }

    /** An API date string as a local date-time (see [DateUtils.parseDate]). */
    @JvmStatic
    fun parseDate(date: String): LocalDateTime? = DateUtils.parseDate(date)

    /** The token as an Authorization value (see [toBearerToken]). */
    @JvmStatic
    fun formatToken(token: String): String = token.toBearerToken()
}

fun Context.getColorAttr(@AttrRes attr: Int, default: Int): Int = ThemeAttributes.resolveColor(this, attr, default)

fun Context.resolveColorAttr(@AttrRes attr: Int, default: Int): Int = ThemeAttributes.resolveColor(this, attr, default)

fun Context.resolveColor(@AttrRes attr: Int, default: Int): Int = ThemeAttributes.resolveColor(this, attr, default)
