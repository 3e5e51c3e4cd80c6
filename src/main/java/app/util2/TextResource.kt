/*
 * Holds a string resource id with optional format arguments, resolving it against a Context and
 * comparing by id and argument contents.
 */
package app.util2

import android.content.Context

open class TextResource(val resId: Int, vararg val formatArgs: Any) {
    fun resolve(context: Context): String {
        return if (!formatArgs.isNullOrEmpty()) {
            context.getString(resId, *formatArgs)
        } else {
            context.getString(resId)
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is TextResource) {
            resId == other.resId && formatArgs.contentEquals(other.formatArgs)
        } else {
            false
        }
    }

    /**
     * Combines as resId * 31 plus the array's content hash; with resId 5 and no arguments, 5 * 31
     * + 1 = 156.
     */
    override fun hashCode(): Int {
        var result = resId

        result *= 31
        result += formatArgs.contentHashCode()
        return result
    }
}
