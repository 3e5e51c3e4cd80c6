package app.imageloader

import android.widget.ImageView

/** Loads the picture at this URL with the defaults: faded in, no placeholder, no error image (see postLoadUrl). */
fun ImageView.loadUrlDefaults(url: String?) = postLoadUrl(url)
