/*
 * A deferred load that sizes the image to its view. It appends width and format query parameters
 * to the URL, then submits a request with the given placeholder, error image and fade setting.
 */
package app.imageloader

import android.net.Uri
import android.widget.ImageView

internal class LoadImageRunnable(
    private val view: ImageView,
    private val url: String?,
    private val placeholder: ImageSource.ResourceSource,
    private val errorImage: ImageSource.ResourceSource,
    private val fadeIn: Boolean
) : Runnable {

    override fun run() {
        // For example, "img/a.jpg?x=1" in a 300px view becomes
        // "img/a.jpg?x=1&width=300&format=webp". A null url stays null, and an unmeasured view
        // gives width=0.
        val newUrl = url?.let { Uri.parse(it) }?.buildUpon()
            ?.appendQueryParameter("width", view.width.toString())
            ?.appendQueryParameter("format", "webp")
            ?.build()?.toString()

        view.loadRequest(
            ImageLoaderBuilder(
                model = ImageSource.URL(newUrl),
                target = ImageTarget.View(view),
                placeholderImage = placeholder,
                errorImage = errorImage,
                fadeInAnimation = fadeIn
            )
        )
    }
}
