/*
 * Extension helpers for views and fragments: converting dp to pixels, switching visibility,
 * showing snackbars and toasts, and opening a URL in a Custom Tab with a plain browser or a toast
 * as fallbacks.
 */
@file:JvmName("ViewVisibility")

package app.util2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.cysanix.video.ui.R

/**
 * Uses the system display density and truncates, so 16 at density 2.75 gives 44 and 1 at density
 * 0.75 gives 0.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Call form of [Int.dpToPx] for callers that write `dpToPx(16)`.
 */
@JvmName("dpToPxOf")
fun dpToPx(value: Int): Int = value.dpToPx()

/**
 * A visible view is VISIBLE; a hidden one is INVISIBLE when makeInvisible is true and GONE
 * otherwise.
 */
fun View.setVisible(visible: Boolean, makeInvisible: Boolean = false) {
    visibility = when {
        !visible && makeInvisible -> View.INVISIBLE
        !visible && !makeInvisible -> View.GONE
        else -> View.VISIBLE
    }
}

/**
 * Shows only views equal to targetView and sets every other view in the list to GONE.
 */
fun List<View>.updateVisibility(targetView: View) {
    forEach {
        it.visibility = if (it == targetView) View.VISIBLE else View.GONE
    }
}

fun Fragment.showSnackbar(text: String, view: View = requireActivity().findViewById(android.R.id.content), @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_SHORT) {
    val snack = Snackbar.make(view, text, duration)
    snack.show()
}

/**
 * A null anchorView leaves the snackbar without an anchor.
 */
fun Fragment.showSnackbarAnchored(text: String, view: View = requireActivity().findViewById(android.R.id.content), anchorView: View? = null, @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_SHORT) {
    val snack = Snackbar.make(view, text, duration)
    snack.anchorView = anchorView
    snack.show()
}

fun Context.showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    val toast = Toast.makeText(this, text, duration)
    toast.show()
}

fun openCustomTab(context: Context, url: String) {
    val uri = Uri.parse(url)

    try {
        val builder = CustomTabsIntent.Builder()
        builder.enableUrlBarHiding()

        // ORing in 0xFF000000 forces full opacity, so a primary color of 0x00123456 becomes
        // 0xFF123456.
        val alpha = 0xff shl 24
        val color = ContextCompat.getColor(context, R.color.colorPrimary) or alpha
        val secondaryColor = ContextCompat.getColor(context, R.color.colorAccent)

        builder.setToolbarColor(color)
        builder.setSecondaryToolbarColor(secondaryColor)
        builder.build().launchUrl(context, uri)
    } catch (e: ActivityNotFoundException) {
        // Without a Custom Tabs handler, any app that can view the URI is tried before falling
        // back to the toast.
        val intent = Intent(Intent.ACTION_VIEW, uri)

        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return
        }

        Toast.makeText(context, R.string.chrome_failed_to_open, Toast.LENGTH_LONG).show()
    }
}
