/*
 * Turns an ImageLoaderBuilder request into one Picasso load: it takes a non-empty URL from the
 * request's model, applies the placeholder, error image and fade setting to the RequestCreator,
 * then loads into the target view. A URL load reports back through Picasso's Callback to
 * onImageLoaded or onImageError. Without a URL, the placeholder is shown and onImageError runs at
 * once.
 */
package app.imageloader

import android.content.Context
import com.cysanix.network.core.ICNetwork
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * The image loader installed into [ImageLoaderHolder] (App sets it at start): Picasso, the shared
 * network's loader ([ICNetwork.imageLoader] by default). A null or empty URL shows the placeholder
 * and reports an error, as a failed load does.
 */
class PicassoImageLoader(private val picasso: () -> Picasso = { ICNetwork.imageLoader }) : ImageLoader {

    override fun loadRequest(context: Context, request: ImageLoaderBuilder) {
        // Any model that is not a URL source, and any empty URL, becomes null. Picasso rejects an
        // empty path, while a null path only shows the placeholder.
        val url = (request.model as? ImageSource.URL)?.url?.takeIf { it.isNotEmpty() }
        val creator = picasso().load(url)
        when (val placeholder = request.placeholderImage) {
            is ImageSource.ResourceSource.Resource -> creator.placeholder(placeholder.resId)
            is ImageSource.ResourceSource.DrawableResource -> placeholder.drawable?.let { creator.placeholder(it) }
            is ImageSource.ResourceSource.NoPlaceholder -> creator.noPlaceholder()
        }
        creator.errorImage(request.errorImage)
        if (!request.fadeInAnimation) creator.noFade()
        when (val target = request.target) {
            is ImageTarget.View -> {
                if (url == null) {
                    creator.into(target.value)
                    request.onImageError()
                } else {
                    creator.into(target.value, object : Callback {
                        override fun onSuccess() = request.onImageLoaded()
                        override fun onError(e: Exception?) = request.onImageError()
                    })
                }
            }
        }
    }

    // A NoPlaceholder source, or a DrawableResource whose drawable is null, leaves Picasso with no
    // error image.
    private fun RequestCreator.errorImage(image: ImageSource.ResourceSource) {
        when (image) {
            is ImageSource.ResourceSource.Resource -> error(image.resId)
            is ImageSource.ResourceSource.DrawableResource -> image.drawable?.let { error(it) }
            is ImageSource.ResourceSource.NoPlaceholder -> {}
        }
    }
}
