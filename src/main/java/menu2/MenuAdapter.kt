/*
 * Shows a list of menu items in a RecyclerView, working out list changes on a background thread.
 * Each item carries its own view type. View type 0 is an action button bound through
 * ButtonViewHolder, and view type 1 is a divider that needs no binding. Items are matched across
 * lists by stableId and compared for changes by hashCode.
 */
package menu2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.bridge.model.ButtonStyle
import app.util2.dpToPx
import app.feed.ui.ButtonViewHolder
import app.ui.binding.DividerBinding
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import uk.co.tallevel.fli.palace.R
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Each adapter instance gets its own single-thread executor, so list diffs for one adapter run one
 * after another, never in parallel.
 */
class MenuAdapter : ListAdapter<MenuAdapter.MenuItem2, ViewHolder>(
    AsyncDifferConfig
        .Builder(diffCallback)
        .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
        .build()
) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MenuItem2>() {
            override fun areItemsTheSame(oldItem: MenuItem2, newItem: MenuItem2): Boolean {
                // An ActionItem's stableId is its title resource id as text, so two actions with
                // the same title count as the same item.
                return oldItem.stableId == newItem.stableId
            }

            override fun areContentsTheSame(oldItem: MenuItem2, newItem: MenuItem2): Boolean {
                // Neither MenuItem2 subclass overrides hashCode, so a newly built ActionItem
                // usually reports changed content and is rebound even when its fields match.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }

        /**
         * Shared by every list that adds it: the entry keyed 0 gets 16dp horizontal and 4dp
         * vertical insets, and anything else falls back to 16dp on all sides.
         */
        val defaultConfig = SpacingItemDecoration(
            decorations = mapOf(
                0 to Insets(
                    horizontal = 16.dpToPx(),
                    vertical = 4.dpToPx(),
                )
            ),
            defaultItemDecoration = Insets(horizontal = 16.dpToPx(), vertical = 16.dpToPx()),
        )
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because viewType 0 always creates a ButtonViewHolder. SpacerItem falls to
        // else because its divider layout has nothing to fill.
        when (val item = getItem(position)) {
            is MenuItem2.ActionItem -> (holder as ButtonViewHolder).bind(
                item.title,
                item.style,
                item.onClick,
                R.drawable.ic_arrow_forward
            )
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // These cases must match the viewType values declared in MenuItem2. Any other value
        // throws.
        return when (viewType) {
            0 -> ButtonViewHolder.create(parent)
            1 -> FooterViewHolder(DividerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw UnsupportedOperationException("Unknown view type")
        }
    }

    class FooterViewHolder(binding: DividerBinding) : ViewHolder(binding.root)

    sealed class MenuItem2(val stableId: String, val viewType: Int) {
        class ActionItem(
            val title: Int,
            val onClick: () -> Unit,
            val style: ButtonStyle
        ) : MenuItem2(title.toString(), 0)

        /**
         * Being an object, the UUID is drawn once, so every SpacerItem in a list shares one
         * stableId.
         */
        object SpacerItem : MenuItem2(UUID.randomUUID().toString(), 1)
    }
}
