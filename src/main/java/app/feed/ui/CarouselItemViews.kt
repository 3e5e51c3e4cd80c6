/*
 * Extension getters that only rename two existing views of the binding; nothing is created or
 * cached.
 */
package app.feed.ui

/** The featured-article row's names for the card's text area and the whole card. */
val CarouselItemBinding.headline get() = contentLayout
val CarouselItemBinding.card get() = cardLayout
