/*
 * Wraps a carousel card binding for one article; ContentBinder fills the card and receives the
 * share callback.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.ContentItem
import carousel.CarouselItemBinding
import content.ContentBinder

class ArticleViewHolder private constructor(val binding: CarouselItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(article: ContentItem, onClick: () -> Unit, onShareClick: () -> Unit) {
        ContentBinder.bind(binding, article, onShareClick)
        // Headline and card both route to the same onClick, so a tap on either one runs it.
        binding.headline.setOnClickListener { onClick() }
        binding.card.setOnClickListener { onClick() }
    }

    companion object {
        const val VIEW_TYPE: Int = 0
        fun create(root: ViewGroup): ArticleViewHolder =
            ArticleViewHolder(CarouselItemBinding.inflate(LayoutInflater.from(root.context), root, false))
    }
}
