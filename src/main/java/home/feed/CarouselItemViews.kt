/*
 * Gives two carousel card binding views the property names the adapter uses.
 */
package home.feed

import app.feed.ui.CarouselItemBinding

/** The carousel adapter's names for the card's tap area over the image and the whole card. */
val CarouselItemBinding.itemClickArea get() = clickableView
val CarouselItemBinding.itemLayout get() = cardLayout
