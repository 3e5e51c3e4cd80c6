/*
 * Shows a list of Article items in a RecyclerView, filling each row from the article's hero block.
 * The ListAdapter works out list changes on its own single background thread. It matches rows by
 * articleId and treats contents as unchanged when the hash codes are equal. onCreateViewHolder
 * inflates the feed item layout into a FeedViewHolder. onBindViewHolder then fills in the title,
 * thumbnail, date, category and embed indicators, or clears them when the article has no hero
 * block. Both branches give the row an ArticleClickListener built from the article and the value
 * 2.
 */
package app.feed

import android.view.ViewGroup
import android.view.LayoutInflater
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.blocks.ImageLoader
import app.bridge.render.ArticleClickListener
import app.bridge.ui.formatFuzzyDateTime
import app.util2.setVisible
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.getHeroBlock
import databinding.BridgeFeedItemBinding
import uk.co.tallevel.fli.palace.R
import java.util.concurrent.Executors

/**
 * Each adapter instance creates its own single-thread executor, so its diff computations run one
 * at a time and off the main thread.
 */
class ArticleFeedAdapter : ListAdapter<Article, ArticleFeedAdapter.FeedViewHolder>(
  AsyncDifferConfig.Builder<Article>(diffCallback)
    .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
    .build()
) {

  companion object {
    /**
     * Kept in the companion object because the superclass constructor call can't refer to instance
     * members, which don't exist yet at that point.
     */
    val diffCallback = object : DiffUtil.ItemCallback<Article>() {
      // Matching by id lets DiffUtil treat an edited article as a change to an existing row rather
      // than a removal plus an insertion.
      override fun areItemsTheSame(oldItem: Article, newItem: Article) =
          oldItem.articleId == newItem.articleId

      // When the hash codes differ for the same id, the row is rebound through onBindViewHolder.
      override fun areContentsTheSame(oldItem: Article, newItem: Article) =
          oldItem.hashCode() == newItem.hashCode()
    }
  }

  override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
    val article = getItem(position)
    val heroBlock = article.blocks.getHeroBlock()

    // An article without a hero block clears the holder's views, so nothing from the last bound
    // row remains.
    heroBlock?.let {
      val title = it.title
      // A video thumbnail takes priority over the plain image. A block with both uses
      // videoThumbnail, and a block with neither passes an empty string to ImageLoader.
      val thumbnail = it.videoThumbnail ?: it.imageUrl
      val category = it.category
      val date = it.date
      // The gradient and play icon appear only when both sourceSystem and sourceSystemId are
      // non-null; either one alone counts as no embed.
      val hasEmbed = it.sourceSystem != null && it.sourceSystemId != null

      with(holder.binding) {
        feedItemTitle.text = title
        ImageLoader.loadImage(
            thumbnail ?: "",
            feedItemImage,
            feedItemProgress,
            shouldAnimate = false
        )
        // With a null date the previous text stays in the view, but the following call hides it.
        date?.let {
          feedItemDate.text = it.formatFuzzyDateTime(root.context)
        }
        feedItemDate.setVisible(date != null, false)
        feedItemCategory.text = category
        feedImageGradient.setVisible(hasEmbed, false)
        feedVideoPlayIcon.setVisible(hasEmbed, false)

        // Both branches set a listener, so a recycled holder never keeps the previous article's
        // click target.
        root.setOnClickListener(
            ArticleClickListener(
                article, 2
            )
        )
      }
    } ?: with(holder.binding) {
      feedItemTitle.text = null
      ImageLoader.loadImage(
          "",
          feedItemImage,
          feedItemProgress,
          shouldAnimate = false
      )
      feedItemDate.setVisible(false, false)
      feedItemCategory.text = null
      feedImageGradient.setVisible(false, false)
      feedVideoPlayIcon.setVisible(false, false)
      root.setOnClickListener(
          ArticleClickListener(
              article, 2
          )
      )
    }
  }

  /**
   * attachToRoot is false because RecyclerView attaches the row itself; parent is still passed so
   * the layout's params are resolved against it.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ) = FeedViewHolder(
      BridgeFeedItemBinding.bind(
          LayoutInflater.from(parent.context).inflate(R.layout.bridge_feed_item, parent, false)
      )
  )

  class FeedViewHolder(val binding: BridgeFeedItemBinding) :
      RecyclerView.ViewHolder(binding.root) {
    companion object {
      /**
       * Equals the default view type of 0 that RecyclerView uses when getItemViewType is not
       * overridden, as is the case in this adapter.
       */
      const val viewType = 0
    }
  }
}
