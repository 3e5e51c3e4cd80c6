/*
 * A list view that owns a YouTubeVideosCollection and shows it in a vertical RecyclerView. setData
 * replaces the collection's videos and then rebuilds the adapter, so the new list is loaded from
 * scratch rather than diffed.
 */
package com.cysanix.video.youtube.v2

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.video.ui.common.VideoRecyclerViewAdapter
import com.cysanix.video.ui.common.VideosView
import com.cysanix.video.youtube.v2.models.IncrowdYouTubeVideo

class YouTubeVideosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideosView(context, attrs, defStyleAttr) {

    /**
     * The cast throws ClassCastException when the view is inflated with a context that is not a
     * FragmentActivity.
     */
    var collection: YouTubeVideosCollection =
        YouTubeVideosCollection(context as FragmentActivity)
    private lateinit var adapter: VideoRecyclerViewAdapter

    init {
        initialiseRecycler()
    }

    override fun initialiseRecycler() {
        // Each call builds a new adapter with the callback inherited from VideosView, and that
        // adapter replaces the old one on vid__recycler.
        adapter = VideoRecyclerViewAdapter(context, collection, callback)

        findViewById<RecyclerView>(R.id.vid__recycler).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun initializeAdapter(): VideoRecyclerViewAdapter {
        return VideoRecyclerViewAdapter(context, collection)
    }

    fun setData(videos: List<IncrowdYouTubeVideo>) {
        collection.videos = videos
        // The adapter is rebuilt rather than notified, so the list redraws entirely from the new
        // videos.
        initialiseRecycler()
    }
}
