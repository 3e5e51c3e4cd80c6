/*
 * A vertical video list backed by a StreamVideoCollection built from ICStreamVideo's optaId and
 * limit. Item clicks are forwarded to onClick, and detaching clears the collection. It reads no
 * XML attributes and has no load method of its own.
 */
package com.cysanix.video.stream.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.StreamVideoCollection
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.ui.common.VideoRecyclerViewAdapter
import com.cysanix.video.ui.common.VideosView

class StreamVideosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideosView(context, attrs, defStyleAttr) {

    /**
     * optaId and limit are read from ICStreamVideo once, when the view is constructed. The
     * callback reads onClick only at click time, so a handler set later is still used.
     */
    private val collection = StreamVideoCollection(
        optaId = ICStreamVideo.optaId,
        limit = ICStreamVideo.limit,
        callback = { onClick?.invoke(it) }
    )

    var onClick: ((StreamVideo) -> Unit)? = null

    init {
        // Runs after collection is initialised, since the adapter wraps it.
        initialiseRecycler()
    }

    override fun initialiseRecycler() {
        findViewById<RecyclerView>(R.id.vid__recycler)?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = videoRecyclerViewAdapter
        }
    }

    /**
     * No feed id is passed, so the adapter loads only through the collection's own settings.
     */
    override fun initializeAdapter(): VideoRecyclerViewAdapter =
        VideoRecyclerViewAdapter(context, collection, callback)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        collection.clear()
    }
}
