package app.imageloader

import android.widget.ImageView

/** Loads [url] once the view is measured (the article rows' name for [postLoadUrl]). */
fun ImageView.load(url: String?) = postLoadUrl(url)
