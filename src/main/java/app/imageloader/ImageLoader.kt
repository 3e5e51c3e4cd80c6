/*
 * The contract for a backend that carries out a built image request.
 */
package app.imageloader

import android.content.Context

interface ImageLoader {
    fun loadRequest(context: Context, request: ImageLoaderBuilder)
}
