/*
 * Shows a list of poll option items as horizontal rows and works out list changes off the main
 * thread. Each row gets a PollHorizontalItemViewHolder carrying the selection callback. Binding
 * hands the item, the row's views, the callback and two image width dimensions to PollItemBinder.
 * New lists arrive through ListAdapter's submitList, and rows read their item with getItem.
 */
package app.poll.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import poll.PollAdapter
import app.poll.databinding.PollFragmentHorizontalPollItemBinding
import uk.co.tallevel.fli.palace.R
import java.util.concurrent.Executors

class PollItemAdapter(
    private val onPollItemSelected : (url: String) -> Unit
): ListAdapter<PollAdapter.PollItem.OptionItem, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(DIFF_CALLBACK).setBackgroundThreadExecutor(
        Executors.newSingleThreadExecutor()
    ).build()
) {

    /**
     *  Allows the RecyclerView to determine which items have changed when the
     *  list of [PollItem.OptionItems] has been updated.
     */
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PollAdapter.PollItem.OptionItem>() {

            /**
             * Called to check whether two objects represent the same item.
             *
             *
             */
            override fun areItemsTheSame(
                oldItem: PollAdapter.PollItem.OptionItem,
                newItem: PollAdapter.PollItem.OptionItem
            ): Boolean {
                // Items count as the same only when their typeName matches, so two options sharing
                // a typeName are matched to each other.
                return oldItem.typeName == newItem.typeName
            }

            /**
             * Called to check whether two items have the same data.
             *
             */
            override fun areContentsTheSame(
                oldItem: PollAdapter.PollItem.OptionItem,
                newItem: PollAdapter.PollItem.OptionItem
            ): Boolean {
                // Matching hash codes mean no rebind, so a changed field only triggers a redraw if
                // it changes the item's hashCode.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return PollHorizontalItemViewHolder(
            PollFragmentHorizontalPollItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            onPollItemSelected
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {

        // The cast holds because onCreateViewHolder only ever builds this holder type, whatever
        // the viewType.
        with(holder as PollHorizontalItemViewHolder) {
            // The portrait and landscape width resources and animated visibility are fixed for
            // every row this adapter binds.
            PollItemBinder.bind(
                getItem(position),
                binding.pollFragmentHorizontalItemCard,
                binding.pollFragmentHorizontalItemImage,
                binding.pollFragmentHorizontalItemProgress,
                binding.pollFragmentHorizontalItemLabel,
                binding.pollFragmentHorizontalItemIconBackground,
                binding.pollFragmentHorizontalItemIcon,
                binding.pollFragmentHorizontalVoteCount,
                onPollItemSelected,
                R.dimen.pollFragmentPollPortraitImageWidth,
                R.dimen.pollFragmentPollLandscapeImageWidth,
                animateVisibility = true
            )
        }
    }
}
