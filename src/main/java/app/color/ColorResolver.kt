/*
 * Turns a colour resource id into a colour int through ContextCompat.
 */
package app.color

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A colour resource resolved against a context's theme. */
object ColorResolver {
    fun getColor(context: Context, @ColorRes res: Int): Int = ContextCompat.getColor(context, res)
}
