/*
 * A global delegate that forwards requests to the installed imageLoader. Requests are dropped
 * silently while it is null.
 */
package app.imageloader

import android.content.Context

object ImageLoaderHolder : ImageLoader {
    var imageLoader: ImageLoader? = null

    override fun loadRequest(context: Context, request: ImageLoaderBuilder) {
        imageLoader?.loadRequest(context, request)
    }
}
