/*
 * Shows the videos of a collection as RecyclerView rows and can place one bar row at a position
 * set in resources. Pages come from `collection.next` into one shared callback. That callback
 * either replaces the list, after `loadFeed`, or appends to it without duplicates, and then
 * redraws and reports to the optional `AdapterCallback`. Attaching to a RecyclerView requests the
 * first page and adds an endless scroll listener that pages on from the current list size. The
 * resource `style` picks a single card layout for every row. The default style uses a feature
 * layout for position 0 only.
 */
package com.cysanix.video.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.fs.bar.core.network.model.BarModel
import com.cysanix.fs.bar.ui.view.ElraTecBarView
import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import com.cysanix.video.ui.R
import logging.ErrorLogger

class VideoRecyclerViewAdapter(
	context: Context,
	private val collection: VideoCollection, private val callback: AdapterCallback? = null,
	feedId: String? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Read from resources in `init`; the value matches one of the view type numbers below.
	 */
	val style: Int
	private val showElraTecBar: Boolean
	private val elratecBarPosition: Int

	private val maxItemWidth = 1.0
	private var itemWidthPercentageInHorizontalScroll: Double = 1.0

	internal var elratecBarClickListener: ((BarModel.Type) -> Unit)? = null

	/**
	 * Set by `loadFeed`, so the next successful page replaces the list instead of extending it.
	 */
	private var clearList: Boolean = false
	var feedId: String? = feedId
	private var itemList: List<Video> = emptyList()

	interface AdapterCallback {
		fun onSuccess(videos: List<Video>)
		fun onEmpty()
		fun onError()
	}

	private val _callback: Callback<VideoCollectionResult> = object : Callback<VideoCollectionResult> {
		override fun success(result: Result) {
			if (clearList) {
				itemList = (result.data as VideoCollectionResult).items
				clearList = false
			} else {
				// Keeps the first copy of each id, so earlier rows keep their places: [a, b]
				// followed by the page [b, c] gives [a, b, c].
				itemList = sequenceOf(
					itemList.asSequence(),
					(result.data as VideoCollectionResult).items.asSequence()
				)
					.flatten()
					.distinctBy { it.id }
					.toList()

			}

			notifyDataSetChanged()
			if (itemList.isEmpty()) {
				callback?.onEmpty()
			} else {
				callback?.onSuccess(itemList)
			}
		}

		override fun failure(exception: Exception) {
			ErrorLogger.log(exception)
			callback?.onError()
		}
	}

	override fun getItemCount(): Int {
		// The bar counts only once the list reaches its position: with a position of 3, three
		// videos give four rows with the bar last, while two videos give two rows.
		val elraTecBarCount = if (showElraTecBar && itemList.size >= elratecBarPosition) 1 else 0
		return itemList.size + elraTecBarCount
	}

	override fun getItemViewType(position: Int): Int {
		// The bar row takes priority over the style, so any style can show it.
		if (showElraTecBar && position == elratecBarPosition) return VIEW_TYPE_ELRATEC_BAR

		return when (style) {
			2 -> VIEW_TYPE_CARD
			3 -> VIEW_TYPE_CARD_2
			4 -> VIEW_TYPE_CARD_3
			6 -> VIEW_TYPE_CARD_4
			7 -> VIEW_TYPE_CARD_5
			8 -> VIEW_TYPE_CARD_6
			else -> {
				if (position == 0) VIEW_TYPE_FEATURE else VIEW_TYPE_DEFAULT
			}
		}
	}

	/**
	 * Switches to another feed, asking for its first page; the reply replaces the current list.
	 */
	fun loadFeed(feedId: String) {
		clearList = true
		this.feedId = feedId
		collection.next(0, _callback, feedId)
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		collection.next(0, _callback, feedId)
		// The scroll listener is added only if a layout manager is already set when the adapter is
		// attached.
		recyclerView.layoutManager?.let { layout ->
			recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layout) {
				override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
					// The offset is the number of listed videos, which leaves out the bar row.
					collection.next(itemList.size.toLong(), _callback, feedId)
				}
			})
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (holder) {
			is VideoViewHolder -> {
				// Rows after the bar are shifted back by one: with the bar at 3, row 5 shows
				// `itemList[4]`.
				val pos = if (showElraTecBar && position > elratecBarPosition) position - 1 else position
				holder.bind(itemList[pos])
			}
			is ElraTecBarViewHolder -> {
				with(holder.view) {
					val layoutParams = ConstraintLayout.LayoutParams(
							ConstraintLayout.LayoutParams.MATCH_PARENT,
							ConstraintLayout.LayoutParams.WRAP_CONTENT
					)
					adjustViewBounds = true
					setLayoutParams(layoutParams)
					scaleType = ImageView.ScaleType.FIT_XY
					// Clicks go through the adapter's current listener, so a listener set after
					// binding still receives them.
					setOnBarClickListener {
						elratecBarClickListener?.invoke(it)
					}
				}
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		if (viewType == VIEW_TYPE_ELRATEC_BAR) {
			val fsbView = ElraTecBarView(parent.context)
			return ElraTecBarViewHolder(fsbView)
		}

		// The view type numbers match the style numbers from `getItemViewType`.
		val layoutId = when (viewType) {
			1 -> R.layout.vid__video_feature
			2 -> R.layout.vid__video_card
			3 -> R.layout.vid__video_card_2
			4 -> R.layout.vid__video_card_3
			6 -> R.layout.vid__video_card_4
			7 -> R.layout.vid__video_card_5
			8 -> R.layout.vid__video_card_6
			else -> R.layout.vid__video
		}

		val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
		// Each holder keeps the width share in force when it was created.
		return VideoViewHolder(view, collection, itemWidthPercentageInHorizontalScroll)
	}

	init {
		this.style = context.resources.getInteger(R.integer.ic_vid_cell_style)
		this.showElraTecBar = context.resources.getBoolean(R.bool.ic_vid_show_elratec_bar)
		this.elratecBarPosition = context.resources.getInteger(R.integer.ic_vid_elratec_bar_position)
	}

	fun setHorizontalItemWidth(width: Int) {
		// Takes a percentage: 80 gives 0.8, 150 is capped at 1.0, and -10 becomes 0.0.
		val widthInDouble = width / 100.0
		if (widthInDouble < 0) {
			this.itemWidthPercentageInHorizontalScroll = 0.0
		} else if (widthInDouble > maxItemWidth) {
			this.itemWidthPercentageInHorizontalScroll = maxItemWidth
		} else {
			this.itemWidthPercentageInHorizontalScroll = widthInDouble
		}
	}

	companion object {
		const val VIEW_TYPE_DEFAULT = 0
		const val VIEW_TYPE_FEATURE = 1
		const val VIEW_TYPE_CARD = 2
		const val VIEW_TYPE_CARD_2 = 3
		const val VIEW_TYPE_CARD_3 = 4
		const val VIEW_TYPE_ELRATEC_BAR = 5
		const val VIEW_TYPE_CARD_4 = 6
		const val VIEW_TYPE_CARD_5 = 7
		const val VIEW_TYPE_CARD_6 = 8
	}
}
