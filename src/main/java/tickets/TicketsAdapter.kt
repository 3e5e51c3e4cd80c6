/*
 * Shows a tickets list of headers, styled buttons and content articles in a RecyclerView.
 * Submitted ListItem lists are diffed, then getItemViewType returns each item's viewType,
 * onCreateViewHolder builds the holder for that number, and onBindViewHolder casts the holder back
 * and fills it. The numbers in ListItem and onCreateViewHolder must stay in step.
 */
package tickets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bridge.model.ButtonStyle
import app.bridge.model.ContentItem as BridgeContentItem
import app.feed.ui.ArticleItemViewHolder
import app.feed.ui.ButtonViewHolder
import app.ui.binding.TwoTextBinding
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executors
import uk.co.tallevel.fli.palace.R

/**
 * Each adapter gets its own single-thread executor, so list diffs run off the main thread one at a
 * time.
 */
class TicketsAdapter : ListAdapter<TicketsAdapter.ListItem, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(DIFF_CALLBACK)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {
    class HeaderViewHolder(val binding: TwoTextBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * id feeds areItemsTheSame and viewType picks the holder: 0 header, 1 styled button, 2
     * content.
     */
    sealed class ListItem(val id: String, val viewType: Int) {
        class HeaderItem(@StringRes val textRes: Int,) : ListItem(textRes.toString(), 0)
        /**
         * The id is only the count, so two styled items with the same count, e.g. 3 and 3, count
         * as one item.
         */
        class StyledItem(val count: Int, val style: ButtonStyle, val onClick: () -> Unit, val icon: Int) :
            ListItem(count.toString(), 1)
        /**
         * With no contentId a new random id is made each time the item is built, so on the next
         * list it never matches and is removed and reinserted.
         */
        class ContentItem(val content: BridgeContentItem, val onClick: () -> Unit, val onLongClick: () -> Unit) :
            ListItem(content.contentId ?: UUID.randomUUID().toString(), 2)
    }
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListItem.ContentItem -> {
                // These casts rely on onCreateViewHolder having built the holder for this
                // viewType; a mismatch throws ClassCastException.
                val vh = holder as ArticleItemViewHolder
                vh.bind(item.content, item.onClick, item.onLongClick)
            }
            is ListItem.StyledItem -> {
                val vh = holder as ButtonViewHolder
                vh.bind(item.count, item.style, item.onClick, item.icon)
            }
            is ListItem.HeaderItem -> {
                val vh = holder as HeaderViewHolder
                vh.binding.apply {
                    secondText.setText(item.textRes)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tickets_landing_header, parent, false)
                Objects.requireNonNull(view, "rootView")
                // The header layout's root view is the text view itself
                val textView = view as TextView
                HeaderViewHolder(TwoTextBinding(textView, textView, 1))
            }
            1 -> ButtonViewHolder.create(parent)
            2 -> ArticleItemViewHolder.create(parent)
            else -> throw UnsupportedOperationException("Unknown view type")
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id
            // No ListItem class overrides hashCode, so this compares instance identity and a
            // freshly built item with the same id is normally rebound.
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.hashCode() == newItem.hashCode()
        }
    }
}
