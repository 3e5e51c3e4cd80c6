/*
 * Shows live streams as cards in a RecyclerView. Each Item pairs a stream with its click action.
 * DIFF_CALLBACK decides on a background executor which cards changed, and onBindViewHolder fills a
 * card's texts, date, live badge and click handler.
 */
package app.livestream

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.fixture.IgnoreEventHandler
import app.poll.adapter.PollItemClickListener
import databinding.LiveStreamCardBinding
import dates.DateUtils
import dates.format
import app.event.LiveStream
import liveview.bindLiveStream
import java.util.concurrent.Executors

class LiveStreamAdapter : ListAdapter<LiveStreamAdapter.Item, LiveStreamAdapter.LiveStreamViewHolder>(AsyncDifferConfig.Builder(
    DIFF_CALLBACK
).apply {
    /**
     * A single background thread runs the list diffs one at a time, off the main thread.
     */
    setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
}.build()) {

    data class Item(
        val liveStream: LiveStream,
        val onClick: () -> Unit
    )

    class LiveStreamViewHolder(val binding: LiveStreamCardBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Item> =
            object : DiffUtil.ItemCallback<Item>() {
                // Cards match by stream id, so a changed stream updates its existing card.
                override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.liveStream.id == newItem.liveStream.id

                // Item's hashCode includes the onClick lambda. A new lambda instance usually
                // hashes differently, so such an item is rebound even when its stream is
                // unchanged.
                override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem.hashCode() == newItem.hashCode()
            }
    }

    override fun onBindViewHolder(holder: LiveStreamViewHolder, position: Int) {
        val liveStream = getItem(position).liveStream
        val onClick = getItem(position).onClick

        holder.binding.apply {
            titleTextView.text = liveStream.name
            descriptionTextView.text = liveStream.description

            // Parsing may give null, and then both date and time texts are cleared.
            val date = DateUtils.parse(liveStream.startDate)

            dateTextView.text = date?.format("E dd MMM")
            timeTextView.text = date?.format("HH:mm")

            // INVISIBLE keeps the date group's space while live, so the card layout does not
            // shift. The live button uses GONE and gives up its space when the stream is not live.
            dateGroup.visibility = if (liveStream.isLive) View.INVISIBLE else View.VISIBLE
            liveButton.root.visibility = if (liveStream.isLive) View.VISIBLE else View.GONE
            // The badge animates while the stream is live; the card's own click plays it, so the
            // badge's tap is ignored.
            liveButton.liveAnimationView.root.bindLiveStream(liveStream, liveStream.isLive, false, IgnoreEventHandler)

            root.setOnClickListener(PollItemClickListener(liveStream, onClick))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LiveStreamViewHolder {
        val binding = LiveStreamCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LiveStreamViewHolder(binding)
    }
}
