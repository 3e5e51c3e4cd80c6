/*
 * ImageView extensions that wrap a URL in a request targeting the view and pass it to the
 * installed loader.
 */
@file:JvmName("ImageLoaderKt")

package app.imageloader

import android.widget.ImageView

/**
 * Throws IllegalArgumentException when no loader is installed. ImageLoaderHolder.loadRequest
 * instead drops the request.
 */
fun ImageView.loadRequest(request: ImageLoaderBuilder) =
    ImageLoaderHolder.imageLoader?.loadRequest(context, request)
        ?: throw IllegalArgumentException("Must call ICImageLoader.init() to perform any image loading operations")

fun ImageView.loadUrl(url: String?, placeholder: ImageSource.ResourceSource = ImageSource.ResourceSource.NoPlaceholder.none) {
    val urlSource = ImageSource.URL(url)
    val imageBuilder = ImageLoaderBuilder(urlSource, ImageTarget.View(this), placeholder)
    loadRequest(imageBuilder)
}

fun ImageView.postLoadUrl(
    url: String?,
    fadeIn: Boolean = true,
    placeholder: ImageSource.ResourceSource = ImageSource.ResourceSource.NoPlaceholder.none,
    errorImage: ImageSource.ResourceSource = ImageSource.ResourceSource.NoPlaceholder.none
) {
    // post defers the load to the view's message queue, so the runnable reads view.width later
    // than this call.
    post(LoadImageRunnable(this, url, placeholder, errorImage, fadeIn))
}
