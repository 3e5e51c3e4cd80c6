/*
 * Shows Article items as related-content cards in a RecyclerView. Submitted lists are diffed on a
 * single background thread with DIFF_CALLBACK, which matches items by articleId and compares their
 * contents by hash code. Each bind reads the article's hero block for the title, thumbnail,
 * category and date, and attaches a click listener that carries the article.
 */
package app.relatedcontent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.blocks.ImageLoader
import app.bridge.render.ArticleClickListener
import app.databinding.RelatedContentItemBinding
import app.bridge.ui.formatFuzzyDateTime
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.getHeroBlock
import java.util.concurrent.Executors

/**
 * The single-thread executor runs list diffs off the main thread, one at a time, so submitted
 * lists are compared in the order they arrive.
 */
class RelatedContentAdapter : ListAdapter<Article, RelatedContentAdapter.RelatedContentViewHolder>(AsyncDifferConfig.Builder(DIFF_CALLBACK).setBackgroundThreadExecutor(Executors.newSingleThreadExecutor()).build()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedContentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return RelatedContentViewHolder(
            RelatedContentItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RelatedContentViewHolder, position: Int) {
        val item = currentList[position]
        // Articles without a hero block get cleared views, so a recycled holder shows nothing
        // from the previous article.
        item.blocks.getHeroBlock()?.let { block ->
            val title = block.title
            // Prefers the video thumbnail and falls back to the image URL; if both are null, the
            // loader gets an empty string.
            val thumb = block.videoThumbnail ?: block.imageUrl
            val category = block.category
            val date = block.date
            // A card counts as a video only when both source system fields are non-null, and that
            // choice drives the gradient and the play icon.
            val isVideo = block.sourceSystem != null && block.sourceSystemId != null
            with(holder.binding) {
                this.relatedContentItemTitle.text = title
                ImageLoader.loadImage(thumb ?: "", relatedContentItemImage, relatedContentItemProgress, shouldAnimate = false)
                // The date text is set only when a date exists, but its visibility is updated on
                // every bind, so a recycled view does not show an old date.
                if (date != null) {
                    this.relatedContentItemDate.text = date.formatFuzzyDateTime(root.context)
                }
                this.relatedContentItemDate.setVisible(date != null, false)
                this.relatedContentItemCategory.text = category
                relatedContentImageGradient.setVisible(isVideo, false)
                relatedContentVideoPlayIcon.setVisible(isVideo, false)
                // Both branches attach this listener, so articles without a hero block stay
                // clickable.
                root.setOnClickListener(ArticleClickListener(item, 2))
            }
        } ?: with(holder.binding) {
            relatedContentItemTitle.text = null
            ImageLoader.loadImage("", relatedContentItemImage, relatedContentItemProgress, shouldAnimate = false)
            relatedContentItemDate.setVisible(false, false)
            relatedContentItemCategory.text = null
            relatedContentImageGradient.setVisible(false, false)
            relatedContentVideoPlayIcon.setVisible(false, false)
            root.setOnClickListener(ArticleClickListener(item, 2))
        }
    }

    class RelatedContentViewHolder(val binding: RelatedContentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Article> = object : DiffUtil.ItemCallback<Article>() {
            // Identity is the articleId, so an article that keeps its id is treated as updated,
            // not removed and reinserted.
            override fun areItemsTheSame(oldItem: Article, newItem: Article): Boolean = oldItem.articleId == newItem.articleId
            // Contents count as unchanged when hash codes match, and the diff then skips rebinding
            // that row.
            override fun areContentsTheSame(oldItem: Article, newItem: Article): Boolean = oldItem.hashCode() == newItem.hashCode()
        }
    }
}
