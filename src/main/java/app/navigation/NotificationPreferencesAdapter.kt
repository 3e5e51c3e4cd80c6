/*
 * Renders a list of notification preference rows of three kinds (section header, text-and-switch
 * row, plain message) in a RecyclerView, with list diffs computed on a single background thread.
 * Each AdapterItem carries a stable id and a view type number. getItemViewType hands that number
 * to onCreateViewHolder, which inflates the matching layout and holder, and onBindViewHolder then
 * casts the holder to the kind of the item. The companion holds the diff callback and a spacing
 * decoration keyed by the same view type numbers.
 */
package app.navigation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.ui.itembinding.NotificationIconBinding
import app.ui.itembinding.NotificationTextBinding
import app.util2.dpToPx
import uk.co.tallevel.fli.palace.R
import java.util.concurrent.Executors

class NotificationPreferencesAdapter :
    ListAdapter<NotificationPreferencesAdapter.AdapterItem, RecyclerView.ViewHolder>(
        AsyncDifferConfig.Builder(diffCallback)
            .setBackgroundThreadExecutor(
                Executors.newSingleThreadExecutor()
            )
            .build()
    ) {

    /**
     * stableId is the decimal text of the string resource id, so two items built from the same
     * resource share an id. viewType must match the branches in onCreateViewHolder and the keys in
     * styleConfig.
     */
    sealed class AdapterItem(val stableId: String, val viewType: Int) {
        class HeaderItem(@StringRes val text: Int) : AdapterItem(text.toString(), 0)
        /**
         * onCheckedChange receives the switch's new state each time the switch fires its listener.
         */
        class AlertItem(@StringRes val text: Int, val isChecked: Boolean, val onCheckedChange: (Boolean) -> Unit) : AdapterItem(text.toString(), 1)
        class MessageItem(@StringRes val text: Int) : AdapterItem(text.toString(), 2)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AdapterItem.HeaderItem -> {
                (holder as HeaderViewHolder).binding.root.setText(item.text)
            }
            is AdapterItem.AlertItem -> {
                (holder as AlertViewHolder).binding.textView.setText(item.text)
                // The old listener is removed first, so setting the state of a recycled switch
                // doesn't call the callback of the item it last showed.
                holder.binding.switchView.setOnCheckedChangeListener(null)
                holder.binding.switchView.isChecked = item.isChecked
                // The listener is attached only after the state is set, so only later toggles
                // reach this item's callback.
                holder.binding.switchView.setOnCheckedChangeListener { _, isChecked ->
                    item.onCheckedChange(isChecked)
                }
            }
            is AdapterItem.MessageItem -> {
                (holder as MessageViewHolder).binding.root.setText(item.text)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_header, parent, false)
                HeaderViewHolder(NotificationTextBinding.bind(view))
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_alert, parent, false)
                AlertViewHolder(NotificationIconBinding.bind(view))
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_message, parent, false)
                MessageViewHolder(NotificationTextBinding.bind(view))
            }
            else -> {
                // Any view type other than 0, 1 or 2 fails here at row creation.
                throw UnsupportedOperationException("Unknown view type")
            }
        }
    }

    class HeaderViewHolder(val binding: NotificationTextBinding) : RecyclerView.ViewHolder(binding.root)

    class AlertViewHolder(val binding: NotificationIconBinding) : RecyclerView.ViewHolder(binding.root)

    class MessageViewHolder(val binding: NotificationTextBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<AdapterItem>() {
            override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem.stableId == newItem.stableId
            // The item classes don't override hashCode, so a newly built item with equal fields
            // usually counts as changed and is rebound.
            override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem.hashCode() == newItem.hashCode()
        }

        /**
         * Insets are keyed by view type: headers get 24dp in the second slot, switch rows 8dp and
         * messages 16dp, each with 16dp in the other two slots. The last item gets a 24dp offset.
         * The dp values are converted once, when the companion is first initialized.
         */
        val styleConfig = SpacingItemDecoration(
            mapOf(
                0 to Insets(16.dpToPx(), 24.dpToPx(), 16.dpToPx()),
                1 to Insets(16.dpToPx(), 8.dpToPx(), 16.dpToPx()),
                2 to Insets(16.dpToPx(), 16.dpToPx(), 16.dpToPx())
            ),
            lastItemOffset = 24.dpToPx()
        )
    }
}
