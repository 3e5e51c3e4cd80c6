/*
 * Shows membership rows in a RecyclerView and diffs list updates on its own single background
 * thread. Each row carries its item and a click callback. The row's view type picks the layout.
 * Binding fills in the name and season, then either the loyalty points or the member id.
 */
package app.ralberel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executors
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.CarouselItemBinding

class MembershipAdapter: ListAdapter<MembershipAdapter.MembershipRow, RecyclerView.ViewHolder>(itemDiffConfig) {
    companion object {

        /**
         * Items match by rowId, and contents match by hashCode. Because Membership is a data
         * class, that hashCode covers both the item and the onClick lambda.
         */
        private val itemDiffConfig = AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<MembershipRow>() {
            override fun areContentsTheSame(oldItem: MembershipRow, newItem: MembershipRow): Boolean {
                return (oldItem.hashCode() == newItem.hashCode())
            }

            override fun areItemsTheSame(oldItem: MembershipRow, newItem: MembershipRow): Boolean {
                return (oldItem.rowId == newItem.rowId)
            }
        })
            .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
            .build()
    }

    /**
     * The row decides its own view type; Membership rows always report 0.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    /**
     * Only view type 0 has a layout, so any other type throws here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 ->
            MembershipViewHolder(CarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        else -> {
            throw UnsupportedOperationException("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (val item = getItem(position)) {
        is MembershipRow.Membership -> {
            // This cast holds because Membership rows use view type 0, and view type 0 always
            // creates a MembershipViewHolder.
            holder as MembershipViewHolder
            val membership = item.item
            val onClick = item.onClick
            val binding = holder.binding
            // The listener is set again on every bind, so a recycled view calls the callback of
            // the row now shown.
            holder.binding.root.setOnClickListener(MembershipClickListener(onClick, membership))
            binding.nameTextView.text = membership.name
            // A null year leaves the text null; for example, year 2023 formats the season with
            // 2023 and 2024.
            binding.timeTextView.text = membership.year?.let {
                binding.root.context.getString(R.string.ticketing_membership_season, it, it+1)
            }
            binding.pointsGroup.visibility = if (membership.loyaltyPoints != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The points text is set even when the group is hidden, so null points are passed to
            // the format string.
            binding.pointsTextView.text = binding.root.context.getString(R.string.ticketing_membership_points, membership.loyaltyPoints)
            // The member id shows only when there are no loyalty points, so points take
            // precedence.
            binding.idGroup.visibility = if (membership.memberId != null && membership.loyaltyPoints == null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.idLabelTextView.text = binding.root.context.getString(R.string.ticketing_membership_member_id)
            binding.idValueTextView.text = membership.memberId
            // Unit makes this when branch match the Unit return of onBindViewHolder.
            Unit
        }
    }

    /**
     * rowId is the identity the differ uses to match rows across updates.
     */
    sealed class MembershipRow(val rowId: String, val viewType: Int) {
        data class Membership(val item: MembershipItem, val onClick: (MembershipItem) -> Unit) : MembershipRow(item.id, 0)
    }

    class MembershipViewHolder(val binding: CarouselItemBinding): RecyclerView.ViewHolder(binding.root)
}
