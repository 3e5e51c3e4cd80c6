/*
 * Renders filter rows and dividers in a RecyclerView, choosing a holder by each item's viewType
 * and diffing submitted lists off the main thread. FilterItem carries the id used for diffing and
 * the view type. onCreateViewHolder inflates a button layout for rows and a divider layout for
 * dividers. onBindViewHolder gives rows the filter's label and click callback, and the shared
 * dividerDecoration spaces dividers.
 */
package app.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BtViewBinding
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.util2.dpToPx
import java.util.UUID
import java.util.concurrent.Executors
import uk.co.tallevel.fli.palace.R
import app.ui.binding.DividerBinding

class FilterAdapter : ListAdapter<FilterAdapter.FilterItem, RecyclerView.ViewHolder>(diffConfig) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val uiItem: FilterItem = getItem(position)) {
            is FilterItem.FilterRow -> {
                val filter = uiItem.filter
                val filterClickId = uiItem.onClick
                // The cast holds because only FilterRow items report viewType 0, which
                // onCreateViewHolder maps to OptionViewHolder.
                with(holder as OptionViewHolder) {
                    with(binding.btSelected) {
                        text = context.getString(filter.name)
                        setOnClickListener { filterClickId() }
                    }
                }
            }
            // Dividers carry no data, so binding does nothing.
            FilterItem.Divider -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // FilterItem produces only view types 0 and 1; any other value throws
        // UnsupportedOperationException.
        return when (viewType) {
            OptionViewHolder.VIEW_TYPE_OPTION -> {
                val btViewBinding: BtViewBinding = BtViewBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_filter_option, parent, false
                    )
                )
                OptionViewHolder(btViewBinding)
            }
            VIEW_TYPE_DIVIDER -> {
                val dividerBinding = DividerBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_filter_divider, parent, false
                    )
                )
                DividerViewHolder(dividerBinding)
            }
            else -> throw UnsupportedOperationException("Unknown viewType: $viewType")
        }
    }

    sealed class FilterItem(val itemId: String, val viewType: Int) {
        /**
         * The literal 0 must stay equal to OptionViewHolder.VIEW_TYPE_OPTION, and the filter id
         * doubles as the item id for diffing.
         */
        class FilterRow(val filter: Filter, val onClick: () -> Unit) : FilterItem(filter.id, 0)
        /**
         * This is a single object, so its random id is generated once and every divider in a list
         * shares it.
         */
        object Divider : FilterItem(UUID.randomUUID().toString(), viewType = VIEW_TYPE_DIVIDER)
    }

    class OptionViewHolder(val binding: BtViewBinding) : RecyclerView.ViewHolder(binding.btSelected) {

        companion object {
            const val VIEW_TYPE_OPTION = 0
        }
    }

    class DividerViewHolder(binding: DividerBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val VIEW_TYPE_DIVIDER = 1
        /**
         * Maps the divider view type to 8dp insets; the fragment attaches this decoration to its
         * list.
         */
        val dividerDecoration = SpacingItemDecoration(
            decorations = listOf(
                VIEW_TYPE_DIVIDER to Insets(8.dpToPx())
            ).toMap()
        )

        // Shared by all adapter instances, diffing on one background thread
        private val diffConfig = AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<FilterItem>() {
            override fun areItemsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
                // Items match when their ids match, so a row keeps its identity across lists as
                // long as its filter id is unchanged.
                return oldItem.itemId == newItem.itemId
            }

            override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }).setBackgroundThreadExecutor(Executors.newSingleThreadExecutor()).build()
    }

}
