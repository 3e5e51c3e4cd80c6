/*
 * A video list whose feed id, scroll direction and horizontal item width come from XML attributes.
 * It wraps a StreamSdkVideoCollection, which forwards item clicks to onClick and is handed to the
 * VideoRecyclerViewAdapter. Callers set limit, then call loadFeed with a feed id or loadTeamVideos
 * with team names. Both calls copy limit into the collection just before the adapter loads.
 * Detaching from the window clears the collection.
 */
package com.cysanix.video.stream.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.StreamSdkVideoCollection
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.ui.common.VideoRecyclerViewAdapter
import com.cysanix.video.ui.common.VideosView
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration

class StreamSdkVideosView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VideosView(context, attrs, defStyleAttr) {

    /**
     * Set once in init from the horizontal attribute; it picks both the layout manager and whether
     * item width is applied.
     */
    private val isHorizontalScroll: Boolean
    /**
     * Percentage passed to the adapter in horizontal mode; 100 when the attribute is absent.
     */
    private val itemWidthPercentageInHorizontalScroll: Int

    private val collection: StreamSdkVideoCollection
    /**
     * Starts as the XML value or empty, and loadFeed replaces it.
     */
    private var feedId: String

    var onClick: ((StreamVideo) -> Unit)? = null
    /**
     * Null by default; it reaches the collection only when a load call copies it in.
     */
    var limit: Int? = null

    /**
     * Attributes are read before the collection and recycler are set up, so the fields they fill
     * are ready for initialiseRecycler.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StreamSdkVideosView,
            0,
            0
        )
        try {
            feedId = typedArray.getString(R.styleable.StreamSdkVideosView_feedId) ?: ""
            isHorizontalScroll = typedArray.getBoolean(R.styleable.StreamSdkVideosView_horizontal, false)
            itemWidthPercentageInHorizontalScroll =
                typedArray.getInteger(R.styleable.StreamSdkVideosView_item_width_percentage_in_horizontal_scroll, 100)
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle()
        }
        // The lambda reads onClick when a click happens, so a handler assigned after construction
        // is still called.
        collection = StreamSdkVideoCollection { video -> onClick?.invoke(video) }
        initialiseRecycler()
    }

    override fun initialiseRecycler() {
        // Nothing is configured when the view holds no vid__recycler child.
        findViewById<RecyclerView>(R.id.vid__recycler)?.let { recyclerView ->
            recyclerView.run {
                layoutManager = getRecyclerLayoutManager()
                adapter = videoRecyclerViewAdapter
                setHorizontalItemWidth()

                val resources = recyclerView.resources
                val scrollViewHorizontalPadding = resources.getDimension(R.dimen.stream_sdk_videos_recyclerview_horizontal_padding)
                val scrollViewVerticalPadding = resources.getDimension(R.dimen.stream_sdk_videos_recyclerview_vertical_padding)

                // getDimension returns pixels as floats; toInt below truncates them.
                val nestedScrollViewPaddingStart =
                    resources.getDimension(R.dimen.stream_sdk_videos_recyclerview_first_item_end_of_list_padding)
                val nestedScrollViewPaddingEnd =
                    resources.getDimension(R.dimen.stream_sdk_videos_recyclerview_last_item_end_of_list_padding)

                // Remove from the end so indices stay valid while the list shrinks
                for (i in itemDecorationCount - 1 downTo 0) {
                    removeItemDecorationAt(i)
                }
                // Since every earlier decoration was removed above, repeated calls leave exactly
                // one spacing decoration, not stacked offsets.
                addItemDecoration(
                    SpacingItemDecoration(
                        firstItemOffset = nestedScrollViewPaddingStart.toInt(),
                        defaultItemDecoration = Insets(
                            horizontal = scrollViewHorizontalPadding.toInt(),
                            vertical = scrollViewVerticalPadding.toInt()
                        ),
                        lastItemOffset = nestedScrollViewPaddingEnd.toInt()
                    )
                )
            }
        }
    }

    /**
     * The adapter receives the feed id known when it is created, which is the XML value or empty.
     */
    override fun initializeAdapter(): VideoRecyclerViewAdapter = VideoRecyclerViewAdapter(
        context,
        collection,
        callback,
        feedId
    )

    /**
     * limit is copied before the load starts, so a limit set after this call affects only the next
     * load.
     */
    fun loadFeed(feedId: String) {
        this.feedId = feedId
        collection.limit = limit
        videoRecyclerViewAdapter.loadFeed(feedId)
    }

    fun loadTeamVideos(vararg teams: String) {
        // Each team is wrapped in parentheses and joined with AND; teams "North End" and "Hill"
        // give metaData.team:(North\\%20End) AND (Hill).
        val query = teams.joinToString(" AND ") { """(${escapeSpaces(it)})""" }
        collection.query = "metaData.team:$query"
        collection.limit = limit
        // The adapter gets an empty feed id here, while the team query is held by the collection.
        videoRecyclerViewAdapter.loadFeed("")
    }

    /**
     * Each space becomes two literal backslashes followed by %20; other characters are left
     * unchanged.
     */
    private fun escapeSpaces(team: String) = team.replace(" ", "\\\\%20")

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing after super runs on every detach, so a view attached again starts from an empty
        // collection.
        collection.clear()
    }

    private fun getRecyclerLayoutManager(): LinearLayoutManager {
        // Horizontal lists are not reversed; the vertical branch uses LinearLayoutManager's
        // default orientation.
        return if (isHorizontalScroll) {
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        } else {
            LinearLayoutManager(context)
        }
    }

    private fun setHorizontalItemWidth() {
        if (isHorizontalScroll) {
            videoRecyclerViewAdapter.setHorizontalItemWidth(itemWidthPercentageInHorizontalScroll)
        }
    }
}
